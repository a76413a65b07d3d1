// Stand-in for the barcode library's bar segment (the obfuscated com.a.a.a classes are served by no
// registry): one module of the symbol, dark or light, with the height its bar is drawn at.
package com.a.a.a.b;

public class a {
    /** A bar (true) or a space. */
    public boolean dark;
    /** Part of a guard pattern. */
    public boolean guard;
    /** Drawn height, as a fraction of the full bar height. */
    public float height = 1f;
    /** The text row that the segment's digit is printed in; 0 for none. */
    public int textRow;
}
