/*
 * Stand-in for the vivo ad SDK (com.vivo.mobilead), which no registry here serves and which needs vivo's
 * ad service: a plain local version that lets the game's code run. Its banner is a solid-colour view.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.Log;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String mediaId) {
        Log.i("VivoAdManager", "init mediaId=" + mediaId);
    }
}
