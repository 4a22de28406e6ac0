/*
 * Hosts the game in a full-screen WebView and links the page to native code. onCreate sets up the
 * window, creates the GameJsBridge inside initWebView, registers the bridge and an echo object
 * with the page, then loads the URL from GameApplication.getGameVersion, either at once or after
 * channel initialization for two platform ids. The activity's lifecycle callbacks are forwarded to
 * the GameManager singleton, and the WebView is paused, resumed and torn down alongside them. The
 * back key and JavaScript alerts are handled natively, and links that leave the page's host are
 * sent to the system browser.
 */
package com.web.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.web.game.bridge.DWebView;
import com.web.game.bridge.GameJsBridge;
import com.web.game.bridge.JsEchoApi;
import com.valrira.commonlib.interfaces.InitCallback;
import com.valrira.commonlib.screen.NotchScreenManager;
import com.valrira.commonlib.utils.CommonSpUtils;
import com.valrira.commonlib.utils.DeviceInfoUtils;
import com.valrira.commonlib.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameActivity extends Activity {

    /**
     * Request code matched in onRequestPermissionsResult; results for any other code are ignored
     * there.
     */
    private static final int PERMISSIONS_REQUEST = 2;

    /**
     * Null after onDestroy; the pause and resume handlers check for that before touching it.
     */
    public DWebView webView;
    public View maskView;
    /**
     * Created in initWebView, so it stays null until that runs; onKeyDown checks for null before
     * calling exit.
     */
    private GameJsBridge gameJsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been set.
        initWindow();
        setContentView(R.layout.activity_game);
        // GameManager.onCreate forwards this activity to the channel and ad managers by reflection
        // before any page is loaded.
        GameManager.getInstance().onCreate(this);
        webView = findViewById(R.id.game_container);
        DWebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        webView.addJavascriptObject(new JsEchoApi(), "echo");//添加到js注入对象中，注入JsEchoApi，别名 echo
        maskView = findViewById(R.id.mask_view);
        initWebView();
        // Registered here, after initWebView, because gameJsBridge is only constructed there and
        // would still be null earlier. The same object is also exposed to the page under the name
        // "apk" through addJavascriptInterface.
        webView.addJavascriptObject(gameJsBridge, null);//添加到js注入对象中，注入GameJsBridge内部的全部public可调用方法

        int platId = DeviceInfoUtils.getPlatId(this);
        LogUtils.e("plat_id=" + platId);
        //这两个平台需等渠道初始化完成后再加载游戏
        if (platId == 5118 || platId == 5119) {
            GameManager.getInstance().initInOnCreate(this, new InitCallback() {
                @Override
                public void result(int code) {
                    LogUtils.d("GameManager init success");
                    GameApplication.GameVersion gameVersion = GameApplication.getGameVersion(GameActivity.this);
                    webView.loadUrl(gameVersion.gamePath);
                }
            });
        } else {
            GameApplication.GameVersion gameVersion = GameApplication.getGameVersion(this);
            webView.loadUrl(gameVersion.gamePath);
        }
    }

    /**
     * Sets full screen, keeps the keyboard hidden at start and resizes the layout when it opens,
     * uses a translucent pixel format, lets content extend into the notch area and hides the
     * system bars.
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setFormat(PixelFormat.TRANSLUCENT);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        setHideNavigaitionBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System bar flags can be cleared while the window lacks focus, for example behind a
        // dialog, so they are applied again whenever focus returns.
        if (hasFocus) {
            setHideNavigaitionBar();
        }
    }

    /**
     * 强制隐藏底部虚拟按键
     */
    private void setHideNavigaitionBar() {
        // The immersive sticky flag exists from KitKat on; older versions keep their system bars.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long firstPressedTime;

    // 返回键：3秒内连按两次退出游戏
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a hint press at 10000 ms then another at 12000 ms gives 2000 < 3000 and
            // calls exit; a press at 14000 ms instead gives 4000, shows the hint again and
            // restarts the window from that moment.
            if (System.currentTimeMillis() - firstPressedTime < 3000) {
                if (gameJsBridge != null) {
                    gameJsBridge.exit();
                }
            } else {
                Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
                firstPressedTime = System.currentTimeMillis();
            }
            // The back key is always consumed, so the activity never finishes through default back
            // handling.
            return true;
        }
        // Other keys return false without calling super.onKeyDown, so Activity's default key
        // handling does not run for them.
        return false;
    }

    /**
     * 兼容Android版本，跨域问题
     */
    private void ResolveCrossDomain(WebSettings settings) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The setter is looked up and called through reflection, so a settings class
                // without it only raises NoSuchMethodException, which is printed and ignored. On
                // success, pages loaded from file URLs may access content from any origin.
                Method method = settings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(settings, true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置WebView的一些属性
     */
    private void initWebView() {
        // webView was assigned by findViewById in onCreate before this runs, so it is non-null
        // here.
        WebSettings settings = webView.getSettings();
        ResolveCrossDomain(settings);
        settings.setJavaScriptEnabled(true);// 允许运行JS脚本
        settings.setDomStorageEnabled(true);//打开DOM 储存API
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络加载数据
        settings.setAllowFileAccess(true);//允许WebView访问文件数据
        settings.setBuiltInZoomControls(false);//不使用内置的缩放机制
        settings.setSupportZoom(false);//关闭webview中缩放
        settings.setDisplayZoomControls(false);//隐藏webview缩放按钮
        // Lets scripts in file-URL pages read other file URLs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //调试开关，可以在chrome上检查
            DWebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }

        // The bridge gets this activity and the WebView; its public methods become callable from
        // the page.
        gameJsBridge = new GameJsBridge(this, webView);

        webView.addJavascriptInterface(gameJsBridge, "apk");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.d("shouldurl = " + url);
                //站外链接交给系统浏览器打开，不在带有JS桥的WebView中加载
                if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                //同站网页链接在当前WebView中加载，并清空X-Requested-With请求头
                if (url.startsWith("http") && !url.contains(".apk") && !url.contains(".mp4") && !url.contains(".mp3")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("X-Requested-With", "");
                    webView.loadUrl(url, extraHeaders);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LogUtils.i("onPageFinished url = " + url);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {


            //以不可取消的对话框显示js的alert
            @Override
            public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // confirm() releases the page's blocked alert() call; since the
                                // dialog cannot be cancelled, the OK button is the only way to do
                                // that.
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                // Returning true tells the WebView the alert was handled, so it shows no dialog of
                // its own.
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String message = consoleMessage.message();
                int lineNumber = consoleMessage.lineNumber();
                String sourceId = consoleMessage.sourceId();
                ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();

                final String log = "onConsoleMessage lineNumber =" + lineNumber + "\n" +
                        "sourceId = " + sourceId + "\n" +
                        "messageLevel = " + messageLevel + "\n" +
                        " message = " + message;
                // Only ERROR-level messages are logged and passed to GameManager, which hands them
                // to the attached JsActions if one is set; every message still reaches the default
                // handler below.
                if (messageLevel == ConsoleMessage.MessageLevel.ERROR) {
                    LogUtils.e(log);
                    GameManager.getInstance().onConsoleError(lineNumber, sourceId, message);
                }

                return super.onConsoleMessage(consoleMessage);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent instead of the one that started
        // the activity.
        setIntent(intent);
        GameManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GameManager notifies the page's JsActions and then the SDKs before the WebView is
        // dismantled.
        GameManager.getInstance().onDestroy(this);
        // Tear-down order: blank the page and set both clients to null so no further page
        // callbacks run here, remove the view from its parent, then destroy it and clear the field
        // so the other handlers skip it.
        if (webView != null) {
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameManager.getInstance().onPause(this);
        if (webView != null) {
            webView.onPause();
            // pauseTimers stops JavaScript timers while the activity is in the background;
            // onResume restarts them with resumeTimers.
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("===============onResume=============");
        GameManager.getInstance().onResume(this);
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameManager.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameManager.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameManager.getInstance().onRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameManager.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    private void checkPermissions() {
        // Once onRequestPermissionsResult stores this flag, the check is skipped on every later
        // call.
        boolean needNotCheck = CommonSpUtils.getBoolean(this, "NEED_NOT_CHECK_PERMISSION");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !needNotCheck) {
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            List<String> needPermissions = new ArrayList<>();

            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(permission);
                }
            }

            // Nothing is requested when both permissions are already held; otherwise the whole
            // array is requested, not just the missing ones, so results come back at indexes 0 and
            // 1 in this array's order.
            if (needPermissions.isEmpty()) {
                return;
            }

            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST) {
            LogUtils.i("permission result : \n" + permissions[0] + ":" + grantResults[0] + "\n" + permissions[1] + ":" + grantResults[1]);
            boolean permission1 = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean permission2 = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean showRationale1 = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            boolean showRationale2 = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]);
            // Example: phone state granted but storage denied with a rationale available leads to
            // the settings screen and the activity finishes. If both are granted, or a denial
            // comes with no rationale (the user chose not to be asked again), the else branch
            // stores the flag and checks stop.
            if ((!permission1 || !permission2) && (showRationale1 || showRationale2)) {
                Toast.makeText(this, "应用缺少SDK运行必须的权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();

                //引导用户到应用设置页手动授权
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
                finish();
            } else {
                CommonSpUtils.putBoolean(this, "NEED_NOT_CHECK_PERMISSION", true);
            }
        }
    }
}
