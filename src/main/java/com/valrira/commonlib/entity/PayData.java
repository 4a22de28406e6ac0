/*
 * Holds one payment order as public string fields, filled through the setters and handed to the
 * pay calls of AndroidActions and ChannelSdk. jsParams is never created here, so it must be
 * assigned before setMessage is called. If it is still null, the NullPointerException is caught
 * and only logged, and the message is dropped.
 */
package com.valrira.commonlib.entity;

import com.valrira.commonlib.utils.LogUtils;

import org.json.JSONObject;

public class PayData {

    public String orderId;
    public String productName;
    public String productDesc;
    /**
     * Kept as text, so any number format the channel expects passes through unchanged; toString
     * prints it without quotes, unlike the other fields.
     */
    public String price;
    public String extend;
    public String accessKey;
    public String channelOrderId;
    public String sign;
    public String callbackUrl;
    /**
     * JSON object that setMessage writes its "message" key into; toString leaves it out.
     */
    public JSONObject jsParams;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * A later call replaces the earlier "message" value.
     */
    public void setMessage(String message) {
        try {
            jsParams.put("message",message);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public String toString() {
        return "PayData{" +
                "orderId='" + orderId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", extend='" + extend + '\'' +
                ", accessKey='" + accessKey + '\'' +
                ", channelOrderId='" + channelOrderId + '\'' +
                ", sign='" + sign + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                '}';
    }
}
