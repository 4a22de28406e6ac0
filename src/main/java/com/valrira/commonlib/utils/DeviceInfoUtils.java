/*
 * Gathers device and app details: manifest meta-data ids, telephony, Wi-Fi and network data,
 * package version and name, a persistent id and a launch counter. Several getters catch failures,
 * log them and return an empty string or 0, so callers still get a value without the permission or
 * service. The launch counter and the universal id are kept through CommonSpUtils, in the shared
 * common preferences.
 */
package com.valrira.commonlib.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

/**
 * 设备与应用信息；设备拒绝提供的信息返回空字符串
 */
public class DeviceInfoUtils {
    /**
     * Preference key holding the launch count as a decimal string.
     */
    private static final String OPEN_TIMES = "OPEN_TIMES";
    /**
     * -1 means this process has not counted its launch yet.
     */
    private static int openTimes = -1;

    /**
     * 当前进程是否不是主进程
     */
    public static boolean isRemoteProcess(Context context) {
        // Finds this pid in the running-process list. The main process name equals the package
        // name, so any other name means a secondary process. A null list or no match gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return !context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    public static String getStringMetadata(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Any meta-data type is turned into text: an integer value 123 becomes "123". A
            // missing key or no meta-data bundle gives an empty string.
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            LogUtils.e("getStringMetadata " + name, e);
            return "";
        }
    }

    public static String getGameId(Context context) {
        return getStringMetadata(context, "GAME_ID");
    }

    public static int getPlatId(Context context) {
        String platId = getStringMetadata(context, "PLAT_ID");
        // An empty or missing PLAT_ID gives 0; non-numeric text makes parseInt throw to the
        // caller.
        return TextUtils.isEmpty(platId) ? 0 : Integer.parseInt(platId);
    }

    public static String getChannelId(Context context) {
        return getStringMetadata(context, "CHANNEL_ID");
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null id becomes empty; any exception, such as a missing phone permission, is
            // logged and also gives empty.
            return nonNull(tm.getDeviceId());
        } catch (Exception e) {
            LogUtils.w("getImei: " + e);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null address or a failing call both yield an empty string.
            return nonNull(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            LogUtils.w("getMac: " + e);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network gives an empty string; otherwise the type name is returned, such
            // as WIFI or MOBILE.
            return info == null ? "" : nonNull(info.getTypeName());
        } catch (Exception e) {
            LogUtils.w("getNetworkType: " + e);
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getUuid(Context context) {
        return UniversalID.getUniversalID(context);
    }

    /**
     * 应用启动的次数，每个进程只计一次
     */
    public static synchronized int getOpenTimes(Context context) {
        // Cached per process under the class lock. The first call reads the saved count, adds one
        // and saves it back; later calls return the cached value. A saved "4" gives 5 for the
        // whole process, and nothing saved gives 1.
        if (openTimes < 0) {
            String saved = CommonSpUtils.getString(context, OPEN_TIMES);
            openTimes = (TextUtils.isEmpty(saved) ? 0 : Integer.parseInt(saved)) + 1;
            CommonSpUtils.putString(context, OPEN_TIMES, String.valueOf(openTimes));
        }
        return openTimes;
    }

    /**
     * A lookup failure is logged and gives null, which the version getters map to 0 or an empty
     * string.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            return null;
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
