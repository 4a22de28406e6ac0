/*
 * Stores strings and booleans in one private preferences file, "common_sp", always opened through
 * the application context. Writes use apply, so the in-memory values change at once and reach disk
 * asynchronously. Reads default to "" and false.
 */
package com.valrira.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences存取
 */
public class CommonSpUtils {
    private static final String SP_NAME = "common_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }
}
