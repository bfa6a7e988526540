package com.brinerex.hedaplatform.util;

public class StringUtils {

    public static String getAppCode(String mCommandStrList) {
        // Example: "!abc?{u}" gives "abc".
        return mCommandStrList.trim().replaceAll("\\?\\{+.*\\}$","").replaceAll("^!", "");
    }

    public static String getAppUrl(String mCommandStrList) {
        // Example: "!abc?{u}" gives "u".
        return mCommandStrList.trim().replaceAll("^!+.*\\?\\{","").replaceAll("\\}$","");
    }
}
