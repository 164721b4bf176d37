/*
 * Holds one statistics report and turns it into a key-sorted form map. Callers fill the fields,
 * including a sign computed elsewhere, and getParams copies them under the server's key names;
 * nothing is signed or validated here. The constants name the submit types and, for event reports,
 * the node names and extra values for the payment dialog steps: dialog shown, way chosen and order
 * placed, each with its outcomes.
 */
package com.dorrivan.gamecenter.sdk.bean;

import java.util.Map;
import java.util.TreeMap;

/**
 * 统计上报（sdk.submit_data.php）的数据
 */
public class SubmitDataBean {
    public static final String ACTIVATE = "activate";                            //激活上报
    public static final String EVENT = "event";                                  //事件上报
    public static final String NODE_SHOW_PAY_DLG = "show_pay_dlg";               //节点：弹出支付框
    public static final String NODE_SELECT_PAY_WAY = "select_pay_way";           //节点：选择支付方式
    public static final String NODE_PLACE_ORDER = "place_order";                 //节点：下单
    public static final String EXTAR_SHOW_PAY_DLG_SUCCESS = "show_success";      //支付框已弹出
    public static final String EXTAR_PAY_CANCEL = "pay_cancel";                  //关闭支付框
    public static final String EXTAR_PAY_WX = "pay_wx";                          //选择微信支付
    public static final String EXTAR_PAY_ALI = "pay_ali";                        //选择支付宝支付
    public static final String EXTAR_PLACE_ORDER_SUCCESS = "order_success";      //下单成功
    public static final String EXTAR_PLACE_ORDER_FAILD = "order_failed";         //下单失败

    private String userId;
    private String appId;
    /**
     * time is an int here, unlike DybOrder's string time, and is sent as its decimal text.
     */
    private int time;
    private String channel;
    private String subchannel;
    private String version;
    /**
     * Some field names differ from their form keys: subchannel goes out as sub_channel, subType as
     * submit_type, packageName as app_package, productDes as product_desc and eventExtraInfo as
     * extra_info1.
     */
    private String subType;
    private String appType;
    /**
     * The three device slots are sent as device1, device2 and device3 exactly as set; no
     * identifier is read here.
     */
    private String device1;
    private String device2;
    private String device3;
    private String ip;
    private String networkType;
    private String osVersion;
    private String resolution;
    private String deviceType;
    private String packageName;
    private String appVersion;
    private String orderId;
    private String gameOrderId;
    /**
     * orderMoney, gameCoin and platformCoin are ints, so they always appear in the map, as "0"
     * when never set, and cannot hold fractional amounts.
     */
    private int orderMoney;
    private String currency;
    private String paymentType;
    private String productName;
    private String productDes;
    private int gameCoin;
    private int platformCoin;
    private String callBackInfo;
    /**
     * extraInfo and eventExtraInfo are separate fields sent as extra_info and extra_info1; setting
     * one does not affect the other.
     */
    private String extraInfo;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVip;
    private String eventType;
    private String eventExtraInfo;
    /**
     * sign is stored as given and copied into the map unchanged; a report whose sign was never set
     * carries a null sign value.
     */
    private String sign;

    /**
     * 表单参数，key同DybSubmitDataTask的签名参数，另加sign
     */
    public Map<String, String> getParams() {
        // Keys iterate in String order. For example, device1 to device3 precede device_type, and
        // extra_info precedes extra_info1, because digits and the underscore sort before
        // lower-case letters and a prefix sorts first.
        TreeMap<String, String> params = new TreeMap<String, String>();
        // Unset string fields stay in the map with a null value rather than being left out, so the
        // map always has 38 entries, each put once.
        params.put("user_id", userId);
        params.put("app_id", appId);
        params.put("time", String.valueOf(time));
        params.put("channel", channel);
        params.put("sub_channel", subchannel);
        params.put("version", version);
        params.put("submit_type", subType);
        params.put("app_type", appType);
        params.put("device1", device1);
        params.put("device2", device2);
        params.put("device3", device3);
        params.put("ip", ip);
        params.put("network_type", networkType);
        params.put("os_version", osVersion);
        params.put("resolution", resolution);
        params.put("device_type", deviceType);
        params.put("app_package", packageName);
        params.put("app_version", appVersion);
        params.put("order_id", orderId);
        params.put("game_order_id", gameOrderId);
        params.put("order_money", String.valueOf(orderMoney));
        params.put("currency", currency);
        params.put("payment_type", paymentType);
        params.put("product_name", productName);
        params.put("product_desc", productDes);
        params.put("game_coin", String.valueOf(gameCoin));
        params.put("platform_coin", String.valueOf(platformCoin));
        params.put("callback_info", callBackInfo);
        params.put("extra_info", extraInfo);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("role_vip", roleVip);
        params.put("event_type", eventType);
        params.put("extra_info1", eventExtraInfo);
        params.put("sign", sign);
        return params;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getTime() {
        return time;
    }

    /**
     * The value is stored as given with no range check; a negative time is sent as a negative
     * number.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubchannel() {
        return subchannel;
    }

    public void setSubchannel(String subchannel) {
        this.subchannel = subchannel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSubType() {
        return subType;
    }

    /**
     * Any string is accepted as the submit type; ACTIVATE and EVENT are the values this class
     * names.
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getDevice1() {
        return device1;
    }

    public void setDevice1(String device1) {
        this.device1 = device1;
    }

    public String getDevice2() {
        return device2;
    }

    public void setDevice2(String device2) {
        this.device2 = device2;
    }

    public String getDevice3() {
        return device3;
    }

    public void setDevice3(String device3) {
        this.device3 = device3;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public int getOrderMoney() {
        return orderMoney;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDes() {
        return productDes;
    }

    public int getGameCoin() {
        return gameCoin;
    }

    public int getPlatformCoin() {
        return platformCoin;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Only the extra_info key reads this field; extra_info1 comes from setEventExtraInfo.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventExtraInfo() {
        return eventExtraInfo;
    }

    public void setEventExtraInfo(String eventExtraInfo) {
        this.eventExtraInfo = eventExtraInfo;
    }

    /**
     * This takes a ready signature that getParams neither computes nor checks, so a later change
     * to another field is not reflected in it.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }
}
