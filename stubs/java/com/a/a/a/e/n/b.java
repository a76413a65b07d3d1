// Stand-in for the barcode library's text helpers (see b/a.java).
package com.a.a.a.e.n;

public class b {
    /** The text of a code given as character codes. */
    public static String a(int[] code) {
        return new String(code, 0, code.length);
    }
}
