/*
 * Declares the callbacks by which native results reach the game's script side: lifecycle, console
 * errors, app info, file load and delete, exit confirmation, upgrade progress, login, real-name,
 * payment, clipboard and rewarded ads. The nested Params class builds the JSONObject payloads
 * several of these callbacks take, so senders and receivers share one set of keys. Each builder
 * logs a JSONException instead of throwing it and still returns the object, filled as far as it
 * got.
 */
package com.valrira.commonlib.interfaces;

import com.valrira.commonlib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsActions {

    void onDestroy();

    void onPause();

    void onResume();

    void onConsoleError(JSONObject params);

    void onAppInfoResult(JSONObject params);

    /**
     * @see Params#makeLoadFileResult(String, int, String, long)
     */
    void onLoadFileComplete(JSONObject params, int loadId);

    /**
     * @see Params#makeDelFileResult(int)
     */
    void onDelFileComplete(JSONObject params);

    /**
     * The two possible answers to an exit request: the user confirmed, or backed out.
     */
    void onExitConfirm();

    void onExitCancel();

    /**
     * Takes the object built by makeUpgradeProgress, whose only key is "rate".
     */
    void onUpgradeProgress(JSONObject params);

    void onUpgradeError(String message);

    void onUpgradeComplete();

    /**
     * @see Params#makeLoginSuccessParams(String, String)
     */
    void onLoginSuccess(JSONObject params);

    void onLoginFailed();

    void onLoginCancel();

    /**
     * 登出
     */
    void onLoginOut();

    /**
     * @see Params#makeRealNameParams(int)
     */
    void onRealName(JSONObject params);

    /**
     * All four payment outcomes carry a JSON payload. No builder in Params fixes its keys, so the
     * channel code sets them.
     */
    void onPaySuccess(JSONObject params);

    void onPayFailed(JSONObject params);

    void onPayDoing(JSONObject params);

    void onPayCancel(JSONObject params);

    void onCopySuccess();

    void onCopyFailed();

    /**
     * 广告相关回调
     */
    void onRewardedVideoReady(boolean success);

    void onRewardedVideoClose(boolean success);

    /**
     * Holds only static builders and no state; each call returns a new JSONObject.
     */
    class Params {

        /**
         * Short form of the four-argument builder with ts and playerLevel null. Since a null value
         * removes the key rather than storing JSON null, makeLoginSuccessParams("42") yields just
         * {"openId":"42"}.
         */
        public static JSONObject makeLoginSuccessParams(String openId, String token) {
           return makeLoginSuccessParams(openId, token, null, null);
        }

        public static JSONObject makeLoginSuccessParams(String openId) {
            return makeLoginSuccessParams(openId,null);
        }

        /**
         * @param ts           登录时间
         * @param playerLevel  角色等级
         */
        public static JSONObject makeLoginSuccessParams(String openId, String token, String ts, String playerLevel) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("openId", openId);
                jsonObject.put("token", token);
                // ts and playerLevel are put even when null; put then leaves those keys out.
                jsonObject.put("ts",ts);
                jsonObject.put("playerLevel",playerLevel);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            return jsonObject;
        }

        /**
         * @param code 实名认证结果码
         */
        public static JSONObject makeRealNameParams(final int code) {
            // Wraps the real-name result for onRealName; for example, code 1 gives {"code":1}.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", code);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            return jsonObject;
        }

        /**
         * @param rate 进度百分比
         */
        public static JSONObject makeUpgradeProgress(int rate) {
            // Rate is stored as given, with no clamping to 0–100.
            JSONObject params = new JSONObject();
            try {
                params.put("rate", rate);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            return params;
        }

        /**
         * @param lineNumber 所在的行数
         * @param message 消息
         * @param sourceId Url地址
         */
        public static JSONObject makeConsoleErrorParams(int lineNumber, String sourceId, String message) {
            // Packs a script console error for onConsoleError; each argument becomes a key of the
            // same name.
            JSONObject params = new JSONObject();
            try {
                params.put("lineNumber", lineNumber);
                params.put("sourceId", sourceId);
                params.put("message", message);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            return params;
        }

        /**
         * @param url      文件下载的URL
         * @param code     下载结果
         * @param savePath 文件保存路径
         * @param fileSize 文件大小
         */
        public static JSONObject makeLoadFileResult(String url, final int code, String savePath, long fileSize) {
            // Packs a download result for onLoadFileComplete. The loadId travels as a separate
            // callback argument, not inside this object, and a null url or savePath leaves its key
            // out.
            JSONObject params = new JSONObject();
            try {
                params.put("url", url);
                params.put("code", code);
                params.put("savePath", savePath);
                params.put("fileSize", fileSize);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            return params;
        }

        /**
         * @param code 删除结果
         */
        public static JSONObject makeDelFileResult(final int code) {
            // Delete result for onDelFileComplete, carrying only the code.
            JSONObject params = new JSONObject();
            try {
                params.put("code", code);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            return params;
        }
    }

}
