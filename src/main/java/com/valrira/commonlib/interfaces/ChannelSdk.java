/*
 * Declares a distribution channel's SDK. Setup runs at application start and again in the
 * activity's onCreate, and each step reports through InitCallback. Login, pay, exit and real-name
 * flows answer through the JsActions passed with each call; report only sends data.
 */
package com.valrira.commonlib.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valrira.commonlib.entity.GameData;
import com.valrira.commonlib.entity.PayData;

public interface ChannelSdk {

    /**
     * Takes the Application rather than an activity, so it can run before any activity exists.
     */
    void init(Application application, InitCallback initCallback);

    /**
     * activity onCreate中调用
     *
     * @param activity     activity
     * @param initCallback 回调
     */
    void initInOnCreate(Activity activity, InitCallback initCallback);

    void login(Activity mainAct, JsActions jsActions);

    void pay(Activity mainAct, PayData payData, JsActions jsActions);

    void exit(Activity mainAct, JsActions jsActions);

    void realName(Activity activity, JsActions jsActions);

    /**
     * 上送数据
     */
    void report(Context context, GameData gameData);

}
