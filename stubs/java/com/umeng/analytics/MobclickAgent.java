/*
 * Stand-in for the Umeng analytics SDK (com.umeng), whose served jar fails bytecode verification
 * under Robolectric: it only logs what it is told. See README.md.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i("MobclickAgent", "scenario " + type);
    }

    public static void onResume(Context context) {
        Log.i("MobclickAgent", "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", "pause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        Log.i("MobclickAgent", "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i("MobclickAgent", "page end " + page);
    }
}
