/*
 * Encodes text as one-line standard Base64 over UTF-8, optionally URL-encoded through
 * PreferenceUtil, and decodes Base64 back to a Bitmap.
 */
package com.mivevio.parkcharge.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of texts (charge rules) and of images.
 */
public class Base64Utils {

    /**
     * Standard Base64 of the UTF-8 text, on one line.
     */
    public static String encodeBase64(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * encodeBase64, then URL-encoded so that it travels inside a parameter.
     */
    public static String urlEncodeBase64(String text) {
        return PreferenceUtil.urlEncode(encodeBase64(text));
    }

    /**
     * null when the text is not an image.
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        // DEFAULT accepts line breaks in the input; text that is not Base64 makes Base64.decode
        // throw IllegalArgumentException instead of returning null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
