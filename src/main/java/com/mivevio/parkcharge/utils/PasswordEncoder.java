/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the 16-byte digest as 32 upper-case hex
 * characters through HexUtils.
 */
package com.mivevio.parkcharge.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hash for passwords and request signatures: the MD5 of the UTF-8 text, as hex.
 */
public class PasswordEncoder {

    public static String encode(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return HexUtils.bytesToHex(digest.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
