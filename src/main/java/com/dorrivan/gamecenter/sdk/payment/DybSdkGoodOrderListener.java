/*
 * Order-placing callback: the server's response on success, nothing on failure.
 */
package com.dorrivan.gamecenter.sdk.payment;

/**
 * 下单回调
 */
public interface DybSdkGoodOrderListener {
	void onSuccess(String response);

	void onFailed();
}
