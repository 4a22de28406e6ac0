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

    /******激励视频广告********/
    private boolean isVideoLoading = false;//视频正在加载中
    private JsActions videoCallback = null;
    private boolean isVideoEnd = false;


    private AdManager() {
    }


    /**
     * Lazily creates the single instance; the second null check inside the lock keeps two racing
     * threads from both constructing one.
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
        // Stores the bridge first, then builds the banner; initBanner reads activity, so onCreate
        // must have run before init or addContentView fails on null.
        this.jsAction = jsActions;
        initAd();
    }

    @Override
    public void showBanner() {
        LogUtils.d(Tag, "showBanner");
    }

    @Override
    public void hideBanner() {
        LogUtils.d(Tag, "hideBanner");
        // Only clears the flag; a banner already showing stays visible until the next onAdReady
        // hides the container.
        isCanShowBanner = false;
    }

    @Override
    public void showRewardedVideo(String rewardAdId, JsActions callback) {
        // Keeps the callback only; nothing is loaded or shown here.
        videoCallback = callback;
    }

    @Override
    public void showInterstitial(String interstitialAdId) {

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
        // Full width, wrap height, pinned to the bottom of the content frame by the gravity below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // Adds the container over the existing content view, so it sits on top of the game without
        // replacing it.
        activity.addContentView(bannerContainer, params);
        creatorBanner();
    }

    private void creatorBanner() {
        LogUtils.d(Tag, "creatorBanner");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The banner id comes from FileUtil; the refresh interval here is a fixed 30 seconds,
        // while getBuilder reads it from settings with a default of 15.
        BannerAdParams.Builder builder = new BannerAdParams.Builder(FileUtil.from().getBannerId());
        builder.setRefreshIntervalSeconds(30); //轮播刷新间隔（秒）
        banner = new VivoBannerAd(activity, builder.build(), mBottomIAdListener);
        View bannerView =  banner.getAdView();
        // getAdView may return null before the ad is ready; the view is only inserted when
        // present, at index 0 so it sits beneath any later children.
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

    }


    /**
     * 初始化激励视频
     */
    private void initVideoAd() {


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
            // Both flags are reset so a later check treats the banner as neither loading nor
            // loaded.
            isBannerLoading = false;
            isBannerLoadSuccess = false;
            //广告加载失败，直接移除容器

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerContainer.removeAllViews();
                }
            });
        }

        @Override
        public void onAdReady() {
            // 广告加载就绪回调
            LogUtils.d(Tag, "onAdReady: " + "Bottom");
            isBannerLoading = false;
            // isCanShowBanner starts false and showBanner never sets it, so with the shown code
            // the container is always hidden here.
            isBannerLoadSuccess = true;
            //如果需要显示
            if (isCanShowBanner) {
                // Visibility is changed directly in the callback, unlike onAdFailed which posts to
                // the UI thread.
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

    @Override
    public int getVideoCount() {
        // Always reports zero videos.
        return 0;
    }


}
