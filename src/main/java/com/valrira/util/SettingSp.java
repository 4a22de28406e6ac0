/*
 * Process-wide reader of the private "setting" preferences. init must run before getInt sees
 * stored values; until then every getInt returns its default.
 */
package com.valrira.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置，保存在SharedPreferences "setting" 中
 */
public class SettingSp {
    private static final SettingSp instance = new SettingSp();
    private SharedPreferences sp;

    private SettingSp() {
    }

    public static SettingSp getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A later init replaces the preferences with those from the new context.
        sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return sp == null ? defValue : sp.getInt(key, defValue);
    }
}
