/*
 * Starts the vivo union SDK with the app id from Config and the given debug flag.
 */
package com.valrira.util;

import android.content.Context;

import com.valrira.Config;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * vivo联运SDK初始化
 */
public class VivoUnionHelper {

    public static void initSdk(Context context, boolean isDebug) {
        VivoUnionSDK.initSdk(context, Config.APP_ID, isDebug);
    }
}
