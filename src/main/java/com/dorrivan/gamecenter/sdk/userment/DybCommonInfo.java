/*
 * Holds the game's integration parameters in one process-wide instance: setup code fills it
 * through the setters, and other code reads the values back. For example, SdkUtil.init passes the
 * app id, app key, channel and sub channel to native signInit, and SdkUtil.signKeySort appends the
 * app key before hashing. Every field stays null or 0 until its setter runs, so those values must
 * be set before that code is called. Only getTime does more than store or return a field.
 */
package com.dorrivan.gamecenter.sdk.userment;

/*
 * 存储游戏接入参数
 */
public class DybCommonInfo {
    /**
     * Created by the first getCommonInfo call and then shared by every caller. The private
     * constructor stops other code from making a second instance.
     */
    private static DybCommonInfo single = null;
    /* app_id*/
    private String app_id;
    /* app_key*/
    private String app_key;
    /* 设备ID*/
    private String device_id;
    /* 推广渠道*/
    private String channel;
    /* 子渠道*/
    private String sub_channel;
    /* 时间*/
    private int time;
    /* 支付方式*/
    private int pay_way;
    /* 平台*/
    private int platform;
    /* 微信支付的应用ID*/
    private String wx_pay_app_id;
    /* 微信支付方式*/
    private int pay_way_wx_pay;
    /* 支付宝支付方式*/
    private int pay_way_ali_pay;
    /* 热云 appkey*/
    private String reyunSdkAppKey;
    /* 热云 渠道id*/
    private String reyunSdkChannelId;

    /* 应用内支付方式 */
    private int pay_way_iap_pay;
    /* 广告SDK需要的参数 */

    private String mAdGameId;
    private String mAdAppKey;
    private String urlScheme;
    private String adId;

    private DybCommonInfo() {

    }

    /**
     * After the first call this returns the same object every time, so a value set through one
     * reference is seen through all others.
     */
    public static DybCommonInfo getCommonInfo() {
        if (single == null) {
            single = new DybCommonInfo();
        }
        return single;
    }

    public String getAppId() {
        return app_id;
    }

    public void setAppId(String appId) {
        this.app_id = appId;
    }

    public String getAppKey() {
        return app_key;
    }

    /**
     * SdkUtil.signKeySort reads the key on each call, so a new key is used for the next signature
     * computed there.
     */
    public void setAppKey(String appKey) {
        this.app_key = appKey;
    }

    public String getDeviceId() {
        return device_id;
    }

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubChannel() {
        return sub_channel;
    }

    public void setSubChannel(String subChannel) {
        this.sub_channel = subChannel;
    }

    /* 返回当前时间（秒），并记录下来*/
    public int getTime() {
        // Each call overwrites the stored time, so a value from setTime only lasts until the next
        // getTime. Milliseconds are divided down to whole seconds before the int cast; for
        // example, 5250 ms gives 5.
        time = (int) (System.currentTimeMillis() / 1000);
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPay_way() {
        return pay_way;
    }

    public void setPay_way(int pay_way) {
        this.pay_way = pay_way;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPay_way_wx_pay() {
        return pay_way_wx_pay;
    }

    public void setPay_way_wx_pay(int pay_way_wx_pay) {
        this.pay_way_wx_pay = pay_way_wx_pay;
    }

    public int getPay_way_ali_pay() {
        return pay_way_ali_pay;
    }

    public void setPay_way_ali_pay(int pay_way_ali_pay) {
        this.pay_way_ali_pay = pay_way_ali_pay;
    }

    public String getWx_pay_app_id() {
        return wx_pay_app_id;
    }

    public void setWx_pay_app_id(String wx_pay_app_id) {
        this.wx_pay_app_id = wx_pay_app_id;
    }

    public String getReyunSdkAppKey() {
        return reyunSdkAppKey;
    }

    public void setReyunSdkAppKey(String reyunSdkAppKey) {
        this.reyunSdkAppKey = reyunSdkAppKey;
    }

    public String getReyunSdkChannelId() {
        return reyunSdkChannelId;
    }

    public void setReyunSdkChannelId(String reyunSdkChannelId) {
        this.reyunSdkChannelId = reyunSdkChannelId;
    }

    public String getmAdGameId() {
        return mAdGameId;
    }

    public void setmAdGameId(String mAdGameId) {
        this.mAdGameId = mAdGameId;
    }

    public String getmAdAppKey() {
        return mAdAppKey;
    }

    public void setmAdAppKey(String mAdAppKey) {
        this.mAdAppKey = mAdAppKey;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getPay_way_iap_pay() {
        return pay_way_iap_pay;
    }

    public void setPay_way_iap_pay(int pay_way_iap_pay) {
        this.pay_way_iap_pay = pay_way_iap_pay;
    }
}
