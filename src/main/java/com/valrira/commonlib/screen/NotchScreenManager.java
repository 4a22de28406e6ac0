/*
 * Single shared entry point for notch handling, delegating to one AndroidPNotchScreen.
 * getNotchInfo answers through the callback. With no notch it calls back at once with hasNotch
 * false and no rects; otherwise it asks for the cutout rects and calls back with both filled in.
 */
package com.valrira.commonlib.screen;

import android.app.Activity;
import android.graphics.Rect;

import com.valrira.commonlib.screen.impl.AndroidPNotchScreen;

import java.util.List;

/**
 * 刘海屏管理，基于Android的DisplayCutout接口
 */
public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();
    private final INotchScreen notchScreen = new AndroidPNotchScreen();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return instance;
    }

    public void setDisplayInNotch(Activity activity) {
        notchScreen.setDisplayInNotch(activity);
    }

    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        info.hasNotch = notchScreen.hasNotch(activity);
        if (!info.hasNotch) {
            callback.onResult(info);
            return;
        }
        // The info object is completed inside the nested callback, so the caller's callback runs
        // only after notchRects is set.
        notchScreen.getNotchRect(activity, new INotchScreen.NotchSizeCallback() {
            @Override
            public void onResult(List<Rect> rects) {
                info.notchRects = rects;
                callback.onResult(info);
            }
        });
    }
}
