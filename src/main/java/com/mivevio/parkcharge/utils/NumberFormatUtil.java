/*
 * String helpers for display: grouping-separated number formatting with a fixed count of decimals,
 * whitespace stripping, and spacing characters apart. formatDecimal is formatNumber with two
 * decimals, applied to the double's string form.
 */
package com.mivevio.parkcharge.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberFormatUtil {


    /**
     * 保留2位小数点
     */
    public static String formatDecimal(double num) {
        return formatNumber(num + "", 2);
    }

    /**
     * 格式化数值类型
     *
     * @param s               要处理的数字
     * @param decimalPlaceLen 小数点位数(0为不表示小数点)
     * @return 返回逗号分隔的数字
     */
    public static String formatNumber(String s, int decimalPlaceLen) {
        if (s == null || s.length() < 1)
            return "";
        // A non-numeric string makes parseDouble throw NumberFormatException, which is not caught
        // here.
        double d = Double.parseDouble(s);

        NumberFormat formater = null;
        if (decimalPlaceLen == 0) {
            formater = new DecimalFormat("###,###");

        } else {
            StringBuffer buff = new StringBuffer();
            // The pattern is "###,##0." plus N zeros, e.g. N=2 gives "###,##0.00", so 1234.5
            // formats as "1,234.50" and 0.5 as "0.50".
            buff.append("###,##0.");
            for (int i = 0; i < decimalPlaceLen; i++) {
                buff.append("0");
            }
            formater = new DecimalFormat(buff.toString());
        }
        return formater.format(d);
    }


    /**
     * 去字符串中的空格，回车，换行符，制表符
     */
    public static String removeWhitespace(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // \s* also matches empty spans, which replaceAll replaces with nothing, so the result is
        // the input minus every whitespace run.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        str = m.replaceAll("");
        return str;
    }

    /**
     * 给每个字符之间加空格。
     */
    public static String spaceBetweenChars(String content) {
        if(TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Each character, the last included, is followed by one space: "ab" becomes "a b ".
        for(int i = 0; i < content.length(); i++) {
            sb.append(content.charAt(i));
            sb.append(" ");
        }

        return sb.toString();
    }
}
