/*
 * Drives the page's ad actions through dsbridge's synNoReturn call. It checks their effect on the
 * banner container, the interstitial log lines and the NativeToJS messages the page receives.
 * VivoBannerAd.setNoFill makes banner loads fail to fill.
 */
package com.web.game;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.banner.VivoBannerAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The page's ad calls through the vivo ad SDK stand-in. */
public class AdTest extends PageTest {

    /**
     * Assumes the banner container is the last child added to the activity's content frame.
     */
    private static ViewGroup banner(GameActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private String synNoReturn(String action, String placement) throws Exception {
        // Puts action and placement into the JSON the page sends, with placement inserted
        // unescaped. Returns everything that reached the page during the call.
        ds("synNoReturn", "{\"action\":\"" + action + "\",\"params\":{\"placementName\":\"" + placement + "\"}}");
        return seen();
    }

    /**
     * Counts log messages under tag that match msg exactly, so a repeated loadAd would count as 2.
     */
    private long logs(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(msg)).count();
    }

    @Test
    public void bannerShowsAndHidesAtOnce() throws Exception {
        // The banner becomes visible with one child at once, and hideBanner sets it to GONE
        // without waiting.
        synNoReturn("showBanner", "");
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
        assertEquals(1, banner(activity).getChildCount());
        synNoReturn("hideBanner", "");
        assertEquals(View.GONE, banner(activity).getVisibility());
    }

    @Test
    public void aBannerThatFailsIsClearedAndARefreshThatFillsBringsItBack() throws Exception {
        // No-fill is static state, so the finally block resets it even when an assertion fails.
        VivoBannerAd.setNoFill(true);
        try {
            // A fresh activity is built so that its banner is requested while no-fill is on.
            GameActivity other = Robolectric.buildActivity(GameActivity.class).setup().get();
            // Drains what startup sent to the page, so later seen calls hold only new output.
            seen();
            assertEquals(0, banner(other).getChildCount());
            VivoBannerAd.setNoFill(false);
            // Advancing the main looper by 30 seconds lets the scheduled banner refresh run, and
            // this time it fills.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
            synNoReturn("showBanner", "");
            assertEquals(View.VISIBLE, banner(other).getVisibility());
            assertEquals(1, banner(other).getChildCount());
        } finally {
            VivoBannerAd.setNoFill(false);
        }
    }

    @Test
    public void interstitialLoadsOnceAndShowsWhenReady() throws Exception {
        // The first request only starts loading; the second finds the ad ready. So load and show
        // each log exactly once for placement i1.
        ds("synNoReturn", "{\"action\":\"showInterstitial\",\"params\":{\"placementName\":\"i1\"}}");
        synNoReturn("showInterstitial", "i1");
        assertEquals(1, logs("UnifiedVivoInterstitialAd", "loadAd i1"));
        assertEquals(1, logs("UnifiedVivoInterstitialAd", "showAd i1"));
    }

    @Test
    public void rewardedVideoIsReadyThenClosesWithTheRewardAndTheNextIsLoadedAhead() throws Exception {
        // Showing v1 reports ready true and then a close with the reward.
        String seen = synNoReturn("showRewardedVideo", "v1");
        assertEquals("{\"params\":true}", nativeToJs(seen, "onRewardedVideoReady").toString());
        assertEquals("{\"params\":true}", nativeToJs(seen, "onRewardedVideoClose").toString());
        // getVideoCount answers 1 because the next video was loaded ahead after the close.
        assertEquals("{\"code\":0,\"data\":1}", ds("synHasReturn", "{\"action\":\"getVideoCount\"}"));

        // A second show right away gets ready false and no close, and the count falls to 0.
        seen = synNoReturn("showRewardedVideo", "");
        assertEquals("{\"params\":false}", nativeToJs(seen, "onRewardedVideoReady").toString());
        assertNull(nativeToJs(seen, "onRewardedVideoClose"));
        assertEquals("{\"code\":0,\"data\":0}", ds("synHasReturn", "{\"action\":\"getVideoCount\"}"));
    }
}
