/*
 * Holds one order as set by the caller and turns it into the POST form. getParams fills a
 * key-sorted map, so the signature concatenation follows the key names, not the order of the put
 * calls. The returned map also carries sign, while appKey itself never appears in it.
 */
package com.dorrivan.gamecenter.sdk.bean;

import com.dorrivan.gamecenter.sdk.pay.DybAdUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 下单时POST的订单表单
 */
public class DybOrder {

    private String appId;
    /**
     * appKey is appended after the concatenated values when signing and is never put into the
     * form.
     */
    private String appKey;
    private String time;
    private String uname;
    private String payWay;
    /**
     * Int fields are always sent as decimal text, so an unset one goes out as "0".
     */
    private int productId;
    private int orderRmb;
    private String gameOrderId;
    private int gameCreateTime;
    private String gameCallback;
    private String gameNotify;
    private String serverId;
    private String deviceId;
    private String channel;
    private String subChannel;
    private String urlScheme;
    private String trackData;
    private String sdkVersion;

    /**
     * 表单参数；sign为按key排序的参数值（空值按空串）拼接app_key后的MD5
     */
    public Map<String, String> getParams() {
        // TreeMap iterates in key order: app_id, channel, device_id, game_callback,
        // game_create_time, game_notify, game_order_id, order_rmb, pay_way, product_id,
        // sdk_version, server_id, sub_channel, time, track_data, uname, url_scheme.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("app_id", appId);
        params.put("time", time);
        params.put("uname", uname);
        params.put("pay_way", payWay);
        params.put("product_id", String.valueOf(productId));
        params.put("order_rmb", String.valueOf(orderRmb));
        params.put("game_order_id", gameOrderId);
        params.put("game_create_time", String.valueOf(gameCreateTime));
        params.put("game_callback", gameCallback);
        params.put("game_notify", gameNotify);
        params.put("server_id", serverId);
        params.put("device_id", deviceId);
        params.put("channel", channel);
        params.put("sub_channel", subChannel);
        params.put("url_scheme", urlScheme);
        params.put("track_data", trackData);
        params.put("sdk_version", sdkVersion);
        StringBuilder builder = new StringBuilder();
        for (String value : params.values()) {
            // A null value adds nothing to the string but stays in the map as null. For example,
            // with only app_id A and time T set, the three int fields add 0 each and the string
            // before appKey is A000T.
            builder.append(value == null ? "" : value);
        }
        // sign is added after the loop, so it is not part of its own input even though its key
        // sorts among the others.
        params.put("sign", DybAdUtils.encodeByMD5(builder.toString() + appKey));
        return params;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setOrderRmb(int orderRmb) {
        this.orderRmb = orderRmb;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setGameCreateTime(int gameCreateTime) {
        this.gameCreateTime = gameCreateTime;
    }

    public void setGameCallback(String gameCallback) {
        this.gameCallback = gameCallback;
    }

    public void setGameNotify(String gameNotify) {
        this.gameNotify = gameNotify;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    public void setTrackData(String trackData) {
        this.trackData = trackData;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
