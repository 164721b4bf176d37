/*
 * Holds the details of one payment order as a Serializable bean: order and product identity, price
 * text and count, coin type, the server and role of the paying player, an exchange rate, two
 * extra-info strings, and the channel-side product id and price. Every field is a String except
 * count, and all start null or 0 until set. SDKHelper.paySuccess passes a non-null instance to
 * UploadServer.py for reporting.
 */
package com.dorrivan.integrate.bean;

import java.io.Serializable;

public class PayParams implements Serializable {
	/**
	 * Kept fixed at 1L so serialized instances still read back after a field is added or removed;
	 * fields absent from the stream come back as null or 0.
	 */
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Money is held as text; nothing here checks its format or currency.
	 */
	private String money;
	/**
	 * count is the only numeric field; it is 0 until set.
	 */
	private int count;
	private String coinType;
	private String oExInfo;
	private String serverId;
	private String serverName;

	private String roleId;

	private String roleName;
	private String roleLevel;
	private String roleVIPLevel;
	private String roleBalance;
	private String roleParty;
	/**
	 * The rate is kept as text and is not applied to money anywhere in this class.
	 */
	private String exchangeRate;
	private String rExInfo;
	private String channelProductId;
	private String channelProductPrice;//渠道商品价格

	public String getChannelProductPrice() {
		return channelProductPrice;
	}

	public void setChannelProductPrice(String channelProductPrice) {
		this.channelProductPrice = channelProductPrice;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getoExInfo() {
		return oExInfo;
	}

	public void setoExInfo(String oExInfo) {
		this.oExInfo = oExInfo;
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

	public String getRoleVIPLevel() {
		return roleVIPLevel;
	}

	public void setRoleVIPLevel(String roleVIPLevel) {
		this.roleVIPLevel = roleVIPLevel;
	}

	public String getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getRoleParty() {
		return roleParty;
	}

	public void setRoleParty(String roleParty) {
		this.roleParty = roleParty;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getrExInfo() {
		return rExInfo;
	}

	public void setrExInfo(String rExInfo) {
		this.rExInfo = rExInfo;
	}

	public String getCoinType() {
		return coinType;
	}

	public void setCoinType(String coinType) {
		this.coinType = coinType;
	}

	public String getProductDesc() {
		return productDesc;
	}

	/**
	 * Prints one field per line, with unset fields shown as "null"; it lists fields through
	 * channelProductId but leaves out oExInfo and channelProductPrice.
	 */
	@Override
	public String toString() {
		return "orderId=" + orderId + "\n productId=" + productId
				+ "\n productName=" + productName + "\n productDesc="
				+ productDesc + "\n money=" + money + "\n count=" + count
				+ "\n coinType=" + coinType + "\n serverId=" + serverId
				+ "\n serverName=" + serverName + "\n roleId=" + roleId
				+ "\n roleName=" + roleName + "\n roleLevel=" + roleLevel
				+ "\n roleVIPLevel=" + roleVIPLevel + "\n roleBalance="
				+ roleBalance + "\n roleParty=" + roleParty
				+ "\n exchangeRate=" + exchangeRate + "\n rExInfo=" + rExInfo
				+ "\n channelProductId=" + channelProductId;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getChannelProductId() {
		return channelProductId;
	}

	public void setChannelProductId(String channelProductId) {
		this.channelProductId = channelProductId;
	}
}
