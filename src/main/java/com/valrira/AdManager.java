/*
 * Singleton that drives banner, interstitial and rewarded-video ads through the vivo ad SDK for
 * one host activity. onCreate must store the activity before init builds the bottom banner
 * container and starts the first banner load. Every ad type follows one pattern: a show request
 * sets a wanted flag and starts a load unless a usable ad is ready or a load is already in flight.
 * The SDK's onAdReady listener then shows the ad if the flag is still set. Rewarded video reports
 * to a JsActions callback and preloads again after each close.
 */
package com.valrira;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.valrira.commonlib.interfaces.ActivityLifecycleInterface;
import com.valrira.commonlib.interfaces.AdSdk;
import com.valrira.commonlib.interfaces.JsActions;
import com.valrira.commonlib.utils.LogUtils;
import com.valrira.util.FileUtil;
import com.valrira.util.SettingSp;

/**
 * 接入VIVO基础广告
 */
public class AdManager implements AdSdk, ActivityLifecycleInterface {
    private String Tag = "AdManager";
    private static AdManager sInstance;
    private final String appKey = "YOUR_VIVO_APP_KEY";//VIVO的appKey
    /**
     * Host activity from onCreate; the container, every ad constructor and every runOnUiThread
     * call use it, so none of them work before onCreate.
     */
    private Activity activity;
    private JsActions jsAction;

    /******横幅广告********/
    private boolean isBannerLoading = false;//banner广告正在加载
    private boolean isBannerLoadSuccess = false;//banner广告加载成功
    private boolean isCanShowBanner = false;//标识是否可以显示banner广告
    private FrameLayout bannerContainer;//banner广告容器
    private VivoBannerAd banner;//banner广告


    /******插屏广告********/
    //插屏广告是否等待加载，然后显示广告
    private boolean isShowInterstitial = false;
    private boolean isInterstitialLoading = false;//插屏正在加载中
    private UnifiedVivoInterstitialAd interstitialAd;

    /******激励视频广告********/
    private boolean isVideoLoading = false;//视频正在加载中
    /**
     * Replaced on every showRewardedVideo call, so a load started for an earlier request reports
     * its results to the most recent caller.
     */
    private JsActions videoCallback = null;
    /**
     * Set by onRewardVerify and cleared by showVideo, so onAdClose reports whether the reward was
     * earned during that one play.
     */
    private boolean isVideoEnd = false;
    private UnifiedVivoRewardVideoAd videoAd;
    private String videoAdId;//激励视频广告id
    private boolean isVideoReady = false;//视频已加载，可以播放
    private boolean isShowVideo = false;//视频加载完成后播放


    private AdManager() {
    }


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static AdManager getInstance() {
        if (sInstance == null) {
            synchronized (AdManager.class) {
                if (sInstance == null) {
                    sInstance = new AdManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(JsActions jsActions) {
        this.jsAction = jsActions;
        initAd();
    }

    /**
     * A loaded banner becomes visible at once. One still loading is shown by onAdReady, since the
     * flag is now set. Otherwise, as after a failure, a new load starts.
     */
    @Override
    public void showBanner() {
        LogUtils.d(Tag, "showBanner");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isCanShowBanner = true;
                //已加载完成直接显示，否则等onAdReady时显示
                if (isBannerLoadSuccess) {
                    bannerContainer.setVisibility(View.VISIBLE);
                } else if (!isBannerLoading) {
                    creatorBanner();
                }
            }
        });
    }

    /**
     * Only hides the container; the loaded banner stays inside, so a later showBanner makes it
     * visible again without a reload.
     */
    @Override
    public void hideBanner() {
        LogUtils.d(Tag, "hideBanner");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isCanShowBanner = false;
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Example: with ad a ready and a request for b, videoAdId becomes b and a new load starts,
     * which plays when ready. A request that arrives during a load only sets isShowVideo, and the
     * pending ad plays when ready whatever its id.
     */
    @Override
    public void showRewardedVideo(final String rewardAdId, JsActions callback) {
        videoCallback = callback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isShowVideo = true;
                if (isVideoReady && rewardAdId.equals(videoAdId)) {
                    showVideo();
                } else if (!isVideoLoading) {
                    videoAdId = rewardAdId;
                    initVideoAd();
                }
            }
        });
    }

    /**
     * Interstitials are not cached: each request loads a fresh ad that onAdReady shows, and a
     * request made during a load just keeps the flag set.
     */
    @Override
    public void showInterstitial(final String interstitialAdId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isShowInterstitial = true;
                if (!isInterstitialLoading) {
                    initInterstitial(interstitialAdId);
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if (banner != null) {
            banner.destroy();
        }
    }

    /**
     * 广告初始化
     */
    private void initAd() {
        initBanner();
    }


    /**
     * 初始化横幅广告具体流程是先增加一个容器 把广告加载到这个容器里面
     */
    private void initBanner() {
        //创建banner广告容器
        bannerContainer = new FrameLayout(activity);
        // Full width, with a height that wraps the ad, pinned to the bottom; addContentView
        // overlays it on the activity's existing content rather than replacing it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        activity.addContentView(bannerContainer, params);
        // Loading starts before any showBanner; onAdReady hides the container until a show is
        // requested.
        creatorBanner();
    }

    private void creatorBanner() {
        LogUtils.d(Tag, "creatorBanner");
        isBannerLoading = true;
        isBannerLoadSuccess = false;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        BannerAdParams.Builder builder = new BannerAdParams.Builder(FileUtil.from().getBannerId());
        builder.setRefreshIntervalSeconds(30); //轮播刷新间隔（秒）
        // All banners built here share mBottomIAdListener, which the 30 second refresh keeps
        // invoking after the first load.
        banner = new VivoBannerAd(activity, builder.build(), mBottomIAdListener);
        View bannerView =  banner.getAdView();
        if (bannerView != null){
            bannerContainer.addView(bannerView,0,params);
        }

    }

    private BannerAdParams.Builder getBuilder() {
        BannerAdParams.Builder builder = new BannerAdParams.Builder(FileUtil.from().getBannerId());
        //设置自动刷新时间间隔
        builder.setRefreshIntervalSeconds(SettingSp.getInstance().getInt("banner_ad_time", 15));
        builder.setBackUrlInfo(new BackUrlInfo("", "我是Banner的 btn_Name"));
        return builder;
    }

    /**
     * 初始化插屏广告
     */
    private void initInterstitial(String id) {
        isInterstitialLoading = true;
        interstitialAd = new UnifiedVivoInterstitialAd(activity, new AdParams.Builder(id).build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.d(Tag, "interstitial onAdReady");
                isInterstitialLoading = false;
                if (isShowInterstitial) {
                    isShowInterstitial = false;
                    interstitialAd.showAd();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.d(Tag, "interstitial onAdFailed: " + vivoAdError);
                isInterstitialLoading = false;
                // A failed load drops the pending request; the next showInterstitial starts a new
                // load.
                isShowInterstitial = false;
            }

            @Override
            public void onAdShow() {
                LogUtils.d(Tag, "interstitial onAdShow");
            }

            @Override
            public void onAdClose() {
                LogUtils.d(Tag, "interstitial onAdClose");
            }
        });
        interstitialAd.loadAd();
    }


    /**
     * 初始化激励视频，加载完成后如需显示则直接播放
     */
    private void initVideoAd() {
        // Clearing isVideoReady makes getVideoCount return 0 and makes showRewardedVideo wait for
        // this load, which uses the current videoAdId.
        isVideoLoading = true;
        isVideoReady = false;
        videoAd = new UnifiedVivoRewardVideoAd(activity, new AdParams.Builder(videoAdId).build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.d(Tag, "video onAdReady");
                isVideoLoading = false;
                isVideoReady = true;
                if (isShowVideo) {
                    showVideo();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.d(Tag, "video onAdFailed: " + vivoAdError);
                isVideoLoading = false;
                // Failure is reported only when a show is waiting, so a failed preload after a
                // close stays silent and simply leaves no video ready.
                if (isShowVideo) {
                    isShowVideo = false;
                    videoCallback.onRewardedVideoReady(false);
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.d(Tag, "video onAdShow");
            }

            @Override
            public void onRewardVerify() {
                isVideoEnd = true;
            }

            @Override
            public void onAdClose() {
                LogUtils.d(Tag, "video onAdClose, isVideoEnd = " + isVideoEnd);
                // Reports the close with the reward state, then preloads the same id; showVideo
                // already cleared isShowVideo, so the preload waits for the next request.
                videoCallback.onRewardedVideoClose(isVideoEnd);
                //预加载下一个视频
                initVideoAd();
            }
        });
        videoAd.loadAd();
    }

    /**
     * Resets the per-play flags before showing, tells the caller with onRewardedVideoReady(true)
     * that the ad is starting, then plays it.
     */
    private void showVideo() {
        isShowVideo = false;
        isVideoReady = false;
        isVideoEnd = false;
        videoCallback.onRewardedVideoReady(true);
        videoAd.showAd(activity);
    }

    /**
     * banner广告监听
     */
    private IAdListener mBottomIAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            // 广告曝光回调
            LogUtils.d(Tag, "onAdShow: Bottom");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            // 广告失败回调
            LogUtils.d(Tag, "reason: Bottom" + vivoAdError);
            isBannerLoading = false;
            isBannerLoadSuccess = false;
            //广告加载失败，直接移除容器

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the views are removed; the banner object keeps refreshing, and when a
                    // refresh succeeds, onAdReady puts its view back.
                    bannerContainer.removeAllViews();
                }
            });
        }

        @Override
        public void onAdReady() {
            // 广告加载就绪回调
            LogUtils.d(Tag, "onAdReady: " + "Bottom");
            isBannerLoading = false;
            isBannerLoadSuccess = true;
            //加载失败时广告视图被移除，之后轮播刷新成功要放回容器
            View bannerView = banner.getAdView();
            // The parent check avoids re-adding an attached view, which Android rejects, and
            // restores the view that was removed on failure or absent at creation.
            if (bannerView != null && bannerView.getParent() == null) {
                bannerContainer.addView(bannerView, 0);
            }
            //如果需要显示
            if (isCanShowBanner) {
                // Visibility follows the latest show or hide request and is reapplied on every
                // refresh, so a hidden banner stays hidden.
                bannerContainer.setVisibility(View.VISIBLE);
            } else {
                bannerContainer.setVisibility(View.GONE);
            }

        }

        @Override
        public void onAdClick() {
            // 广告点击回调
            LogUtils.d(Tag, "onAdClick: " + "Bottom");
        }

        @Override
        public void onAdClosed() {
            // 广告关闭回调
            LogUtils.d(Tag, "onAdClosed: Bottom");
        }
    };

    /**
     * At most one video is held, so this returns 1 when that video is loaded and unplayed, else 0.
     */
    @Override
    public int getVideoCount() {
        //已加载、可以播放的激励视频个数
        return isVideoReady ? 1 : 0;
    }


}
