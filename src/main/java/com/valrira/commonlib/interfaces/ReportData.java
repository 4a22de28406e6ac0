/*
 * Names the ad analytics group and its events: total plays, clicks, successful shows, closes and
 * failed requests, plus separate events for interstitial and banner ads.
 */
package com.valrira.commonlib.interfaces;

public interface ReportData {

	 String Group_AD = "Group_AD";	//广告业务
    String Event_AD = "AD";	//广告播放总次数

    String Event_AD_click = "AD_click";	//广告点击的次数
    String Event_AD_show_success = "AD_show_success";	//广告播放成功次数
    String Event_AD_show_close = "AD_show_close";	//广告点击关闭次数
    String Event_AD_request_fail = "AD_request_fail";	//广告请求失败次数

    /**
     * Interstitial show and click events, named with the ADInsert prefix.
     */
    String Event_AD_Insert_show = "ADInsert_show";
    String Event_AD_Insert_click = "ADInsert_click";

    String Event_AD_banner_click = "AD_banner_click";
    String Event_AD_banner_success = "AD_banner_success";
    String Event_AD_banner_ERROR = "ADS_banner_ERROR";
}
