// Stand-in for the barcode library's text detail (see b/a.java): the human-readable digits that
// stand under a range of segments.
package com.a.a.a.b;

public class i {
    /** Alignment beside the bars: left of the symbol, or right of it; 0 is centred under them. */
    public static final int i = 1;
    public static final int k = 2;

    /** The text. */
    public String q;
    /** First segment under which the text stands, and the segment after its last. */
    public int r;
    public int s;
    /** Alignment: 0, i or k. */
    public int t;
    /** Text row. */
    public int v;
    /** Font size. */
    public int w;
}
