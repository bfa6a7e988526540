/*
 * Static helpers that turn strings, numbers, dates and bytes into display text and back. Most
 * number converters treat empty input, unparseable input and zero alike by returning an empty
 * string. strToInt differs: it returns 0 for empty input and lets parse errors reach the caller.
 * strToDouble falls back to a default the caller passes in. The three date formatters all go
 * through dateFormat, which uses the current time when the date is null.
 */
package com.android.app.lib.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    //数字字符串左补0
    public static String leftPad(String str, int len, int left) {
        // The prefix is the value of left printed zero-padded to the missing width. For example,
        // leftPad("7", 3, 0) formats 0 with "%02d" to give "00", so the result is "007". A string
        // that is already len long or longer is returned as it is.
        if (len <= str.length()) return str;
        String temp = "%0" + (len - str.length()) + "d";
        return String.format(temp, left) + str;
    }

    // Unix -> Java timestamp
    public static long toJavaMsec(long timestamp) {
        // Seconds to milliseconds, so 1500 becomes 1500000.
        return timestamp * 1000;
    }

    //Java -> unix time
    public static long toUnixTimestamp(long timestamp) {
        // Integer division truncates toward zero, so 1999 ms gives 1 second.
        return timestamp / 1000;
    }

    public static String dateFormat(String pattern, Date date) {
        if (date == null)
            date = new Date();
        // A new formatter is built on each call with the default locale and time zone; an invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String formatToSecond(Date date) {
        return dateFormat("yyyy-MM-dd HH:mm:ss", date);
    }

    public static String formatToMinute(Date date) {
        return dateFormat("yyyy-MM-dd HH:mm", date);
    }

    public static String formatToDay(Date date) {
        return dateFormat("yyyy-MM-dd", date);
    }

    /**
     * 将string转换成为double
     */
    public static double strToDouble(String str, double defaultValue) {
        // Null or empty text returns defaultValue before parsing, and non-numeric text such as
        // "abc" gets it through the catch.
        if (TextUtils.isEmpty(str))
            return defaultValue;

        double ret = 0d;
        try {
            ret = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * 将string转换成为int
     */
    public static int strToInt(String str) {
        if (TextUtils.isEmpty(str))
            return 0;

        // Only null or empty yields 0; text such as "1.5" or "abc" throws NumberFormatException to
        // the caller.
        return Integer.parseInt(str);
    }

    /**
     * 将string转换成为string
     */
    public static String strToDoubleStr(String str) {
        String ret = "";
        if (TextUtils.isEmpty(str))
            return ret;

        try {
            double temp = Double.parseDouble(str);
            // Any zero, including "0.00" or "-0", renders as empty.
            if (temp == 0)
                ret = "";
            else {
                ret = String.valueOf(temp);
                // Drops the trailing ".0" that Double prints for whole values, so "5.00" becomes
                // "5" while "2.50" becomes "2.5".
                if (ret.endsWith(".0")) {
                    ret = ret.replace(".0", "");
                }
            }
        } catch (NumberFormatException e) {
            ret = "";
        }
        return ret;
    }

    /**
     * 将string转换成为string
     */
    public static String strToIntStr(String str) {
        String ret = "";
        if (TextUtils.isEmpty(str))
            return ret;

        try {
            // Whole numbers are parsed as int first, so "007" becomes "7".
            int temp = Integer.parseInt(str);
            if (temp == 0)
                ret = "";
            else
                ret = String.valueOf(temp);
        } catch (Exception e) {//字符串中可能含有浮点型
            // Non-integers are parsed as float, so precision is float's. For example, "2.5" stays
            // "2.5" and "3.0" gives "3"; text that is no number gives "".
            try {
                ret = String.valueOf(Float.valueOf(str));//保留浮点数，不舍弃小数点
                if (ret.endsWith(".0")) {//如果是整数，去掉舍弃小数点和变为字符串后的.0
                    ret = ret.replace(".0", "");
                }
            } catch (NumberFormatException e1) {
                ret = "";
            }
        }
        return ret;
    }

    public static String doubleToStrWithEmpty(double d) {
        String ret = "";
        // Non-zero values keep Double's text form, so 3 gives "3.0", unlike strToDoubleStr.
        if (d == 0) {
            ret = "";
        } else {
            ret = String.valueOf(d);
        }

        return ret;
    }


    public static String intToStrWithEmpty(int i) {
        String ret = "";
        if (i == 0) {
            ret = "";
        } else {
            ret = String.valueOf(i);
        }

        return ret;
    }

    /**
     * 百度静态地图图片地址
     *
     * @param lng        经度
     * @param lat        纬度
     * @param labelStyle 标签样式
     */
    public static String BDStaticImage(double lng, double lat, String labelStyle) {
        // Builds a static map image URL that centres on, marks and labels the one point, always
        // with longitude before latitude. labelStyle becomes the first field of labelStyles, and
        // no value is URL-encoded.
        StringBuilder sb = new StringBuilder()
                .append("http://api.map.baidu.com/staticimage?")
                .append("width=720&height=405&")
                .append("center=").append(lng).append(",").append(lat).append("&")
                .append("zoom=15&")
                .append("copyright=0&")
                .append("dpiType=ph&")
                .append("scale=1&")
                .append("markers=").append(lng).append(",").append(lat).append("&")
                .append("markerStyles=-1,http://api.map.baidu.com/images/marker_red.png,-1&")
                .append("labels=").append(lng).append(",").append(lat).append("&")
                .append("labelStyles=").append(labelStyle).append(",1,18,0xffffff,0x000fff,1");

        return sb.toString();
    }

    public static String bytesToHexString(byte[] src) {
        String hexString = "";
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps signed bytes to 0..255 and single digits get a leading 0, so
            // {10, -1} gives "0AFF"; an empty array gives "".
            String hex = Integer.toHexString(src[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexString += hex.toUpperCase();
        }
        return hexString;
    }
}
