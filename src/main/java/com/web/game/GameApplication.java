/*
 * Starts the channel SDK through GameManager when the process starts and decides which game page
 * to load. The installed game path and version are kept in shared preferences, and getGameVersion
 * turns them into a file URL with query parameters, falling back to the bundled asset page.
 */
package com.web.game;

import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.valrira.ChannelApplication;
import com.valrira.commonlib.interfaces.InitCallback;
import com.valrira.commonlib.utils.CommonSpUtils;
import com.valrira.commonlib.utils.DeviceInfoUtils;
import com.valrira.commonlib.utils.LogUtils;

import java.io.File;

public class GameApplication extends ChannelApplication {

    /**
     * Shared executors; GameManager posts its channel calls to the main-thread executor.
     */
    public static final AppExecutors appExecutors = new AppExecutors();
    private static final String GAME_VERSION = "gameVersion";
    private static final String GAME_PATH = "gamePath";

    public static class GameVersion {
        public String gamePath;
        public String gameVersion;

        public GameVersion(String gamePath, String gameVersion) {
            this.gamePath = gamePath;
            this.gameVersion = gameVersion;
        }
    }

    /**
     * Both accessors are static synchronized on the class, so writing version and path cannot
     * interleave with a read.
     */
    public static synchronized void putGameVersion(Context context, GameVersion version) {
        LogUtils.d("GameVersion putGameVersion " + version.toString());
        CommonSpUtils.putString(context, GAME_VERSION, version.gameVersion);
        CommonSpUtils.putString(context, GAME_PATH, version.gamePath);
    }

    public static synchronized GameVersion getGameVersion(Context context) {
        LogUtils.d("GameVersion getGameVersion");
        String version = CommonSpUtils.getString(context, GAME_VERSION);
        String path = CommonSpUtils.getString(context, GAME_PATH);
        // An empty or missing stored path falls back to the bundled page with version "0", so a
        // deleted download is not loaded.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = "file:///android_asset/web/index.html";
            version = "0";
        } else {
            path = "file:///" + path;
        }

        // The query is appended in both cases, giving the page URL followed by
        // ?gameId=...&plat=...&channel=... with the device's ids.
        path += "?gameId=" + DeviceInfoUtils.getGameId(context)
                + "&plat=" + DeviceInfoUtils.getPlatId(context)
                + "&channel=" + DeviceInfoUtils.getChannelId(context);

        return new GameVersion(path, version);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it follows super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GameManager.getInstance().init(this, new InitCallback() {
            @Override
            public void result(int code) {
                // The callback only logs; codes other than the two handled cases are ignored.
                switch (code) {
                    case InitCallback.INIT_SUCCESS:
                        LogUtils.i("渠道SDK初始化成功");
                        break;

                    case InitCallback.INIT_FAILED:
                        LogUtils.i("渠道SDK初始化失败");
                    break;
                }
            }
        });

    }
}
