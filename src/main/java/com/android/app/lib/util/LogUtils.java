/*
 * Android logging by level, silenced when DEBUG is false. Each line is tagged with the calling
 * class name and line number, found by walking the current stack.
 */
package com.android.app.lib.util;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * description ：log 调试日志
 */
public class LogUtils {
    /**
     * Public and mutable, so logging can be switched off at run time. Each log method checks it
     * before building a tag, so the stack walk is skipped when it is off.
     */
    public static boolean DEBUG = true;

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(getTag(), msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(getTag(), msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(getTag(), msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(getTag(), msg);
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(getTag(), msg);
        }
    }

    // 由调用栈中的业务类名和行号拼成 tag，跳过系统框架和本类
    private static String getTag() {
        // Native frames and Thread.getStackTrace head the array; the filter below skips them along
        // with framework classes and LogUtils itself.
        StackTraceElement[] array = Thread.currentThread().getStackTrace();
        if (array == null || array.length <= 0) {
            // An empty stack falls back to the package name from AppUtils.
            return AppUtils.getPackageName();
        }
        StringBuilder builder = new StringBuilder();
        String name;
        for (StackTraceElement element : array) {
            name = element.getClassName();
            if (element.isNativeMethod() || name.equals(Thread.class.getName()) || name.equals(Handler.class.getName()) || name.equals(Looper.class.getName()) || name.equals(Method.class.getName())
                    || name.equals(Instrumentation.class.getName()) || name.equals(Activity.class.getName()) || name.startsWith("android.app.ActivityThread")
                    || name.startsWith("com.android.internal.os.ZygoteInit") || name.equals(LogUtils.class.getName())) {
                continue;
            }
            // The first remaining frame is the caller, e.g. "a.B_42".
            builder.append(name).append('_').append(element.getLineNumber());
            break;
        }
        // If every frame is filtered out, the tag is an empty string.
        return builder.toString();
    }
}
