/*
 * Encodes a six-digit zero-suppressed (UPC-E style) code into bar elements and text labels. b
 * expands the digits to eleven with expandCode, computes a modulo-10 check digit over that
 * expansion and appends it. c takes that seven-entry result and writes the N guard, then six digit
 * patterns taken from S or T according to the check digit's row in a parity table, then the P
 * guard. The parity field is read by expandCode, the text method and c, so setParity must be
 * called before b and c for them to agree.
 */
package com.a.a.a.e.m;

public class UpcEWriter extends a
{
    private static int codeLength = 6;
    private static int unit = 1;
    private static int targetBit = 0;

    /**
     * Row is the check digit and column the digit position; with parity 0, c takes a digit from S
     * where the entry equals targetBit (0) and from T where it is 1.
     */
    protected static int[][] oddParityTable = {
    		{1, 1, 1, 0, 0, 0},
    		{1, 1, 0, 1, 0, 0},
    		{1, 1, 0, 0, 1, 0},
    		{1, 1, 0, 0, 0, 1},
    		{1, 0, 1, 1, 0, 0},
    		{1, 0, 0, 1, 1, 0},
    		{1, 0, 0, 0, 1, 1},
    		{1, 0, 1, 0, 1, 0},
    		{1, 0, 1, 0, 0, 1},
    		{1, 0, 0, 1, 0, 1},
    };

    /**
     * Each row is the bitwise complement of the same row in oddParityTable, so a nonzero parity
     * flips the S/T choice at every position.
     */
    protected static int[][] evenParityTable = {
    		{0, 0, 0, 1, 1, 1},
    		{0, 0, 1, 0, 1, 1},
    		{0, 0, 1, 1, 0, 1},
    		{0, 0, 1, 1, 1, 0},
    		{0, 1, 0, 0, 1, 1},
    		{0, 1, 1, 0, 0, 1},
    		{0, 1, 1, 1, 0, 0},
    		{0, 1, 0, 1, 0, 1},
    		{0, 1, 0, 1, 1, 0},
    		{0, 1, 1, 0, 1, 0},
    };

    /**
     * 0 gives a leading '0' in expandCode and selects oddParityTable in c; any other value gives
     * '1' and evenParityTable.
     */
    private int parity = 0;

    public UpcEWriter() {
        super();

        e = 43;
        i_2 = 0.932653f;

        u = d_2;
        v = d_2;
        w = c_2;
        x = c_2;
        y = 2;
        z = 0;
    }

    /**
     * Values are character codes ('0' is 48), and the sixth digit decides where zeros go; for
     * example 1,2,3,4,5,6 falls to the final branch and becomes p,1,2,3,4,5,0,0,0,0,6, where p is
     * the parity digit.
     */
    private int[] expandCode(int[] aCode)
    {
        int[] r = new int[11];

        r[0] = parity == 0 ? 48 : 49;

        // Last digit 0, 1 or 2 moves to the fourth place after two digits, then four zeros follow;
        // 123450 becomes p,1,2,0,0,0,0,0,3,4,5.
        if (aCode[5] == 48 || aCode[5] == 49 || aCode[5] == 50)
        {
            r[1] = aCode[0];
            r[2] = aCode[1];
            r[3] = aCode[5];
            r[7] = 48;
            r[6] = 48;
            r[5] = 48;
            r[4] = 48;
            r[8] = aCode[2];
            r[9] = aCode[3];
            r[10] = aCode[4];
            return r;
        }
        // Last digit 3 keeps three leading digits, then five zeros, then the other two; 123453
        // becomes p,1,2,3,0,0,0,0,0,4,5.
        if (aCode[5] == 51)
        {
            r[1] = aCode[0];
            r[2] = aCode[1];
            r[3] = aCode[2];
            r[4] = 48;
            r[8] = 48;
            r[7] = 48;
            r[6] = 48;
            r[5] = 48;
            r[9] = aCode[3];
            r[10] = aCode[4];
            return r;
        }
        // Last digit 4 keeps four leading digits, then five zeros, then the fifth digit.
        if (aCode[5] == 52)
        {
            r[1] = aCode[0];
            r[2] = aCode[1];
            r[3] = aCode[2];
            r[4] = aCode[3];
            r[5] = 48;
            r[9] = 48;
            r[8] = 48;
            r[7] = 48;
            r[6] = 48;
            r[10] = aCode[4];
            return r;
        }

        // Any other last digit keeps five digits, then four zeros, then the last digit itself.
        r[1] = aCode[0];
        r[2] = aCode[1];
        r[3] = aCode[2];
        r[4] = aCode[3];
        r[5] = aCode[4];
        r[9] = 48;
        r[8] = 48;
        r[7] = 48;
        r[6] = 48;
        r[10] = aCode[5];
        return r;
    }

    /**
     * Returns a new six-entry copy when the helper's result has exactly codeLength entries, and
     * null for any other length.
     */
    public int[] a(int[] aCode)
    {
        int[] r = com.a.a.a.d.d.a(aCode);
        if (r.length == codeLength)
        {
            int[] s = new int[codeLength];
            System.arraycopy(r, 0, s, 0, codeLength);
            return s;
        }

        return null;
    }

    /**
     * Builds three text items: the six data characters, the parity digit placed over N, and the
     * check digit, which is the seventh character of the text form of b's result, starting one
     * element before the data ends and spanning P.
     */
    public com.a.a.a.b.i[] a(int[] aCode, boolean aIncludeCheck)
    {
        String s = com.a.a.a.e.n.b.a(b(aCode));
        com.a.a.a.b.i[] dtl = new com.a.a.a.b.i[3];

        for (int i = 0; i < dtl.length; i++) {
            dtl[i] = new com.a.a.a.b.i();
        }

        dtl[0].q = s.substring(0, 6);
        dtl[0].r = N.length;
        dtl[0].s = dtl[0].r + (L * 6);
        dtl[0].v = 0;
        dtl[0].w = this.s;

        dtl[1].q = String.valueOf(parity % 10);
        dtl[1].r = 0;
        dtl[1].s = N.length;
        dtl[1].t = com.a.a.a.b.i.i;
        dtl[1].v = 2;
        dtl[1].w = this.s;

        dtl[2].q = s.substring(6, 7);
        dtl[2].r = N.length + (L * 6) - 1;
        dtl[2].s = dtl[2].r + P.length;
        dtl[2].t = com.a.a.a.b.i.k;
        dtl[2].v = 2;
        dtl[2].w = this.s;

        return dtl;
    }

    public final int[] b(int[] aCode)
    {
        int[] r = expandCode(aCode);

        int sum = 0;
        int len = r.length;
        int weight = 0;

        // Weights alternate 3, 1, 3 starting from the rightmost of the eleven expanded digits;
        // characters outside '0'..'9' add nothing to the sum.
        for (int j = 0; j < len; j++)
        {
            int k = r[len-1-j];

            if (j % 2 == 0)
                weight = 3;
            else if (j % 2 != 0)
                weight = 1;

            if ((k < 48) || (k > 57))
            {
                // illegal character
            }
            else
            {
                k-=48;
                sum += (k * weight);
            }
        }

        // For 1,2,3,4,5,6 with parity 0 the sum is 18+5+12+3+6+1 = 45, so the check is (10-5)%10 =
        // 5; a sum ending in 0 gives 0, not 10.
        int checksum = (10 - sum % 10) % 10;
        // The input is copied unchanged, and the check digit is appended as its character code.
        int[] s = new int[aCode.length + 1];
        s[aCode.length] = checksum + 48;
        System.arraycopy(aCode, 0, s, 0, aCode.length);

        return s;
    }

    private int segmentCount(int[] aCode)
    {
        // One slot per element: both guards plus L elements for each of the six digits.
        return N.length + P.length + (codeLength * L);
    }

    public int getParity() {
        return parity;
    }

    public void setParity(int aParity) {
        this.parity = aParity;
    }

    public final com.a.a.a.b.a[] c(int[] aCode)
    {
        int segmentCount = segmentCount(aCode);
        com.a.a.a.b.a[] result = new com.a.a.a.b.a[segmentCount];

        for (int i = 0; i < segmentCount; i++) {
            result[i] = new com.a.a.a.b.a();
        }
        int pos = 0;
        boolean isWhite = false;

        // Each call writes from pos onward and its return becomes the next pos, so these calls
        // must run in this order.
        pos = a(result, pos, N, isWhite, true);
        // first position after the start guard
        int dataStart = pos;

        // aCode must be b's output, where index 6 holds the check digit that picks the parity
        // table row.
        int target = aCode[codeLength] - 48;

        for (int i = 0; i < codeLength; i++) {
            int num_0_9 = aCode[i] - 48;

            if (num_0_9 >= 0 | num_0_9 <= 9) {
                // For example, check digit 5 with parity 0 uses row 1,0,0,1,1,0, so positions 1, 2
                // and 5 take S and the others take T.
                boolean useS = ((parity == 0) ?
                     oddParityTable[target][i] :
                     evenParityTable[target][i]) == targetBit;

                if (useS) {
                    pos = a(result, pos, S[num_0_9],
                            isWhite, false);
                } else {
                    pos = a(result, pos, T[num_0_9],
                            isWhite, false);
                }
            }
        }

        // Applied to the span from dataStart to pos, which covers the six digit patterns but
        // neither guard.
        a(result, dataStart, pos, 3, i_2);

        // The return value is not needed because P fills the last slots.
        a(result, pos, P, true, false);

        return result;
    }
}
