/*
 * Adds the bytes as values from 0 to 255 and keeps the low 16 bits, so the sum wraps around; for
 * example bytes 0xFF and 0x02 give 0x101.
 */
package com.mivevio.parkcharge.utils;

/**
 * Checksum of the LED display frames (component.display.FrameBase): the 16-bit sum of the bytes,
 * each taken unsigned.
 */
public class ChecksumUtils {

    public static int checksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xff;
        }
        return sum & 0xffff;
    }
}
