/*
 * Provides a static click throttle and a dp-to-pixel conversion based on the application's display
 * metrics.
 */
package com.brinerex.hedaplatform.util;

import android.util.TypedValue;

import com.brinerex.hedaplatform.core.HedaApplication;

public class UIUtils {

    private static long lastClickTime;

    /**
     * Only accepted clicks reset the timer: with delay 500, clicks at 0, 300 and 600 ms return
     * false, true and false.
     */
    public static boolean isDoubleClick(int delay) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > delay) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    public static Float dp2px(float dpValue){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, HedaApplication.getInstance().getResources().getDisplayMetrics());
    }
}
