package com.solrevik.comlib;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringExt {

    private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text counts as not empty.
        return str == null || str.length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE_NO.matcher(mobiles).matches();
    }

    /**
     * An amount in yuan, counted in 万 from 10000 on: 800 gives "800元", 12500 gives "1.25万元".
     */
    public static String get10ThousandValue(double value) {
        return get10ThousandValueWithOutUnit(value) + "元";
    }

    /**
     * As get10ThousandValue without the trailing "元": 800 gives "800", 12500 gives "1.25万".
     */
    public static String get10ThousandValueWithOutUnit(double value) {
        // At most two decimals, rounded half-even: 12345 gives "1.23万". The separator follows the
        // default locale.
        DecimalFormat df = new DecimalFormat("0.##");
        // abs so that -15000 gives "-1.5万".
        if (Math.abs(value) >= 10000) {
            return df.format(value / 10000) + "万";
        }
        return df.format(value);
    }
}
