/*
 * Stand-in for the vivo ad SDK (com.vivo.mobilead), which no registry here serves and which needs vivo's
 * ad service: a plain local version that lets the game's code run. Its banner is a solid-colour view.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private static boolean noFill;
    private final View adView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable load;

    /** As when vivo has no ad to fill: the next banners fail to load. */
    public static void setNoFill(boolean fails) {
        noFill = fails;
    }

    /**
     * Loads at once, then again at each refresh interval until destroyed: a banner id gives onAdReady,
     * onAdShow; an empty one (or no fill) gives onAdFailed.
     */
    public VivoBannerAd(Activity activity, final BannerAdParams params, final IAdListener listener) {
        adView = new View(activity);
        adView.setBackgroundColor(Color.rgb(255, 152, 0));
        adView.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        load = new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(params.posId) && !noFill) {
                    listener.onAdReady();
                    listener.onAdShow();
                } else {
                    listener.onAdFailed(new VivoAdError(40001, "no ad to show"));
                }
                if (params.refreshSeconds > 0) {
                    handler.postDelayed(this, params.refreshSeconds * 1000L);
                }
            }
        };
        handler.post(load);
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        handler.removeCallbacks(load);
    }
}
