/*
 * Checks UpcEWriter against the UPC-E rules: check digits over the expanded code, zero expansion
 * for last digits 3 and 4, six-digit input, text placement, and bar modules with their heights.
 */
package com.a.a.a.e.m;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UpcEWriterTest {

    /**
     * Digits are passed as char codes, so '1' becomes 49, not 1.
     */
    private static int[] codes(String digits) {
        return digits.chars().toArray();
    }

    private static String text(int[] codes) {
        return new String(codes, 0, codes.length);
    }

    @Test
    public void checkDigitFollowsEachExpansionLayoutAndTheParity() {
        UpcEWriter writer = new UpcEWriter();
        // Worked check for 123456: expanded to 01234500006, odd positions 0+2+4+0+0+6 = 12, times
        // 3 is 36, even positions add 9, total 45, so the check digit is 5.
        String[][] cases = {{"123450", "5"}, {"123451", "4"}, {"123452", "3"}, {"123453", "1"}, {"123454", "3"}, {"123456", "5"}};
        for (String[] c : cases) {
            assertEquals(c[0] + c[1], text(writer.b(codes(c[0]))));
        }
        writer.setParity(1);
        // These expected digits match a leading number-system digit of 1: for 123456 the total
        // becomes 48, giving 2.
        assertEquals("1234562", text(writer.b(codes("123456"))));
        assertEquals("1234538", text(writer.b(codes("123453"))));
    }

    @Test
    public void lastDigitsThreeAndFourExpandWithZeros() throws Exception {
        UpcEWriter writer = new UpcEWriter();
        java.lang.reflect.Method expand = UpcEWriter.class.getDeclaredMethod("expandCode", int[].class);
        expand.setAccessible(true);
        // Last digit 3 keeps three leading digits and last digit 4 keeps four, each followed by
        // five zeros and then the remaining digits; both sums come to 50, so the check digit is 0.
        assertEquals("03900000084", text((int[]) expand.invoke(writer, (Object) codes("390843"))));
        assertEquals("3908430", text(writer.b(codes("390843"))));
        assertEquals("08765000000", text((int[]) expand.invoke(writer, (Object) codes("876504"))));
        assertEquals("8765040", text(writer.b(codes("876504"))));
    }

    @Test
    public void dataMustBeSixDigits() {
        UpcEWriter writer = new UpcEWriter();
        assertArrayEquals(codes("123456"), writer.a(codes("12a3456")));
        assertNull(writer.a(codes("12345")));
    }

    @Test
    public void dataDetailsPlaceDigitsParityAndCheckDigit() {
        com.a.a.a.b.i[] text = new UpcEWriter().a(codes("123456"), true);
        assertEquals("123456", text[0].q);
        assertEquals(3, text[0].r);
        assertEquals(45, text[0].s);
        assertEquals("0", text[1].q);
        assertEquals(0, text[1].r);
        assertEquals(3, text[1].s);
        assertEquals(com.a.a.a.b.i.i, text[1].t);
        assertEquals("5", text[2].q);
        assertEquals(44, text[2].r);
        assertEquals(50, text[2].s);
        assertEquals(com.a.a.a.b.i.k, text[2].t);
    }

    private static String modules(com.a.a.a.b.a[] segments) {
        StringBuilder s = new StringBuilder();
        for (com.a.a.a.b.a segment : segments) s.append(segment.dark ? '1' : '0');
        return s.toString();
    }

    @Test
    public void barSegmentsUseTheParityPatternOfTheCheckDigit() {
        UpcEWriter writer = new UpcEWriter();
        com.a.a.a.b.a[] bars = writer.c(writer.b(codes("123456")));
        // Guard 101, six 7-module digits and guard 010101 give 51 modules; the digits use parities
        // E O O E E O, the UPC-E pattern for check digit 5 in number system 0.
        assertEquals("101" + "0110011" + "0010011" + "0111101" + "0011101" + "0111001" + "0101111" + "010101", modules(bars));
        assertEquals(1f, bars[0].height, 0f);
        // Modules 3 to 44 carry the digits, while modules 0 and 45 fall in the guards.
        assertEquals(0.932653f, bars[3].height, 1e-6f);
        assertEquals(0.932653f, bars[44].height, 1e-6f);
        assertEquals(1f, bars[45].height, 0f);

        writer.setParity(1);
        bars = writer.c(writer.b(codes("123456")));
        // With number system 1 the check digit is 2 and the pattern becomes O O E E O E.
        assertEquals("101" + "0011001" + "0010011" + "0100001" + "0011101" + "0110001" + "0000101" + "010101", modules(bars));
    }
}
