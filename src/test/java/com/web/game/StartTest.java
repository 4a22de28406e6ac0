/*
 * Checks what the page test setup has launched: the page URL carries the game id, platform and
 * channel query, the WebView exposes a GameJsBridge under the name apk, and page debugging is off.
 */
package com.web.game;

import com.web.game.bridge.GameJsBridge;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends PageTest {

    @Test
    public void splashAsksPermissionsThenGameLoadsThePageWithTheBridge() throws Exception {
        assertTrue(started.contains("file:///android_asset/web/index.html?gameId=YOUR_GAME_ID&plat=0&channel=vivo"));
        Object apk = shadowOf((android.webkit.WebView) activity.webView.getView()).getJavascriptInterface("apk");
        assertTrue(apk instanceof GameJsBridge);
        assertFalse("a release build can't be inspected", GameLauncher.PageShadow.debugging);
        // A synHasReturn addValue call with v1 1 and v2 2 must answer exactly the compact JSON
        // code 0 with data 3.
        assertEquals("{\"code\":0,\"data\":3}", ds("synHasReturn", "{\"action\":\"addValue\",\"params\":{\"v1\":1,\"v2\":2}}"));
    }
}
