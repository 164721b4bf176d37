/*
 * One static pay callback shared by every subclass; each new payment replaces it.
 */
package com.dorrivan.gamecenter.sdk.pay;

/**
 * 支付基类，保存本次支付的回调
 */
public class DybPayUtils {
	protected static DybSdkPayListener _listener;
}
