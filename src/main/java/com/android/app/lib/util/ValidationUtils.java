package com.android.app.lib.util;

/**
 * description ：校验
 */
public class ValidationUtils {
    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
