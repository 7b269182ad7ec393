/*
 * Produces request-signing inputs: a random nonce, a millisecond timestamp, and a signature over
 * the sorted characters of the trimmed request parts.
 */
package com.mivevio.parkcharge.utils;

import java.util.Arrays;
import java.security.SecureRandom;
import java.util.Random;

public class SignUtil {

    public static String buildSignature(String nonce, String timestamp,
                                         String urlPath, String type, String body) {
        char[] signs = (nonce.trim() + timestamp.trim() + urlPath.trim() + type.trim() + body.trim()).toCharArray();
        Arrays.sort(signs);
        String sign = Arrays.toString(signs);
        // Arrays.toString gives "[a, b]"; dropping the brackets and ", " separators rebuilds the
        // sorted characters, e.g. "ba" becomes "ab", before encoding.
        return PasswordEncoder.encode(sign.substring(1, sign.length() - 1).replace(", ", ""));
    }

    public static String randomNonce() {
        Random random = new SecureRandom();
        return "" + random.nextInt(Integer.MAX_VALUE);
    }

    public static String currentTimestamp() {
        return System.currentTimeMillis() + "";
    }
}
