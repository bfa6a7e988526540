/*
 * Reads resources and display metrics from the activity held by AppUtils, so each call needs
 * AppUtils.setActivity to have run first. Values follow that activity's current configuration.
 */
package com.android.app.lib.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * description ：资源
 */
public class ResourcesUtils {

    // 颜色
    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    // 字符串
    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    // 尺寸
    public static float getDimension(int resId) {
        // getDimension returns the exact pixel value as a float, while getDimensionPixelOffset
        // truncates it to int; 10.5px gives 10.
        return getResources().getDimension(resId);
    }

    // 尺寸
    public static int getDimensionPixelOffset(int resId) {
        return getResources().getDimensionPixelOffset(resId);
    }

    // 数组
    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    // 密度
    public static float density() {
        return getDisplayMetrics().density;
    }

    // 按比例压缩的密度
    public static float scaledDensity() {
        // scaledDensity includes the user's font scale, so it differs from density when the font
        // size setting is changed.
        return getDisplayMetrics().scaledDensity;
    }

    // 屏幕高度
    public static int heightPixels() {
        return getDisplayMetrics().heightPixels;
    }

    // 屏幕宽度
    public static int widthPixels() {
        return getDisplayMetrics().widthPixels;
    }

    // 屏幕相关
    private static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    // 屏幕相关
    private static Resources getResources() {
        return AppUtils.getActivity().getResources();
    }
}
