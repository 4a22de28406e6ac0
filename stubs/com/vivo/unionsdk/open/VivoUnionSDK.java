/*
 * Stand-in for the vivo union SDK (sign-in, real name, role report, exit), which no registry here serves
 * and which needs vivo's service: a plain local version that lets the game's code run. It signs in one
 * local account, answers not verified for real name and failed for a payment, and shows a real exit
 * dialog. Only a test's own call to the set... methods changes those answers.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static VivoAccountCallback accountCallback;
    private static VivoRoleInfo lastRoleInfo;
    private static VivoPayInfo lastPayInfo;
    private static boolean loginCancelled;
    private static boolean realNameQueryFails;
    private static boolean realName;
    private static int realNameAge;
    private static int payResult = VivoConstants.PAYMENT_RESULT_CODE_FAILED;

    public static void setLoginCancelled(boolean cancelled) {
        loginCancelled = cancelled;
    }

    public static void setRealNameInfo(boolean queryFails, boolean isRealName, int age) {
        realNameQueryFails = queryFails;
        realName = isRealName;
        realNameAge = age;
    }

    public static void setPayResult(int code) {
        payResult = code;
    }

    /** The account signs out, as from vivo's own account screen. */
    public static void logout() {
        accountCallback.onVivoAccountLogout(0);
    }

    public static VivoRoleInfo getLastRoleInfo() {
        return lastRoleInfo;
    }

    public static VivoPayInfo getLastPayInfo() {
        return lastPayInfo;
    }

    public static void initSdk(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initSdk appId=" + appId + " debug=" + isDebug);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /** Signs in the one local account: its openId is kept for the install, the token is new each time. */
    public static void login(final Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("vivo_union_account", Context.MODE_PRIVATE);
        String id = sp.getString("openId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("openId", id).apply();
        }
        final String openId = id;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loginCancelled) {
                    accountCallback.onVivoAccountLoginCancel();
                } else {
                    accountCallback.onVivoAccountLogin("vivo_" + openId.substring(0, 8), openId, UUID.randomUUID().toString());
                }
            }
        });
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (realNameQueryFails) {
                    callback.onGetRealNameInfoFailed();
                } else {
                    callback.onGetRealNameInfoSucc(realName, realNameAge);
                }
            }
        });
    }

    public static void payV2(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        Log.i(TAG, "payV2 " + payInfo);
        lastPayInfo = payInfo;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(payResult, new OrderResultInfo(payInfo.cpOrderNo));
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo " + roleInfo);
        lastRoleInfo = roleInfo;
    }
}
