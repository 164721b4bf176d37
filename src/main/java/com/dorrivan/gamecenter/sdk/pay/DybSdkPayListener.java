/*
 * Payment result callback: success, or failure with an error code and message.
 */
package com.dorrivan.gamecenter.sdk.pay;

/**
 * 支付结果回调
 */
public interface DybSdkPayListener {
	void onSuccess();

	void onFailed(int errorIndex, String errorResp);
}
