/*
 * Checks the page-to-Java bridge through both entry points the page uses: the apk interface's
 * callAndroid with an action JSON, and _dsbridge.call in its syn, async and echo forms. Answers
 * are read back from what reached the page. They come either as NativeToJS handler calls, parsed
 * by the PageTest helpers, or as the JSON string that a synchronous call returns.
 */
package com.web.game;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.web.game.bridge.GameJsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's calls into Java and the answers that reach it. */
public class BridgeTest extends PageTest {

    @Test
    public void appInfoHasDeviceAndAppFieldsAndPhoneStateOnesOnlyWithThePermission() throws Exception {
        // getAppInfo answers with an onAppInfoResult message whose params hold the device and app
        // fields.
        JSONObject info = nativeToJs(callAndroid("{\"action\":\"getAppInfo\"}"), "onAppInfoResult").getJSONObject("params");
        assertEquals("android", info.getString("platform"));
        assertEquals("1.0.0", info.getString("appVersionName"));
        assertEquals("YOUR_GAME_ID", info.getString("gameId"));
        assertTrue(info.getBoolean("screenIsPortrait"));
        assertFalse(info.getBoolean("hasNotch"));
        assertTrue(info.getString("displayFrame").startsWith("[0,0]"));
        assertTrue(info.getString("assetPath").endsWith("/files/web_asset/"));
        // While READ_PHONE_STATE is granted, mac is filled in.
        assertEquals("02:00:00:00:00:00", info.getString("mac"));

        // Denying the permission afterwards shows it is checked on every call. The phone-state
        // fields then come back as empty strings, not missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        info = nativeToJs(callAndroid("{\"action\":\"getAppInfo\"}"), "onAppInfoResult").getJSONObject("params");
        assertEquals("", info.getString("mac"));
        assertEquals("", info.getString("imei"));
        assertEquals("", info.getString("networkType"));
    }

    @Test
    public void copyToClipPutsTheTextOnTheClipboard() throws Exception {
        assertTrue(nativeToJs(callAndroid("{\"action\":\"copyToClip\",\"params\":{\"content\":\"ABC123\"}}"), "onCopySuccess") != null);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void badJsonOrMissingParamsAreLoggedAndNothingBreaks() throws Exception {
        // Text that is not JSON sends nothing to the page and is logged as a JSONException.
        assertEquals("", callAndroid("not json"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("JSONException")));
        // copyToClip without params also sends nothing, and the next valid call still works, so a
        // failure leaves the bridge usable.
        assertEquals("", callAndroid("{\"action\":\"copyToClip\"}"));
        assertTrue(nativeToJs(callAndroid("{\"action\":\"copyToClip\",\"params\":{\"content\":\"x\"}}"), "onCopySuccess") != null);
    }

    @Test
    public void hideFirstLoadingHidesTheMaskASecondLater() throws Exception {
        // The mask stays visible right after the call and is gone once the main looper advances
        // one second.
        callAndroid("{\"action\":\"hideFirstLoading\"}");
        assertEquals(View.VISIBLE, activity.maskView.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.maskView.getVisibility());
    }

    @Test
    public void hideFirstLoadingBySynNoReturnCallsThePageHandlersAndTakesTheirAnswer() throws Exception {
        // Through synNoReturn, hideFirstLoading first calls three page handlers in order:
        // addValueT with [3,4], then test.test1 and test.test2.
        ds("synNoReturn", "{\"action\":\"hideFirstLoading\"}");
        List<JSONObject> calls = handlerCalls(seen());
        assertEquals("addValueT", calls.get(0).getString("method"));
        assertEquals("[3,4]", calls.get(0).getString("data"));
        assertEquals("test.test1", calls.get(1).getString("method"));
        assertEquals("test.test2", calls.get(2).getString("method"));
        // Answering addValueT's callbackId through _dsb.returnValue with data 7 and complete true
        // makes Java log addValueT===7.
        ds("_dsb.returnValue", new JSONObject().put("id", calls.get(0).getInt("callbackId")).put("data", 7).put("complete", true));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("addValueT===7")));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.maskView.getVisibility());
    }

    @Test
    public void synHasReturnAnswersAtOnce() throws Exception {
        // getVideoCount answers at once with the count GameManager holds, wrapped as code 0 plus
        // data.
        int count = GameManager.getInstance().getVideoCount();
        assertEquals("{\"code\":0,\"data\":" + count + "}", ds("synHasReturn", "{\"action\":\"getVideoCount\"}"));
        // getUniversalID returns a non-empty id and gives the same string again on a second call.
        JSONObject id = new JSONObject((String) ds("synHasReturn", "{\"action\":\"getUniversalID\"}"));
        assertFalse(id.getString("data").isEmpty());
        assertEquals(id.toString(), ds("synHasReturn", "{\"action\":\"getUniversalID\"}"));
        // An action the syn handler does not know is returned whole as data, still with code 0.
        String other = "{\"action\":\"other\"}";
        assertEquals(new JSONObject().put("code", 0).put("data", other).toString(), ds("synHasReturn", other));
    }

    @Test
    public void asyncAndEchoAnswerThroughThePageCallback() throws Exception {
        // The async form carries the data and a _dscbstub callback name. addValue with 2 and 5
        // answers through that callback with data 7, then deletes the callback from window.
        GameLauncher.page(activity, "_dsbridge", "call", "async " + new JSONObject()
                .put("data", "{\"action\":\"addValue\",\"params\":{\"v1\":2,\"v2\":5}}").put("_dscbstub", "dscb0"));
        assertEquals("dscb0({\"code\":0,\"data\":7}.data);delete window.dscb0;", seen());
        // echo.syn returns its input at once, while echo.asyn answers through the named callback.
        assertEquals("{\"code\":0,\"data\":\"hi\"}", ds("echo.syn", "hi"));
        GameLauncher.page(activity, "_dsbridge", "call", "echo.asyn {\"data\":\"hi\",\"_dscbstub\":\"dscb1\"}");
        assertEquals("dscb1({\"code\":0,\"data\":\"hi\"}.data);delete window.dscb1;", seen());
    }

    @Test
    public void javaActionsReachThePageAsNativeToJs() throws Exception {
        // Fetches the object registered as the apk interface on the WebView, so its Java-side
        // actions can be called directly.
        GameJsBridge bridge = (GameJsBridge) shadowOf((android.webkit.WebView) activity.webView.getView()).getJavascriptInterface("apk");
        // onLoadFileComplete sends the given id next to params, while onLoginCancel sends an empty
        // object.
        bridge.jsActions.onLoadFileComplete(new JSONObject().put("code", 0), 7);
        bridge.jsActions.onLoginCancel();
        String seen = seen();
        assertEquals("{\"params\":{\"code\":0},\"id\":7}", nativeToJs(seen, "onLoadFileComplete").toString());
        assertEquals("{}", nativeToJs(seen, "onLoginCancel").toString());
    }

    @Test
    public void clearWebCacheEmptiesTheCacheFolder() throws Exception {
        java.io.File cached = new java.io.File(activity.getCacheDir(), "page.js");
        assertTrue(cached.createNewFile());
        callAndroid("{\"action\":\"clearWebCache\"}");
        // The test waits before checking, because the clearing ends after callAndroid returns.
        GameLauncher.waitFor(300);
        assertFalse(cached.exists());
    }
}
