/*
 * Reads an activity's display cutout from its decor view's root window insets on API 28 and later.
 * Below that level, or while the view has no insets yet, there is no cutout: hasNotch gives false
 * and getNotchRect passes null. setDisplayInNotch lets window content extend into the cutout on
 * the short edges.
 */
package com.valrira.commonlib.screen.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.valrira.commonlib.screen.INotchScreen;

/**
 * Android P(28)及以上的刘海屏实现
 */
@TargetApi(Build.VERSION_CODES.P)
public class AndroidPNotchScreen implements INotchScreen {

    private DisplayCutout getCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // Root insets are null until the decor view is attached, so calls made before that see no
        // notch.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    @Override
    public boolean hasNotch(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        // A cutout with no bounding rects counts as no notch.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        DisplayCutout cutout = getCutout(activity);
        callback.onResult(cutout == null ? null : cutout.getBoundingRects());
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The changed attributes take effect only once they are set back on the window.
            activity.getWindow().setAttributes(lp);
        }
    }
}
