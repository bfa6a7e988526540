package com.brinerex.hedaplatform.util;

public class StringUtils {

    public static String getAppCode(String mCommandStrList) {
        // Example: "!abc?{u}" gives "abc".
        String appCode = mCommandStrList.trim().replaceAll("\\?\\{+.*\\}$","").replaceAll("^!", "");
        return appCode;
    }

    public static String getAppUrl(String mCommandStrList) {
        // Example: "!abc?{u}" gives "u".
        String urlStr = mCommandStrList.trim().replaceAll("^!+.*\\?\\{","").replaceAll("\\}$","");
        return urlStr;
    }
}
