/*
 * Pay-way query callback: the server's data on success, nothing on failure.
 */
package com.dorrivan.gamecenter.sdk.payment;

/**
 * 查询支付方式回调
 */
public interface DybSdkCheckPayWayListener {
	void onSuccess(String data);

	void onFailed();
}
