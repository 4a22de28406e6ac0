/*
 * Two screen helpers: an orientation check on the current configuration, and the visible display
 * frame of the window holding the content view.
 */
package com.valrira.commonlib.screen.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;

public class ScreenUtil {

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 内容区域在窗口中的可见范围
     */
    public static Rect getContentViewDisplayFrame(Activity activity) {
        Rect rect = new Rect();
        // The frame takes screen decorations such as the status bar into account.
        activity.findViewById(android.R.id.content).getWindowVisibleDisplayFrame(rect);
        return rect;
    }
}
