/*
 * Order data for one payment, filled by setters and passed between screens as Serializable.
 * getPayInfoUrl renders the order as query parameters. getPayInfoSign joins the same values, in
 * the same order and without keys or separators, as the text to sign. Any field added to one must
 * therefore be added to the other at the same position.
 */
package com.dorrivan.gamecenter.sdk.payment;

import java.io.Serializable;

/**
 * 订单信息（以Serializable传递，不能同时实现Parcelable）
 */
public class DybPayInfo implements Serializable {
	private String name;
	private int waresId;
	private int orderRMB;
	private String gameOrderID;
	private int gameCreateTime;
	private String gameCallbackInfo;
	private String game_notify;
	private String game_return;
	private String server_id;
	private String device_id;
	private String channel;
	private String sub_channel;
	private String roelName;
	private String payName;
	/**
	 * payWay comes second in both the URL and the signature text, right after the user name.
	 */
	private String payWay;

	/** 订单参数，放在请求地址的app_id、time之后 */
	public String getPayInfoUrl() {
		// Values are appended raw, without URL encoding; a null String field appears as the text
		// null, exactly as it does in getPayInfoSign.
		return "&uname=" + name + "&pay_way=" + payWay + "&product_id=" + waresId + "&order_rmb=" + orderRMB
				+ "&game_order_id=" + gameOrderID + "&game_create_time=" + gameCreateTime + "&game_callback="
				+ gameCallbackInfo + "&game_notify=" + game_notify + "&game_return=" + game_return + "&server_id="
				+ server_id + "&device_id=" + device_id + "&channel=" + channel + "&sub_channel=" + sub_channel;
	}

	/** 参与签名的订单参数，顺序同getPayInfoUrl */
	public String getPayInfoSign() {
		// The ints are joined as decimal text: name "u", payWay "ali", waresId 3 and orderRMB 600
		// start the string as "uali3600", and the remaining fields follow in the same order.
		return name + payWay + waresId + orderRMB + gameOrderID + gameCreateTime + gameCallbackInfo + game_notify
				+ game_return + server_id + device_id + channel + sub_channel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWaresId() {
		return waresId;
	}

	public void setWaresId(int waresId) {
		this.waresId = waresId;
	}

	public int getOrderRMB() {
		return orderRMB;
	}

	public void setOrderRMB(int orderRMB) {
		this.orderRMB = orderRMB;
	}

	public String getGameOrderID() {
		return gameOrderID;
	}

	public void setGameOrderID(String gameOrderID) {
		this.gameOrderID = gameOrderID;
	}

	public int getGameCreateTime() {
		return gameCreateTime;
	}

	public void setGameCreateTime(int gameCreateTime) {
		this.gameCreateTime = gameCreateTime;
	}

	public String getGameCallbackInfo() {
		return gameCallbackInfo;
	}

	public void setGameCallbackInfo(String gameCallbackInfo) {
		this.gameCallbackInfo = gameCallbackInfo;
	}

	public String getGame_notify() {
		return game_notify;
	}

	public void setGame_notify(String game_notify) {
		this.game_notify = game_notify;
	}

	public void setGame_return(String game_return) {
		this.game_return = game_return;
	}

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setSub_channel(String sub_channel) {
		this.sub_channel = sub_channel;
	}

	public String getRoelName() {
		return roelName;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}
}
