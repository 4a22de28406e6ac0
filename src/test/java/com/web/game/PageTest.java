package com.web.game;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Boots the app as GameLauncher does and plays the page's part. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameLauncher.PageShadow.class)
public abstract class PageTest {
    protected ActivityController<GameActivity> game;
    protected GameActivity activity;
    protected List<String> started;
    /**
     * This is the prefix of every script that calls a page handler. The JSON argument lies between
     * it and the closing parenthesis.
     */
    private static final String HANDLE = "window._handleMessageFromNative(";

    @Before
    public void startGame() throws Exception {
        game = GameLauncher.start();
        activity = game.get();
        started = GameLauncher.seen();
    }

    /** apk.callAndroid(json), then what reached the page, joined. */
    protected String callAndroid(String json) throws Exception {
        GameLauncher.page(activity, "apk", "callAndroid", json);
        return seen();
    }

    /** _dsbridge.call(method, {"data":data}) as dsbridge's call(method, data) sends it. */
    protected Object ds(String method, Object data) throws Exception {
        return GameLauncher.page(activity, "_dsbridge", "call", method + " " + new JSONObject().put("data", data));
    }

    protected String seen() {
        return String.join("\n", GameLauncher.seen());
    }

    /** The second argument of the page's NativeToJS call for action in seen ({"params":…}), or null. */
    protected static JSONObject nativeToJs(String seen, String action) throws Exception {
        for (JSONObject info : handlerCalls(seen)) {
            // data holds the call's arguments as a JSON array string, and index 0 is the action
            // name.
            JSONArray data = new JSONArray(info.getString("data"));
            if (info.getString("method").equals("NativeToJS") && data.getString(0).equals(action)) {
                // Only the first matching call is returned, and later ones with the same action
                // are ignored.
                return data.getJSONObject(1);
            }
        }
        return null;
    }

    /** The page handlers that Java called in seen: {"method":…,"callbackId":…,"data":…}. */
    protected static List<JSONObject> handlerCalls(String seen) throws Exception {
        List<JSONObject> calls = new ArrayList<>();
        for (String line : seen.split("\n")) {
            if (line.startsWith(HANDLE)) {
                // Cuts off the prefix and the final ')'. Lines without the prefix are skipped.
                calls.add(new JSONObject(line.substring(HANDLE.length(), line.length() - 1)));
            }
        }
        return calls;
    }
}
