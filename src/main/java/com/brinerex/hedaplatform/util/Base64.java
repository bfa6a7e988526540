package com.brinerex.hedaplatform.util;

public class Base64 {

    /**
     * Standard Base64 on one line, e.g. "abc" gives "YWJj".
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
