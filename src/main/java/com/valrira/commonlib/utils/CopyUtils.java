/*
 * Puts text on the system clipboard as a plain-text clip labeled "text". Returns true on success;
 * any failure, including a missing clipboard service, is logged and returns false.
 */
package com.valrira.commonlib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文本到剪贴板
 */
public class CopyUtils {

    public static boolean copyToClip(Context context, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            LogUtils.e("copyToClip", e);
            return false;
        }
    }
}
