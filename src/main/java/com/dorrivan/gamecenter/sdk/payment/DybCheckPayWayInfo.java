/*
 * Parameters for the pay-way query: the channel and sub-channel, turned into query-string text,
 * plus the check of the server's reply.
 */
package com.dorrivan.gamecenter.sdk.payment;

import com.dorrivan.gamecenter.sdk.utils.ParseUtil;

/**
 * 查询支付方式的参数
 */
public class DybCheckPayWayInfo {
	private String channel;
	private String subChannel;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSubChannel() {
		return subChannel;
	}

	public void setSubChannel(String subChannel) {
		this.subChannel = subChannel;
	}

	/** 签名之外的请求参数 */
	public String getSignInfoUrl() {
		// Values go in unencoded; channel "c1" and sub-channel "s1" give
		// "&channel=c1&sub_channel=s1".
		return "&channel=" + channel + "&sub_channel=" + subChannel;
	}

	/** status为1时返回true；否则提示错误，错误码和信息留在ParseUtil中 */
	public boolean parseCheckPayWayInfoJson(String json) {
		return ParseUtil.isPayResponseSuccend(json);
	}
}
