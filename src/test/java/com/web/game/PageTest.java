package com.web.game;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Boots the app as GameLauncher does and plays the page's part. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameLauncher.PageShadow.class)
public abstract class PageTest {
    protected ActivityController<GameActivity> game;
    protected GameActivity activity;
    protected List<String> started;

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
    protected Object ds(String method, String data) throws Exception {
        return GameLauncher.page(activity, "_dsbridge", "call", method + " " + new JSONObject().put("data", data));
    }

    protected String seen() {
        return String.join("\n", GameLauncher.seen());
    }
}
