/*
 * Acts as the single native entry point for the channel SDK, the ad SDK and activity lifecycle
 * events. Channel calls such as login, pay and exit are posted to the main thread and forwarded to
 * PayManager's instance, ad calls go straight to AdManager's, and each lifecycle callback is
 * forwarded by reflection to both when they implement ActivityLifecycleInterface. The callbacks
 * handed to the SDKs and the pause, resume, destroy and console-error notices all use the
 * JsActions stored by attachJsActions. init must run first because it records the Application that
 * initX5Environment uses.
 */
package com.web.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.tencent.smtt.sdk.QbSdk;
import com.valrira.AdManager;
import com.valrira.PayManager;
import com.valrira.commonlib.entity.GameData;
import com.valrira.commonlib.entity.PayData;
import com.valrira.commonlib.interfaces.ActivityLifecycleInterface;
import com.valrira.commonlib.interfaces.AdSdk;
import com.valrira.commonlib.interfaces.ChannelSdk;
import com.valrira.commonlib.interfaces.InitCallback;
import com.valrira.commonlib.interfaces.JsActions;
import com.valrira.commonlib.utils.DeviceInfoUtils;
import com.valrira.commonlib.utils.LogUtils;

import java.lang.reflect.Method;

public class GameManager implements ChannelSdk {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static GameManager instance = new GameManager();
    private final ChannelSdk channelSdk = PayManager.getInstance();
    public AdSdk adSdk = AdManager.getInstance();
    private Application application;
    /**
     * Set before channel init starts, so a second call returns early even if the first channel
     * init failed.
     */
    private boolean isInitialized;

    /**
     * Null until attachJsActions runs; the lifecycle and console-error uses check for null, while
     * the SDK calls receive the current value as it is.
     */
    private JsActions jsActions;

    private GameManager() {
    }

    public static GameManager getInstance() {
        return instance;
    }

    @Override
    public void init(Application application, InitCallback callback) {
        this.application = application;
        if (application == null) {
            throw new IllegalArgumentException("application不可以为空");
        }
        if (callback == null) {
            throw new IllegalArgumentException("初始化回调不可以为空");
        }
        // 只在主进程初始化
        if (DeviceInfoUtils.isRemoteProcess(application)) {
            Log.i("pay", "非主进程，无需初始化");
            return;
        }

        // 避免重复初始化
        if (isInitialized) {
            LogUtils.i("应用已初始化，无需再次初始化");
            return;
        }
        isInitialized = true;
        // Channel failures are caught inside initChannelSdk, so the downloader below is
        // initialized either way.
        initChannelSdk(application, callback);

        // Read and connect timeouts are both 30000 ms, that is 30 seconds.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build();
        PRDownloader.initialize(application, config);
    }

    public void initX5Environment(final Activity activity) {
        LogUtils.i("tencent h5 core init...");
        // Uses the Application stored by init, so init must have run first.
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtils.i("tencent h5 core init finished");
            }

            /**
             *
             * @param isX5Core true：x5内核加载成功
             *                 false： x5内核加载失败，会自动切换到系统webview内核
             */
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                LogUtils.i("tencent h5 core onViewInitFinished, isX5Core = " + isX5Core);
                // Posted to the UI thread; GameActivity is started whatever isX5Core is, and the
                // calling activity finishes so it is not left in the back stack.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, GameActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            }
        });
    }

    @Override
    public void initInOnCreate(final Activity activity, final InitCallback initCallback) {
        // Posting to the main thread means this returns before the channel call runs; the callback
        // fires whenever the channel reports.
        GameApplication.appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                channelSdk.initInOnCreate(activity, initCallback);
            }
        });
    }

    @Override
    public void pay(final Activity activity, final PayData data, JsActions jsActions) {
        GameApplication.appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // The JsActions handed to the channel is the field set by attachJsActions; exit,
                // login, realName and showRewardedVideo do the same.
                channelSdk.pay(activity, data, GameManager.this.jsActions);
            }
        });
    }

    @Override
    public void exit(final Activity activity, JsActions jsActions) {
        GameApplication.appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                channelSdk.exit(activity, GameManager.this.jsActions);
            }
        });
    }

    @Override
    public void login(final Activity activity, JsActions jsActions) {
        GameApplication.appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                channelSdk.login(activity, GameManager.this.jsActions);
            }
        });
    }

    @Override
    public void realName(final Activity activity, JsActions jsActions) {
        GameApplication.appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                channelSdk.realName(activity, GameManager.this.jsActions);
            }
        });
    }

    @Override
    public void report(final Context context, final GameData gameData) {
        GameApplication.appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                channelSdk.report(context, gameData);
            }
        });
    }

    private void initChannelSdk(Application application, InitCallback callback) {
        Log.i("pay", "调用渠道初始化");
        try {
            channelSdk.init(application, callback);
        } catch (Throwable e) {
            // Any Throwable from the channel, errors included, becomes INIT_FAILED on the caller's
            // callback, so startup continues.
            LogUtils.e("initChannelSdk", e);
            callback.result(InitCallback.INIT_FAILED);
            Log.e("pay", "调用渠道初始化失败", e);
        }
    }

    public void onCreate(Activity activity) {
        LogUtils.d("game activity onCreate: " + activity);
        // Each lifecycle method below passes its name, exact parameter types and arguments to
        // invokeLifecycleMethod.
        invokeLifecycleMethod("onCreate", new Class[]{Activity.class}, new Object[]{activity});
    }

    private void invokeLifecycleMethod(String methodName, Class[] classes, Object[] args) {
        try {
            // getInstance is looked up and called by reflection, and the target method must match
            // the given parameter classes exactly. Example: onActivityResult passes int.class
            // twice, so only a method declared with primitive int parameters is found, and invoke
            // unboxes the Integer arguments.
            Method getInstance = PayManager.class.getMethod("getInstance");
            Object obj = getInstance.invoke(null);
            if (obj instanceof ActivityLifecycleInterface) {// 如果渠道实现了生命周期接口，则调用
                PayManager.class.getMethod(methodName, classes).invoke(obj, args);
            } else {
                LogUtils.d("this channel not implement lifecycle interface");
            }

            // Every caller passes Activity first, so this logs "Activity" as the class name.
            if (classes.length > 0) {
                Log.d("pay", "lifecycleMethod: " + methodName + "\n" + "className: " + classes[0].getSimpleName());
            }
        } catch (Throwable e) {
            LogUtils.w("invoke lifecycle method warn, " + e);
        }

        // Outside the try, so ad forwarding runs even when channel forwarding failed.
        invokeLifecycleMethodForAd(methodName, classes, args);
    }

    private void invokeLifecycleMethodForAd(String methodName, Class[] classes, Object[] args) {
        try {
            Method getInstance = AdManager.class.getMethod("getInstance");
            Object obj = getInstance.invoke(null);
            if (obj instanceof ActivityLifecycleInterface) {// 如果广告实现了生命周期接口，则调用
                AdManager.class.getMethod(methodName, classes).invoke(obj, args);
            } else {
                LogUtils.d("this channel not implement lifecycle interface");
            }

            if (classes.length > 0) {
                Log.d("ad", "lifecycleMethod: " + methodName + "\n" + "className: " + classes[0].getSimpleName());
            }
        } catch (Throwable e) {
            LogUtils.w("invoke lifecycle method warn, " + e);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        invokeLifecycleMethod("onActivityResult", new Class[]{Activity.class, int.class, int.class, Intent.class}, new Object[]{activity, requestCode, resultCode, data});
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtils.d("game activity onNewIntent: " + activity);
        invokeLifecycleMethod("onNewIntent", new Class[]{Activity.class, Intent.class}, new Object[]{activity, intent});
    }

    public void onRestart(Activity activity) {
        LogUtils.d("game activity onRestart: " + activity);
        invokeLifecycleMethod("onRestart", new Class[]{Activity.class}, new Object[]{activity});
    }

    public void onStart(Activity activity) {
        LogUtils.d("game activity onStart: " + activity);
        invokeLifecycleMethod("onStart", new Class[]{Activity.class}, new Object[]{activity});
    }


    public void onDestroy(Activity activity) {
        // The page's JsActions is told before the SDKs, as in onPause and onResume.
        if (jsActions != null) {
            jsActions.onDestroy();
        }
        LogUtils.d("game activity onDestroy: " + activity);
        invokeLifecycleMethod("onDestroy", new Class[]{Activity.class}, new Object[]{activity});
    }

    public void onStop(Activity activity) {
        LogUtils.d("game activity onStop: " + activity);
        invokeLifecycleMethod("onStop", new Class[]{Activity.class}, new Object[]{activity});
    }

    public void onPause(Activity activity) {
        if (jsActions != null) {
            jsActions.onPause();
        }
        LogUtils.d("game activity onPause: " + activity);
        invokeLifecycleMethod("onPause", new Class[]{Activity.class}, new Object[]{activity});
    }

    public void onResume(Activity activity) {
        if (jsActions != null) {
            jsActions.onResume();
        }
        LogUtils.d("game activity onResume: " + activity);
        invokeLifecycleMethod("onResume", new Class[]{Activity.class}, new Object[]{activity});
    }


    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        invokeLifecycleMethod("onConfigurationChanged", new Class[]{Activity.class, Configuration.class}, new Object[]{activity, newConfig});
    }

    public void onConsoleError(int lineNumber, String sourceId, String message) {
        if (jsActions != null) {
            // Line, source and message are packed by makeConsoleErrorParams; with no JsActions
            // attached, the error is dropped.
            jsActions.onConsoleError(JsActions.Params.makeConsoleErrorParams(lineNumber, sourceId, message));
        }
    }

    /**
     * Replaces any earlier JsActions; later SDK calls and lifecycle notices use the new one.
     */
    public void attachJsActions(JsActions jsActions) {
        this.jsActions = jsActions;
    }

    public void showBanner() {
        adSdk.showBanner();
    }

    public void hideBanner() {
        adSdk.hideBanner();
    }

    public void showInterstitial(String placementId) {
        adSdk.showInterstitial(placementId);
    }

    public void showRewardedVideo(String placementId, JsActions jsActions) {
        adSdk.showRewardedVideo(placementId, this.jsActions);
    }

    /**
     * Returns the ad SDK's count directly, with no thread switch, unlike the channel calls.
     */
    public int getVideoCount() {
        return adSdk.getVideoCount();
    }
}
