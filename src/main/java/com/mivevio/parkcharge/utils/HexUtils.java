/*
 * Converts between bytes and upper-case hex text and gives the UTF-8 bytes of a string; the three
 * static methods share only the digit table and do not depend on one another.
 */
package com.mivevio.parkcharge.utils;

import java.nio.charset.Charset;

/**
 * Hex text and bytes.
 */
public class HexUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex, two digits a byte, no separators.
     */
    public static String bytesToHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // A byte is signed, so >> 4 sign-extends and the mask keeps just the high nibble, e.g.
            // 0xA5 (-91) >> 4 is -6, and -6 & 0x0f is 10, giving 'A'.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Reads hex text (either case) into bytes; an odd length gets a leading 0.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            // e.g. "ABC" becomes "0ABC" and reads as 0x0A, 0xBC.
            hex = "0" + hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Integer.parseInt throws NumberFormatException on any pair that is not hex.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /**
     * The bytes of the text itself, e.g. "S" gives 0x53.
     */
    public static byte[] stringToHexBytes(String text) {
        return text.getBytes(Charset.forName("UTF-8"));
    }
}
