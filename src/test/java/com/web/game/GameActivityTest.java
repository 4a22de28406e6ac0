/*
 * Checks what GameActivity does on its own: it sends lifecycle events and console errors to the
 * page, shows alerts, routes link clicks, handles the back key and opens app updates. Output is
 * read through seen, where started activities, toasts and dialogs appear as text lines beside the
 * page's handler calls.
 */
package com.web.game;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GameActivity's own part: lifecycle, the page's console, alerts and links, the back key, updates. */
public class GameActivityTest extends PageTest {

    /**
     * The game's web view wrapper hands out the Android WebView through getView.
     */
    private WebView page() {
        return (WebView) activity.webView.getView();
    }

    @Test
    public void lifecycleReachesThePage() throws Exception {
        // Each lifecycle step reaches the page as a NativeToJS message of the same name.
        game.pause();
        assertNotNull(nativeToJs(seen(), "onPause"));
        game.resume();
        assertNotNull(nativeToJs(seen(), "onResume"));
        // Driving pause, stop and destroy sends onDestroy but no onResume.
        game.pause().stop().destroy();
        String seen = seen();
        assertNotNull(nativeToJs(seen, "onDestroy"));
        assertEquals(null, nativeToJs(seen, "onResume"));
    }

    @Test
    public void consoleErrorReachesThePage() throws Exception {
        // An error-level console message is forwarded as onConsoleError with its line, source and
        // text.
        shadowOf(page()).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("boom", "file:///game.js", 12, ConsoleMessage.MessageLevel.ERROR));
        JSONObject params = nativeToJs(seen(), "onConsoleError").getJSONObject("params");
        assertEquals(12, params.getInt("lineNumber"));
        assertEquals("file:///game.js", params.getString("sourceId"));
        assertEquals("boom", params.getString("message"));
    }

    @Test
    public void alertShowsADialogThatOnlyItsButtonCloses() {
        // An array holder, so the anonymous receiver can record the result.
        final boolean[] confirmed = {false};
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed[0] = result.getResult();
            }
        });
        // onJsAlert returns true, so the app shows its own dialog with the alert text.
        assertTrue(shadowOf(page()).getWebChromeClient().onJsAlert(page(), "file:///index.html", "hello", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("hello", shadowOf(dialog).getMessage());
        // The dialog cannot be cancelled, so only its button completes the JsResult; idle runs
        // pending main-looper work before the check.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void outsideLinksOpenInTheBrowserAndSameSiteLinksLoadInPlaceWithoutRequestedWith() {
        // While no page is loaded, a link is handled by starting a VIEW intent for it.
        assertTrue(shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), "https://example.com/news"));
        assertEquals("started: " + new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news")), seen());
        // Once the page is on example.com, a same-host link loads in place with an empty
        // X-Requested-With header.
        page().loadUrl("https://example.com/");
        seen();
        assertTrue(shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), "https://example.com/news"));
        assertEquals("https://example.com/news {X-Requested-With=}", seen());
        // A link ending in .apk is not overridden and logs nothing, so it is left to the WebView.
        assertFalse(shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), "https://example.com/game.apk"));
        assertEquals("", seen());
    }

    @Test
    public void backTwiceShowsTheExitDialogAndCancelTellsThePage() throws Exception {
        // The first back press only shows a toast; the second shows the exit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("toast: 再按一次退出游戏", seen());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("dialog: 确定退出游戏吗？", seen());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(nativeToJs(seen(), "onExitCancel"));
    }

    /**
     * Sends updateApk with the given params text, runs pending main-looper work, then returns the
     * next activity the app started.
     */
    private Intent updateApk(String params) throws Exception {
        GameLauncher.page(activity, "apk", "callAndroid", "{\"action\":\"updateApk\"" + params + "}");
        shadowOf(getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void updateApkOpensTheUrlTheStoreOrTheMarketChooser() throws Exception {
        // With a url and no MARKET entry in the app's meta-data, the url opens in a VIEW intent.
        Intent intent = updateApk(",\"params\":{\"url\":\"https://example.com/game.apk\"}");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/game.apk", intent.getDataString());

        // Without a url, a main intent in the app-market category opens.
        intent = updateApk("");
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_APP_MARKET));

        String pkg = activity.getPackageName();
        // With a MARKET package in the meta-data, the update goes to that store's details page for
        // this app, even when a url is given.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData.putString("MARKET", "com.bbk.appstore");
        intent = updateApk(",\"params\":{\"url\":\"https://example.com/game.apk\"}");
        assertEquals("market://details?id=" + pkg, intent.getDataString());
        assertEquals("com.bbk.appstore", intent.getPackage());
    }
}
