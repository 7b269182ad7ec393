/*
 * Joins a parameter map into one URL-encoded query string and cuts the text between two markers
 * out of a reply; the two helpers are independent.
 */
package com.mivevio.parkcharge.utils;

import java.util.Map;

/**
 * Request parameter strings for the park server, and a small text helper for its XML key.
 */
public class ParamsUtils {

    /**
     * Form-encodes the map as k1=v1&k2=v2 in the map's own order; a null value is sent empty.
     */
    public static String format(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator is written before every pair but the first, so the result never starts
            // or ends with '&'.
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = entry.getValue();
            // Only the value goes through urlEncode; keys are appended as given.
            builder.append(entry.getKey()).append('=').append(PreferenceUtil.urlEncode(value == null ? "" : value));
        }
        return builder.toString();
    }

    /**
     * The text between the first open and the next close after it, or "" when either is missing.
     */
    public static String extractBetween(String text, String open, String close) {
        int start = text.indexOf(open);
        if (start < 0) {
            return "";
        }
        // The search for close starts after open, e.g. "<k>ab</k>" with "<k>" and "</k>" gives
        // "ab".
        start += open.length();
        int end = text.indexOf(close, start);
        return end < 0 ? "" : text.substring(start, end);
    }
}
