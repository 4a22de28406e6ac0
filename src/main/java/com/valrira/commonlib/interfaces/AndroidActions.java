/*
 * Lists the native operations the host app performs when asked: exiting, hiding the first loading
 * screen, updating the apk or a content package, cache and file handling, channel login, payment,
 * real-name checks, data reporting and clipboard copy. Results of these actions come back through
 * the JsActions callbacks, not as return values. Ids such as loadId and the package id are passed
 * in so the caller can match each result to its request.
 */
package com.valrira.commonlib.interfaces;

import com.valrira.commonlib.entity.GameData;
import com.valrira.commonlib.entity.PayData;

public interface AndroidActions {

    /**
     * Action name strings. Most equal the name of a method below, so "exit" maps to exit() and
     * "loadFile" to loadFile().
     */
    final String ACTION_EXIT = "exit";
    final String ACTION_HIDE_FIRST_LOADING = "hideFirstLoading";
    final String ACTION_UPDATE_APK = "updateApk";
    final String ACTION_UPGRADE_PACK = "upgradePack";
    final String ACTION_GET_APP_INFO = "getAppInfo";
    final String ACTION_CLEAR_WEB_CACHE = "clearWebCache";
    final String ACTION_CLEAR_FILE_CACHE = "clearFileCache";
    final String ACTION_LOAD_FILE = "loadFile";
    final String ACTION_DEL_FILE = "delFile";
    final String ACTION_LOGIN = "login";
    final String ACTION_PAY = "pay";
    /**
     * addValue and getUniversalID have no method in this interface. The ad names below match AdSdk
     * methods such as showRewardedVideo and getVideoCount instead.
     */
    final String ACTION_AddValue = "addValue";
    final String ACTION_REAL_NAME = "realName";
    final String ACTION_REPORT_DATA = "reportData";
    final String ACTION_COPY_TO_CLIP = "copyToClip";
    final String ACTION_RUNTIME_START = "runtimeStart";
    final String ACTION_GetUniversalID = "getUniversalID";
    final String ACTION_GetVideoCount = "getVideoCount";
    final String ACTION_ShowRewardedVideo = "showRewardedVideo";
    final String ACTION_ShowInterstitial = "showInterstitial";
    final String ACTION_ShowBanner = "showBanner";
    final String ACTION_HideBanner = "hideBanner";

    /**
     * 退出游戏
     */
    void exit();

    /**
     * 隐藏初次加载页面
     */
    void hideFirstLoading();

    /**
     * 更新apk
     */
    void updateApk(String url);

    /**
     * 更新包体
     *
     * @param version     包体版本，也是保存包体的目录名
     * @param downloadUrl 包体url
     * @param id          包体Id
     */
    void upgradePack(String version, String downloadUrl, int id);

    /**
     * 获取app信息
     */
    void getAppInfo();

    /**
     * 清空WebView的缓存
     */
    void clearWebCache();

    /**
     * 清空文件的缓存
     */
    void clearFileCache();

    /**
     * 加载下载文件
     *
     * @param url      文件url
     * @param savePath 保存文件路径
     * @param loadId   加载Id，随结果回传
     */
    void loadFile(String url, String savePath, int loadId);

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    void delFile(String filePath);

    /**
     * 渠道登录
     */
    void login();

    /**
     * 渠道支付
     *
     * @param payData 订单实体类
     */
    void pay(PayData payData);

    /**
     * 渠道实名认证
     */
    void realName();

    /**
     * 上送数据
     * @param gameData 数据实体类
     */
    void reportData(GameData gameData);

    /**
     * 拷贝文本
     *
     * @param text 文本
     */
    void copyToClip(String text);

	 /**
     * 运行成功，消息通知
     */
    void runtimeStart();
}
