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

    /** As when vivo has no ad to fill: the next banners fail to load. */
    public static void setNoFill(boolean fails) {
        noFill = fails;
    }

    /** Loads at once: a banner id gives onAdReady, onAdShow; an empty one (or no fill) gives onAdFailed. */
    public VivoBannerAd(Activity activity, BannerAdParams params, final IAdListener listener) {
        final boolean ok = !TextUtils.isEmpty(params.posId) && !noFill;
        adView = new View(activity);
        adView.setBackgroundColor(Color.rgb(255, 152, 0));
        adView.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onAdReady();
                    listener.onAdShow();
                } else {
                    listener.onAdFailed(new VivoAdError(40001, "no ad to show"));
                }
            }
        });
    }

    public View getAdView() {
        return adView;
    }
}
