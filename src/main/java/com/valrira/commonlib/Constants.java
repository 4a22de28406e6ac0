/*
 * Lazily built singleton holding channel settings, namely the screen orientation and per-channel
 * app ids, keys and merchant data, all read from string resources. The first getInstance call
 * fills every field from that context's resources. Later calls ignore their context and return the
 * same cached object.
 */
package com.valrira.commonlib;

import android.content.Context;
import android.content.res.Resources;

public class Constants {
    private static Constants instance = null;

    /**
     * Orientation setting read from GAME_ORIENTATION and kept as the raw string.
     */
    public String orientation;
    public String vivoAppId;
    public String oppoAppSecret;
    public String huaweiApplicationId;
    public String huaweiMerchantId;
    public String huaweiMerchantName;
    public String umengAppKey;
    public String downjoyAppId;
    public String downjoyAppKey;
    public String downjoyMerchantId;
    public String downjoyPaymentKey;
    public String downjoyServerSeqNum;

    public String xiaomiAppId;
    public String xiaomiAppKey;

    public String ucPlatId;
    public String ucGameId;

    private Constants() {
    }

    /**
     * Has no locking; the context matters only on the first call, and any context whose resources
     * hold these strings works.
     */
    public static Constants getInstance(Context context) {
        // Resources are read only once, so resource values that change later, such as after a
        // locale switch, are not picked up.
        if (instance == null) {
            instance = new Constants();
            Resources res = context.getResources();

            instance.orientation = res.getString(R.string.GAME_ORIENTATION);
            // Read by PayManager.init through getInstance.
            instance.vivoAppId  = res.getString(R.string.VIVO_APP_ID);

            instance.xiaomiAppId  = res.getString(R.string.XIAOMI_APP_ID);
            instance.xiaomiAppKey  = res.getString(R.string.XIAOMI_APP_KEY);

            instance.oppoAppSecret  = res.getString(R.string.OPPO_APP_SECRET);

            instance.huaweiApplicationId = res.getString(R.string.HUAWEI_APPLICATION_ID);
            instance.huaweiMerchantId = res.getString(R.string.HUAWEI_MERCHANT_ID);
            instance.huaweiMerchantName = res.getString(R.string.HUAWEI_MERCHANT_NAME);

            instance.umengAppKey = res.getString(R.string.UMENG_APP_KEY);

            instance.ucPlatId = res.getString(R.string.UC_PLAT_ID);
            instance.ucGameId = res.getString(R.string.UC_GAME_ID);

            instance.downjoyMerchantId = res.getString(R.string.DOWNJOY_MERCHANT_ID);
            instance.downjoyAppId = res.getString(R.string.DOWNJOY_APP_ID);
            instance.downjoyAppKey = res.getString(R.string.DOWNJOY_APP_KEY);
            instance.downjoyPaymentKey = res.getString(R.string.DOWNJOY_PAYMENT_KEY);
            instance.downjoyServerSeqNum = res.getString(R.string.SERVER_SEQ_NUM);
        }

        return instance;
    }
}
