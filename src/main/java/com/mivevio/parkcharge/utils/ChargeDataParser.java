/*
 * Turns stored charge data into beans in two steps: parse reads the JSON into a NetChargeBean,
 * then parseChargeRule decodes its rule field according to the version and the charge method.
 * Versioned rules go through decodeBase64 and JsonUtils, and older ones through
 * PreferenceUtil.deserialize. The list methods never come back as null, so ChargeCalculator can
 * loop over them without a check.
 */
package com.mivevio.parkcharge.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.bean.ChargeByTimes;
import com.mivevio.parkcharge.bean.ChargeMethod;
import com.mivevio.parkcharge.bean.NetChargeBean;
import com.mivevio.parkcharge.bean.UnitChargeBean;
import com.mivevio.parkcharge.bean.UnitChargeStepBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Reads the park's stored charge data (PARK_INFO.chargeData, the JSON of a NetChargeBean) and
 * turns its rule into the rule bean of its charge method.
 */
public class ChargeDataParser {

    /**
     * null when the data is empty or not a NetChargeBean.
     */
    public static NetChargeBean parse(String chargeData) {
        return JsonUtils.fromJson(chargeData, NetChargeBean.class);
    }

    /**
     * Gives the same result as parse under another name.
     */
    public static NetChargeBean parseNetChargeBean(String chargeData) {
        return parse(chargeData);
    }

    /**
     * By method: 1 ChargeMethod.ChargeByTime, 2 List of ChargeMethod.IntervalChargeBean,
     * 3 ChargeByTimes, 4 List of UnitChargeBean, 5 List of UnitChargeStepBean; null for another
     * method. A list rule that can't be read gives an empty list. Version 1 rules are Base64 of
     * the rule JSON; older ones (no version or 0) are Base64 of a serialized object, the per-entry
     * price being a String, as ActivityUtils.convertChargeRule reads them.
     */
    public static Object parseChargeRule(NetChargeBean netChargeBean) {
        int method = netChargeBean.getChargeMethod();
        String version = netChargeBean.getVersion();
        Object rule;
        if (TextUtils.isEmpty(version) || Integer.valueOf(version) < 1) {
            rule = PreferenceUtil.deserialize(netChargeBean.getChargeRule());
            if (method == 3 && rule != null) {
                // The old per-entry rule deserializes to a String price; it is wrapped here so
                // that both paths return a ChargeByTimes for method 3.
                rule = new ChargeByTimes(Double.valueOf((String) rule));
            }
        } else {
            // An empty rule or one that cannot be decoded reaches the JSON reader as an empty
            // string.
            String json = decodeBase64(netChargeBean.getChargeRule());
            switch (method) {
                case 1:
                    rule = JsonUtils.fromJson(json, ChargeMethod.ChargeByTime.class);
                    break;
                case 2:
                    rule = JsonUtils.fromJsonList(json, ChargeMethod.IntervalChargeBean[].class);
                    break;
                case 3:
                    rule = JsonUtils.fromJson(json, ChargeByTimes.class);
                    break;
                case 4:
                    rule = JsonUtils.fromJsonList(json, UnitChargeBean[].class);
                    break;
                case 5:
                    rule = JsonUtils.fromJsonList(json, UnitChargeStepBean[].class);
                    break;
                default:
                    rule = null;
            }
        }
        // Only the list methods get an empty list as default; methods 1 and 3 may still return
        // null, which ChargeCalculator charges as 0.
        if (rule == null && (method == 2 || method == 4 || method == 5)) {
            rule = new ArrayList<>();
        }
        return rule;
    }

    /**
     * Undoes Base64Utils.encodeBase64 and urlEncodeBase64 (the form the server stores).
     */
    private static String decodeBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // The Base64 alphabet has no '%', so text containing one is taken as URL-encoded and
            // decoded first, and plain Base64 passes straight through.
            if (text.indexOf('%') >= 0) {
                text = URLDecoder.decode(text, "UTF-8");
            }
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            return new String(bytes, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            LogUtils.e("ChargeDataParser", e.toString());
            return "";
        }
    }
}
