// Stand-in for the barcode library's base of the EAN/UPC writers (see b/a.java): the UPC-E
// patterns, in modules (1 a bar), and the two calls that lay them out as segments.
package com.a.a.a.e.m;

public abstract class a {
    /** Start guard, end guard (given light-first) and modules per digit. */
    protected static final int[] N = {1, 0, 1};
    protected static final int[] P = {1, 0, 1, 0, 1, 0};
    protected static final int L = 7;
    /** Odd parity (S) and even parity (T) patterns of the digits 0 to 9. */
    protected static final int[][] S = {
            {0, 0, 0, 1, 1, 0, 1}, {0, 0, 1, 1, 0, 0, 1}, {0, 0, 1, 0, 0, 1, 1}, {0, 1, 1, 1, 1, 0, 1}, {0, 1, 0, 0, 0, 1, 1},
            {0, 1, 1, 0, 0, 0, 1}, {0, 1, 0, 1, 1, 1, 1}, {0, 1, 1, 1, 0, 1, 1}, {0, 1, 1, 0, 1, 1, 1}, {0, 0, 0, 1, 0, 1, 1}};
    protected static final int[][] T = {
            {0, 1, 0, 0, 1, 1, 1}, {0, 1, 1, 0, 0, 1, 1}, {0, 0, 1, 1, 0, 1, 1}, {0, 1, 0, 0, 0, 0, 1}, {0, 0, 1, 1, 1, 0, 1},
            {0, 1, 1, 1, 0, 0, 1}, {0, 0, 0, 0, 1, 0, 1}, {0, 0, 1, 0, 0, 0, 1}, {0, 0, 0, 1, 0, 0, 1}, {0, 0, 1, 0, 1, 1, 1}};

    /** Quiet zones, in modules: the wide one and the narrow one. */
    protected int c_2 = 9;
    protected int d_2 = 7;
    /** Font size of the digits. */
    protected int s = 10;
    /** Layout settings the writers set: symbol width, bar height ratio, margins, text rows. */
    protected int e;
    protected float i_2;
    protected int u, v, w, x, y, z;

    /**
     * Lays pattern out from segment pos, one module a segment, and returns the position after it.
     * With light set, a 1 in the pattern is a space instead of a bar.
     */
    protected int a(com.a.a.a.b.a[] segments, int pos, int[] pattern, boolean light, boolean guard) {
        for (int module : pattern) {
            segments[pos].dark = (module == 1) != light;
            segments[pos].guard = guard;
            pos++;
        }
        return pos;
    }

    /** Segments from to before until are drawn at height ratio, over the digits of text row textRow. */
    protected void a(com.a.a.a.b.a[] segments, int from, int until, int textRow, float ratio) {
        for (int k = from; k < until; k++) {
            segments[k].height = ratio;
            segments[k].textRow = textRow;
        }
    }
}
