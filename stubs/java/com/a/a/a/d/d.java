// Stand-in for the barcode library's code helpers (see b/a.java).
package com.a.a.a.d;

public class d {
    /** The digits of a code given as character codes, anything else left out. */
    public static int[] a(int[] code) {
        return java.util.Arrays.stream(code).filter(c -> c >= '0' && c <= '9').toArray();
    }
}
