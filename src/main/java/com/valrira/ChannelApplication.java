/*
 * Runs once at process start, before any activity: initializes the union SDK, the settings store
 * and the ad SDK with the media id from FileUtil, then turns on the ad SDK's logging.
 */
package com.valrira;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;
import com.valrira.commonlib.utils.LogUtils;
import com.valrira.util.FileUtil;
import com.valrira.util.SettingSp;
import com.valrira.util.VivoUnionHelper;

/**
 * 渠道游戏入口
 */
public class ChannelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VivoUnionHelper.initSdk(this,false);
        SettingSp.getInstance().init(this);


        //初始化vivo SDK
        LogUtils.d("ChannelApplication","onCreate");
        VivoAdManager.getInstance().init(this, FileUtil.from().getMediaId());//传入vivo平台后台申请的mediaId
        VOpenLog.setEnableLog(true);//是否打印VIVO日志
    }
}
