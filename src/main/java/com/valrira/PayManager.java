/*
 * Eagerly created singleton that maps the game's ChannelSdk calls onto the vivo union SDK for
 * exit, login, payment, real-name lookup and role reporting, and passes each result to a JsActions
 * callback. Login saves the account's openId in a static field, and pay sends it as the order's
 * external uid, so a login should succeed before paying.
 */
package com.valrira;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.valrira.commonlib.Constants;
import com.valrira.commonlib.entity.GameData;
import com.valrira.commonlib.entity.PayData;
import com.valrira.commonlib.interfaces.ChannelSdk;
import com.valrira.commonlib.interfaces.InitCallback;
import com.valrira.commonlib.interfaces.JsActions;
import com.valrira.commonlib.utils.LogUtils;

public class PayManager implements ChannelSdk {

    private static PayManager instance = new PayManager();

    /**
     * Null until onVivoAccountLogin fires; being static, it is shared by every caller and kept
     * until the next login.
     */
    private static String openId;
    private PayManager(){}

    public static PayManager getInstance() {

        return instance;
    }


    /**
     * Builds or fetches the cached Constants from the application's resources.
     */
    @Override
    public void init(final Application application,InitCallback callback) {
        Constants constants = Constants.getInstance(application);
        String appId = constants.vivoAppId;
    }

    @Override
    public void initInOnCreate(Activity activity, InitCallback callback) {

    }

    /**
     * Shows the SDK exit dialog: a cancel is passed to the game, while a confirm ends the whole
     * process with System.exit(0) and calls no callback.
     */
    @Override
    public void exit(Activity activity, final JsActions channelExitCallback) {
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                channelExitCallback.onExitCancel();
            }

            @Override
            public void onExitConfirm() {
                System.exit(0);
            }
        });
    }

    /**
     * The account callback is registered before login so that this login's result reaches it;
     * later logout events also go to the same loginCallback.
     */
    @Override
    public void login(final Activity activity, final JsActions loginCallback) {
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                LogUtils.i("userName :" + userName + " openid :" + openId);
                PayManager.openId = openId;
                loginCallback.onLoginSuccess(JsActions.Params.makeLoginSuccessParams(openId, authToken));
            }
            @Override
            public void onVivoAccountLogout(int logoutStatus) {
                LogUtils.i("登录退出");
                loginCallback.onLoginOut();
            }
            @Override
            public void onVivoAccountLoginCancel() {
                // 账号登录取消回调
                LogUtils.i("登录取消");
                loginCallback.onLoginCancel();
            }
        });

        //调用登录接口
        VivoUnionSDK.login(activity);
    }

    /**
     * Order fields come straight from payData, plus the openId saved at login. The result code
     * maps to four outcomes: success, cancel, unknown as still pending through onPayDoing, and any
     * other code as failure. Each outcome sets a message on payData before the callback receives
     * its jsParams.
     */
    @Override
    public void pay(final Activity activity, final PayData payData, final JsActions payCallback) {
        //订单由游戏服务端签名，openId为登录时保存的vivo账号
        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                .setAppId(Config.APP_ID)
                .setCpOrderNo(payData.orderId)
                .setProductName(payData.productName)
                .setProductDesc(payData.productDesc)
                .setOrderAmount(payData.price)
                .setVivoSignature(payData.sign)
                .setNotifyUrl(payData.callbackUrl)
                .setExtInfo(payData.extend)
                .setExtUid(openId)
                .build();
        VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                LogUtils.i("onVivoPayResult code = " + code + " " + orderResultInfo);
                if (code == VivoConstants.PAYMENT_RESULT_CODE_SUCCESS) {
                    payData.setMessage("支付成功");
                    payCallback.onPaySuccess(payData.jsParams);
                } else if (code == VivoConstants.PAYMENT_RESULT_CODE_CANCEL) {
                    payData.setMessage("取消支付");
                    payCallback.onPayCancel(payData.jsParams);
                } else if (code == VivoConstants.PAYMENT_RESULT_CODE_UNKNOWN) {
                    payData.setMessage("支付结果确认中");
                    payCallback.onPayDoing(payData.jsParams);
                } else {
                    payData.setMessage("支付失败");
                    payCallback.onPayFailed(payData.jsParams);
                }
            }
        });
    }

    /**
     * Maps the SDK result to one code: verified and 18 or older gives 1, verified and under 18
     * gives 0, and not verified gives -1 whatever the age. A failed lookup gives -2. Example: a
     * verified account at age 17 reaches the second branch and yields 0.
     */
    @Override
    public void realName(Activity activity, final JsActions realNameCallback) {
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                //根据实名状态和年龄判断：1 成年，0 未成年，-1 未实名
                int realName = -1;
                if (isRealName && age >= 18) {
                    realName = 1;
                } else if (isRealName && age < 18) {
                    realName = 0;
                }
                realNameCallback.onRealName(JsActions.Params.makeRealNameParams(realName));
            }

            @Override
            public void onGetRealNameInfoFailed() {
                realNameCallback.onRealName(JsActions.Params.makeRealNameParams(-2));
            }
        });
    }

    /**
     * Reports role id, level, name and area to the SDK; the numeric level is turned into a string
     * for the role-info constructor.
     */
    @Override
    public void report(Context context, GameData gameData) {
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(gameData.roleId,String.valueOf(gameData.roleLevel),gameData.roleName,
                gameData.areaId,gameData.areaName));
    }

}
