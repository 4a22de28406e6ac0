/*
 * Declares an ad provider: init with a JsActions receiver, then banner, rewarded video and
 * interstitial display.
 */
package com.valrira.commonlib.interfaces;

public interface AdSdk {

    void init(JsActions jsActions);

    void showBanner();

    void hideBanner();

    void showRewardedVideo(String placementId, JsActions jsActions);

    void showInterstitial(String placementId);

    int getVideoCount();
}
