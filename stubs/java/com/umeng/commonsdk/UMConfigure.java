/*
 * Stand-in for the Umeng analytics SDK (com.umeng), whose served jar fails bytecode verification
 * under Robolectric: it only logs what it is told. See README.md.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i("UMConfigure", "log " + enabled);
    }

    public static void setEncryptEnabled(boolean enabled) {
        Log.i("UMConfigure", "encrypt " + enabled);
    }
}
