/*
 * Stored by SDKDYB.startPay and read back through getPayCallBack for pay outcomes.
 */
package com.dorrivan.integrate.callback;

/**
 * 支付结果回调
 */
public interface GameNewPayCallBack {
    void paySuccess();

    void payFail();

    void payCancel();

    void payTransactionId(String transactionId);
}
