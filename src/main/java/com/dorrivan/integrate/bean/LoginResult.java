/*
 * Mutable holder for a signed-in account's user id, token and channel ids. Setters fill it and the
 * game reads it, and each field stays null until it is set.
 */
package com.dorrivan.integrate.bean;

/**
 * 登录结果。UserManager 写入的子渠道号与第三方应用ID，分别由 getAdvChannel()/getAppId()
 * 读出（与 getThirdAppId() 同一个值）。
 */
public class LoginResult {
	private String userId;
	private String token;
	private String subChannel;
	private String thirdAppId;
	private String thirdAccoutId;
	private String channelName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 子渠道号（setSubChannel 写入的值）。
	 */
	public String getAdvChannel() {
		// Example: after setSubChannel("7") this returns "7", because no separate adv channel
		// field exists.
		return subChannel;
	}

	public void setSubChannel(String subChannel) {
		this.subChannel = subChannel;
	}

	public String getThirdAppId() {
		return thirdAppId;
	}

	/**
	 * 应用ID（setThirdAppId 写入的值）。
	 */
	public String getAppId() {
		return thirdAppId;
	}

	public void setThirdAppId(String thirdAppId) {
		this.thirdAppId = thirdAppId;
	}

	public void setThirdAccoutId(String thirdAccoutId) {
		this.thirdAccoutId = thirdAccoutId;
	}

	public String getChannelName() {
		return channelName;
	}
}
