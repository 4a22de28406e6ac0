/*
 * Returns a random UUID created on first use and stored under UNIVERSAL_ID in the common
 * preferences, so later calls reuse it.
 */
package com.valrira.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存，之后一直返回同一个值
 */
public class UniversalID {
    private static final String KEY = "UNIVERSAL_ID";

    /**
     * Synchronized so two first calls cannot store different ids.
     */
    public static synchronized String getUniversalID(Context context) {
        String id = CommonSpUtils.getString(context, KEY);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            CommonSpUtils.putString(context, KEY, id);
        }
        return id;
    }
}
