package com.brinerex.hedaplatform.util;

public class StringUtils {

    public static String getAppCode(String command) {
        // Example: "!abc?{u}" gives "abc".
        return command.trim().replaceAll("\\?\\{+.*\\}$","").replaceAll("^!", "");
    }

    public static String getAppUrl(String command) {
        // Example: "!abc?{u}" gives "u".
        return command.trim().replaceAll("^!+.*\\?\\{","").replaceAll("\\}$","");
    }
}
