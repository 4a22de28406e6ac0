/*
 * Routes JSON messages from page script, arriving through @JavascriptInterface methods, to native
 * actions, and carries native results back to the page. Each inbound message is a string with an
 * "action" name and an optional "params" object. callAndroid is the main switch, while async,
 * synNoReturn and synHasReturn cover callback, fire-and-forget and synchronous replies. Results
 * return through jsActions, a dynamic proxy that turns every JsActions call into a "NativeToJS"
 * handler call on GameActivity's web view, so GameManager and the ad SDK report through the same
 * path. Game packs are unpacked under files/web/<version>, whose path is stored through
 * GameApplication and read back by runtimeStart and clearFileCache.
 */
package com.web.game.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.web.game.GameActivity;
import com.web.game.GameApplication;
import com.web.game.GameManager;
import com.web.game.util.PermissionsChecker;
import com.web.game.util.UnzipUtil;
import com.web.game.util.Util;
import com.valrira.commonlib.Config;
import com.valrira.commonlib.entity.GameData;
import com.valrira.commonlib.entity.PayData;
import com.valrira.commonlib.interfaces.AndroidActions;
import com.valrira.commonlib.interfaces.JsActions;
import com.valrira.commonlib.screen.INotchScreen;
import com.valrira.commonlib.screen.NotchScreenManager;
import com.valrira.commonlib.screen.utils.ScreenUtil;
import com.valrira.commonlib.utils.CopyUtils;
import com.valrira.commonlib.utils.DeviceInfoUtils;
import com.valrira.commonlib.utils.JsonConvertUtils;
import com.valrira.commonlib.utils.LogUtils;
import com.valrira.commonlib.utils.UniversalID;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameJsBridge implements AndroidActions {
    /**
     * Application context taken in the constructor; file directories, permission checks, device
     * info and the updateApk intent all go through it.
     */
    private final Context context;
    private final WeakReference<WebView> webViewWeakReference;
    private final WeakReference<Activity> activityWeakReference;
    /**
     * Strong reference refreshed from activityWeakReference by synNoReturn and callAndroid; the
     * delegated actions and the getAppInfo, upgrade and cache tasks read this field rather than
     * the weak reference.
     */
    private Activity activity;
    private PayData lastPayData;
    /**
     * Set once in createJsActions; every callback to the page goes through this proxy.
     */
    public JsActions jsActions;
    private final GameManager gameManager;
    /**
     * files/web_asset, the root that loadFile and delFile resolve paths against, also reported to
     * the page as assetPath.
     */
    File webFile;
    /**
     * 权限检查类
     */
    private PermissionsChecker mPermissionsChecker;

    /**
     * Last download percentage sent by upgradePack; a new rate is only sent when it differs from
     * this value, and unzip progress is added on top of it. It is kept across upgradePack calls.
     */
    int lastRate = 0;

    public GameJsBridge(Activity activity, WebView webView) {
        this.context = activity.getApplicationContext();
        webFile = new File(context.getFilesDir(), "web_asset");
        mPermissionsChecker = new PermissionsChecker(context);
        activityWeakReference = new WeakReference<>(activity);
        this.activity = activity;
        webViewWeakReference = new WeakReference<>(webView);
        // createJsActions must run before attachJsActions and the ad SDK init, because both
        // receive the jsActions field, which is null until the proxy is built.
        createJsActions(activity);
        gameManager = GameManager.getInstance();
        gameManager.attachJsActions(jsActions);
        if (GameManager.getInstance().adSdk != null) {
            GameManager.getInstance().adSdk.init(jsActions);
        }
    }

    /**
     * 显示了addValue这种方式。
     * 这种可以获取异步返回值。
     *
     * @param data 带callback的异步请求。
     */
    @JavascriptInterface
    public void async(Object data, final CompletionHandler handler) {
        // Only addValue is handled, e.g. {"action":"addValue","params":{"v1":3,"v2":4}} completes
        // the handler with 7. Other actions and parse errors never call the handler; errors are
        // only logged.
        try {
            JSONObject js = new JSONObject((String) data);
            String action = js.optString("action");
            JSONObject params = js.optJSONObject("params");
            switch (action) {
                case "addValue":
                    handler.complete(params.optInt("v1") + params.optInt("v2"));
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    /**
     * 不关心返回值，类似于发消息给Java， Js向Java发消息的。使用这种方式。
     */
    @JavascriptInterface
    public void synNoReturn(Object data) {
        // Ignores the message once the activity is gone or finishing, then stores it in the
        // activity field so the delegated actions use the live instance.
        Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing())
            return;
        this.activity = activity;
        try {
            JSONObject js = new JSONObject((String) data);
            String action = js.optString("action");
            JSONObject params = js.optJSONObject("params");
            switch (action) {
                case "login":
                    login();
                    break;
                case "showBanner":
                    gameManager.showBanner();
                    break;
                case "hideBanner":
                    gameManager.hideBanner();
                    break;
                case "showInterstitial":
                    gameManager.showInterstitial(params.optString("placementName"));
                    break;
                case "showRewardedVideo":
                    gameManager.showRewardedVideo(params.optString("placementName"), jsActions);
                    break;
                case "upgradePack":
                    // Runs only when params exist; a missing version or url becomes an empty
                    // string and a missing id becomes 0 through optString and optInt.
                    if (params != null)
                        upgradePack(
                                params.optString("version"),
                                params.optString("url"),
                                params.optInt("id")
                        );
                    break;
                case "runtimeStart":
                    runtimeStart();
                    break;
                // Besides hiding the loading mask, this sends test calls to the page handlers
                // addValueT (with 3 and 4), test.test1 and test.test2, and only logs their
                // replies.
                case "hideFirstLoading":
                    hideFirstLoading();
                    //测试发送数据给网页
                    ((GameActivity)(activity)).webView.callHandler("addValueT", new Object[]{3,4}, new OnReturnValue<Integer>(){
                        @Override
                        public void onValue(Integer retValue) {
                            LogUtils.d("addValueT===" + retValue);
                        }
                    });
                    ((GameActivity)(activity)).webView.callHandler("test.test1", new OnReturnValue<String>(){
                        @Override
                        public void onValue(String retValue) {
                            LogUtils.d("jsbridge", "Namespace test.test1: " + retValue);
                        }
                    });
                    ((GameActivity)(activity)).webView.callHandler("test.test2", new OnReturnValue<String>(){
                        @Override
                        public void onValue(String retValue) {
                            LogUtils.d("jsbridge", "Namespace test.test2: " + retValue);
                        }
                    });
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    /**
     * 需要返回值
     * 同步返回数据给js界面
     *
     * @throws JSONException
     */
    @JavascriptInterface
    public Object synHasReturn(Object data) throws JSONException {
        // There is no try here, so a malformed payload throws JSONException back to the bridge
        // caller. Returns v1+v2 for addValue, the video count, or the universal ID; any other
        // action echoes the original data back.
        JSONObject js = new JSONObject((String) data);
        String action = js.optString("action");
        JSONObject params = js.optJSONObject("params");
        switch (action) {
            case "addValue":
                return params.optInt("v1") + params.optInt("v2");
            case "getVideoCount":
                LogUtils.d("AdManager", "" + gameManager.getVideoCount());
                return gameManager.getVideoCount();
            case "getUniversalID":
                return UniversalID.getUniversalID(context);
        }
        return data;
    }

    /***
     * 回调给js端
     */
    private void callJs(String action, JSONObject paramsJson) {

        // Skipped when the activity is gone or finishing. Sends [action, params] to the page's
        // NativeToJS handler through GameActivity's webView, so the activity must be a
        // GameActivity; the reply is ignored.
        Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing())
            return;
        ((GameActivity)(activity)).webView.callHandler("NativeToJS", new Object[]{action,paramsJson}, new OnReturnValue<Integer>(){

            @Override
            public void onValue(Integer retValue) {

            }
        });

    }

    @JavascriptInterface
    public void callAndroid(String json) {
        // Same liveness check and activity refresh as synNoReturn; this is the main entry for page
        // requests.
        Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        this.activity = activity;
        try {
            JSONObject js = new JSONObject(json);
            String action = js.optString("action");
            JSONObject params = js.optJSONObject("params");
            switch (action) {
                case "login":
                    login();
                    break;
                case "realName":
                    realName();
                    break;
                case "pay":
                    // If params cannot be mapped to PayData, the page gets onPayFailed with an
                    // empty object and no pay flow starts; otherwise the raw params travel along
                    // in jsParams.
                    PayData payData = JsonConvertUtils.jsonToBean(params, PayData.class);
                    if (payData == null) {
                        LogUtils.e("解析payData失败");
                        jsActions.onPayFailed(new JSONObject());
                    } else {
                        payData.jsParams = params;
                        pay(payData);
                    }
                    break;
                case "exit":
                    exit();
                    break;
                case "getAppInfo":
                    getAppInfo();
                    break;
                case "upgradePack":
                    if (params != null)
                        upgradePack(
                                params.optString("version"),
                                params.optString("url"),
                                params.optInt("id")
                        );
                    break;
                case "runtimeStart":
                    runtimeStart();
                    break;
                case "copyToClip":
                    if (params != null)
                        copyToClip(params.optString("content"));
                    break;
                case "hideFirstLoading":
                    hideFirstLoading();
                    break;
                case "updateApk":
                    // With no params the url is empty, which makes updateApk fall back to the
                    // store metadata or a generic app-market intent.
                    updateApk(params != null ? params.optString("url") : "");
                    break;
                case "clearWebCache":
                    clearWebCache();
                    break;
                case "clearFileCache":
                    clearFileCache();
                    break;
                case "loadFile":
                    if (params != null)
                        loadFile(params.optString("url"), params.optString("savePath"), js.optInt("id"));
                    break;
                case "delFile":
                    if (params != null)
                        delFile(params.optString("file"));
                    break;
                case "reportData":
                    // A reportData payload that fails to map is only logged; the page gets no
                    // reply.
                    GameData gameData = JsonConvertUtils.jsonToBean(params, GameData.class);
                    if (gameData == null) {
                        LogUtils.e("解析gameData失败");
                    } else {
                        reportData(gameData);
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 代理实现JsAction
     */
    private void createJsActions(Activity activity) {
        if (jsActions == null) {
            // Built once per bridge. Each proxied call becomes callJs(methodName, json), with the
            // first argument stored under "params", e.g. onLoadFileComplete(result, 7) sends
            // {"params": result, "id": 7}.
            jsActions = (JsActions) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{JsActions.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    JSONObject json = new JSONObject();
                    if (args != null && args.length > 0) {
                        json.put("params", args[0]);
                    }
                    String action = method.getName();
                    // onLoadFileComplete also carries the request id from its second argument, so
                    // the page can match the reply to its loadFile call.
                    if ("onLoadFileComplete".equals(method.getName())) {
                        json.put("id", args[1]);
                    }
                    callJs(action, json);
                    // After the page has been told, onExitConfirm also closes the activity passed
                    // to the constructor.
                    if (action.equals("onExitConfirm")) {
                        activity.finish();
                    }
                    LogUtils.d("jsActions json = " + json);
                    // The handler always returns null, so JsActions methods are used as void
                    // calls; a primitive return type would fail when the null is unboxed.
                    return null;
                }
            });
        }
    }

    @Override
    public void hideFirstLoading() {
        // The Handler is created inside runOnUiThread so it binds to the main looper. The mask is
        // hidden one second later, and the cast requires a GameActivity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ((GameActivity) activity).maskView.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void login() {
        // Login, real-name, pay and exit all hand the current activity and the proxy to
        // GameManager, which reports outcomes back to the page through jsActions.
        gameManager.login(activity, jsActions);
    }

    @Override
    public void reportData(GameData gameData) {
        gameManager.report(activity, gameData);
    }

    @Override
    public void realName() {
        gameManager.realName(activity, jsActions);
    }

    @Override
    public void pay(PayData payData) {
        this.lastPayData = payData;
        gameManager.pay(activity, payData, jsActions);
    }


    @Override
    public void exit() {
        gameManager.exit(activity, jsActions);
    }

    @Override
    public void getAppInfo() {
        // Collects device, app and screen data into one object; imei, mac and networkType are
        // empty strings whenever the checker reports READ_PHONE_STATE as lacking.
        JSONObject paramsMap = new JSONObject();
        try {
            paramsMap.put("sdkVersionName", Config.SDK_VERSION_NAME);
            paramsMap.put("model", Build.MODEL);
            paramsMap.put("platform", "android");
            paramsMap.put("manufacture", Build.MANUFACTURER);
            paramsMap.put("sdkVersionCode", String.valueOf(Config.SDK_VERSION_CODE));
            paramsMap.put("androidVersionName", Build.VERSION.RELEASE);
            paramsMap.put("androidVersionCode", String.valueOf(Build.VERSION.SDK_INT));
            paramsMap.put("imei",
                    !mPermissionsChecker.lacksPermissions(Manifest.permission.READ_PHONE_STATE)
                            ? DeviceInfoUtils.getImei(context) : ""
            );
            paramsMap.put("appVersionCode", String.valueOf(DeviceInfoUtils.getAppVersionCode(context)));
            paramsMap.put("appVersionName", DeviceInfoUtils.getAppVersionName(context));
            paramsMap.put("appName", DeviceInfoUtils.getAppName(context));
            paramsMap.put("packageName", context.getPackageName());
            paramsMap.put("mac",
                    !mPermissionsChecker.lacksPermissions(Manifest.permission.READ_PHONE_STATE)
                            ? DeviceInfoUtils.getMac(context) : ""
            );
            paramsMap.put("androidId", DeviceInfoUtils.getAndroidId(context));
            paramsMap.put("gameId", DeviceInfoUtils.getGameId(context));
            paramsMap.put("platId", DeviceInfoUtils.getPlatId(context));
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            paramsMap.put("screenWidth", dm.widthPixels);
            paramsMap.put("screenHeight", dm.heightPixels);
            paramsMap.put("screenIsPortrait", ScreenUtil.isPortrait(activity));
            paramsMap.put("uuid", DeviceInfoUtils.getUuid(context));
            paramsMap.put("openTimes", DeviceInfoUtils.getOpenTimes(context));
            paramsMap.put("networkType",
                    !mPermissionsChecker.lacksPermissions(Manifest.permission.READ_PHONE_STATE)
                            ? DeviceInfoUtils.getNetworkType(context) : ""
            );
            // The trailing slash lets the page append relative file paths, like the savePath
            // values used with loadFile.
            paramsMap.put("assetPath", webFile.getAbsolutePath() + "/");
            // The result is sent only from this callback, after notch data is added. A failure
            // while adding notch data is swallowed so the other keys still reach the page, and
            // notchRects is left out when there are no rects.
            NotchScreenManager.getInstance().getNotchInfo(activity, new INotchScreen.NotchScreenCallback() {
                @Override
                public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                    try {
                        paramsMap.put("hasNotch", notchScreenInfo.hasNotch);
                        paramsMap.put("displayFrame", ScreenUtil.getContentViewDisplayFrame(activity).toShortString());
                        List<Rect> rects = notchScreenInfo.notchRects;
                        if (rects != null && rects.size() > 0) {
                            JSONArray rectsArr = new JSONArray();
                            for (Rect r : rects) {
                                rectsArr.put(r.toShortString());
                            }
                            paramsMap.put("notchRects", rectsArr);
                        }
                    } catch (Exception ignored) {
                    }
                    jsActions.onAppInfoResult(paramsMap);
                }
            });
        } catch (Exception e) {
            // If any earlier lookup or put throws, nothing is sent to the page.
            LogUtils.e("getAppInfo", e);
        }
    }

    @Override
    public void upgradePack(String version, final String downloadUrl, final int id) {
        LogUtils.d("upgradePack..." + downloadUrl);
        LogUtils.d("version..." + version);
        // gameDir is files/web/<version>. isWithinDir rejects a version such as "../x", which
        // resolves to files/x, and the page then gets onUpgradeError instead of a download.
        final File gameDir = new File(new File(activity.getFilesDir(), "web"), version);
        if (!isWithinDir(new File(activity.getFilesDir(), "web"), gameDir)) {
            LogUtils.e("upgradePack invalid version: " + version);
            jsActions.onUpgradeError("invalid version: " + version);
            return;
        }
        PRDownloader.download(downloadUrl, gameDir.getAbsolutePath(), "game.zip")
                .build()
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        long current = progress.currentBytes;
                        long total = progress.totalBytes;
                        // Percentage of bytes received, e.g. 512 of 2048 bytes gives 25, and 25 is
                        // sent only if the stored lastRate was different.
                        int rate = (int) (current / (double) total * 100);
                        //总大小未知时（<=0）不上报进度
                        if (total > 0 && rate != lastRate) {
                            LogUtils.d("download onProgress: " + rate);
                            jsActions.onUpgradeProgress(JsActions.Params.makeUpgradeProgress(rate));
                            lastRate = rate;
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        LogUtils.d("download onDownloadComplete");

                        // Unzipping runs on the disk executor instead of inside the download
                        // callback.
                        GameApplication.appExecutors.diskIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    UnzipUtil.unzipGame(gameDir, new File(gameDir, "game.zip"), new UnzipUtil.onProgressChangeListener() {
                                        @Override
                                        public void onProgressChange(int progress) {
                                            LogUtils.d("unzip onProgress:" + progress);

                                            // Unzip progress is added to the last download rate,
                                            // e.g. a lastRate of 100 and unzip progress of 40 are
                                            // reported as 140.
                                            int totalProgress = lastRate + progress;
                                            jsActions.onUpgradeProgress(JsActions.Params.makeUpgradeProgress(totalProgress));
                                        }
                                    });

                                    String gameDirPath = gameDir.getPath();
                                    LogUtils.i("onDownloadComplete，gameDirPath = " + gameDirPath);
                                    // Stores the unpacked index.html path together with its
                                    // version; runtimeStart loads this path and clearFileCache
                                    // keeps this version's directory.
                                    GameApplication.putGameVersion(activity, new GameApplication.GameVersion(
                                            gameDirPath + "/index.html", version
                                    ));
                                    jsActions.onUpgradeComplete();
                                } catch (Exception e) {
                                    LogUtils.e("onDownloadComplete", e);
                                    jsActions.onUpgradeError("onDownloadComplete: " + e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        LogUtils.e("下载失败" + error);

                        LogUtils.e("下载失败: isServerError = " + error.isServerError() + "; isConnectionError = " + error.isConnectionError());
                        jsActions.onUpgradeError("下载失败: isServerError = " + error.isServerError() + "; isConnectionError = " + error.isConnectionError());
                    }
                });
    }

    @Override
    public void runtimeStart() {
        // WebView calls must run on the main thread; nothing loads if the view has already been
        // collected.
        GameApplication.appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                WebView webView = webViewWeakReference.get();
                if (webView != null) {
                    webView.loadUrl(GameApplication.getGameVersion(activity).gamePath);
                }
            }
        });
    }

    @Override
    public void clearFileCache() {
        GameApplication.appExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // Deletes every entry under files/web except the one named after the stored
                // version, e.g. with version 1.2 and directories 1.1 and 1.2, only 1.1 goes.
                final GameApplication.GameVersion gameVersion = GameApplication.getGameVersion(activity);

                File[] files = new File(activity.getFilesDir(), "web").listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return !pathname.getName().equals(gameVersion.gameVersion);
                    }
                });
                // A missing web directory makes listFiles return null, and the task ends.
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    Util.deleteFile(file);
                }
            }
        });
    }

    @Override
    public void copyToClip(String content) {
        // Reports the clipboard outcome to the page either way.
        if (CopyUtils.copyToClip(activity, content)) {
            jsActions.onCopySuccess();
        } else {
            jsActions.onCopyFailed();
        }
    }

    @Override
    public void updateApk(final String url) {
        GameApplication.appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String market = DeviceInfoUtils.getStringMetadata(context, "MARKET");
                    Intent intent;
                    if (!TextUtils.isEmpty(market)) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                        intent.setPackage(market);
                    } else if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                    } else {
                        intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_APP_MARKET);
                    }
                    // NEW_TASK is required because the start goes through the application context,
                    // not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Failures such as no matching app are only logged.
                    LogUtils.e("updateApk error " + e.toString());
                }
            }
        });
    }

    @Override
    public void clearWebCache() {
        GameApplication.appExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // Passes the whole app cache directory to Util.deleteFile on the disk executor;
                // the page gets no reply.
                File file = new File(context.getCacheDir().getAbsolutePath());
                Util.deleteFile(file);
            }
        });
    }

    @Override
    public void loadFile(final String url, final String savePath, final int loadId) {
        LogUtils.d("loadFile invoked");
        // savePath is resolved under web_asset and rejected if it leaves that directory. Failure
        // replies use code 1 with an empty path and size 0; success uses code 0 with savePath and
        // the saved file's length.
        if (!isWithinDir(webFile, new File(webFile, savePath))) {
            LogUtils.d(savePath + " error");
            jsActions.onLoadFileComplete(
                    JsActions.Params.makeLoadFileResult(url, 1, "", 0L),
                    loadId);
            return;
        }
        // The saved file is web_asset/savePath, the same file that onDownloadComplete measures.
        PRDownloader.download(url, webFile.getAbsolutePath(), savePath)
                .build()
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        LogUtils.d(savePath + " onDownloadComplete ========== " + savePath);
                        File file = new File(webFile.getAbsolutePath(), savePath);
                        jsActions.onLoadFileComplete(
                                JsActions.Params.makeLoadFileResult(url, 0, savePath, file.length()),
                                loadId);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        LogUtils.d(savePath + " error");
                        jsActions.onLoadFileComplete(
                                JsActions.Params.makeLoadFileResult(url, 1, "", 0L),
                                loadId);
                    }
                });
    }

    @Override
    public void delFile(final String filePath) {
        GameApplication.appExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(webFile, filePath);
                LogUtils.d("del file " + file.getAbsolutePath());
                // Short-circuiting means a path outside web_asset is never passed to deleteFile;
                // the reply is 0 only when both the check and the delete succeed.
                boolean result = isWithinDir(webFile, file) && Util.deleteFile(file);
                // 0 表示删除成功，1 表示失败
                jsActions.onDelFileComplete(JsActions.Params.makeDelFileResult(result ? 0 : 1));
            }
        });
    }


    /**
     * Compares canonical paths, which resolve "..". The separator suffix stops a sibling such as
     * files/web-old from matching the base files/web. The base itself counts as inside, and an
     * IOException counts as outside.
     */
    private static boolean isWithinDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void evaluateJavascript(final JSONObject params) {
        GameApplication.appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                WebView webView = webViewWeakReference.get();
                if (webView != null) {
                    // Wraps the params in a CallJs(...) call. Before KITKAT the javascript: URL is
                    // loaded; later versions use evaluateJavascript and log the returned value.
                    String jsString = "javascript:CallJs(" + params.toString() + ")";
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        webView.loadUrl(jsString);
                    } else {
                        webView.evaluateJavascript(jsString, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                LogUtils.i("onReceiveValue : " + value);
                            }
                        });

                    }
                }
            }
        });
    }

}
