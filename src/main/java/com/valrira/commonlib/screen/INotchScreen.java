/*
 * Declares notch handling for an activity: a direct check, a lookup of notch rectangles handed
 * back through NotchSizeCallback, and a switch that lets content draw into the notch area.
 * NotchScreenInfo bundles both results for a single callback.
 */
package com.valrira.commonlib.screen;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {

    class NotchScreenInfo {

        public boolean hasNotch;

        public List<Rect> notchRects;

    }

    interface HasNotchCallback {

        void onResult(boolean hasNotch);

    }

    interface NotchSizeCallback {

        void onResult(List<Rect> rects);

    }

    interface NotchScreenCallback {

        void onResult(NotchScreenInfo notchScreenInfo);

    }

    boolean hasNotch(Activity activity);

    void getNotchRect(Activity activity, NotchSizeCallback callback);

    void setDisplayInNotch(Activity activity);

}
