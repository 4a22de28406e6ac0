/*
 * Thin wrappers over android.util.Log; every method except the two-argument d logs under the fixed
 * tag GameLog.
 */
package com.valrira.commonlib.utils;

import android.util.Log;

/**
 * 日志工具，统一输出到android.util.Log
 */
public class LogUtils {
    private static final String TAG = "GameLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        // The message is the throwable's string form, and the stack trace is logged with it.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
