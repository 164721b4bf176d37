/*
 * Held by SDKDYB and handed out by getSubmitDataCallBack.
 */
package com.dorrivan.integrate.callback;

/**
 * 扩展数据提交结果回调（SDKDYB.getSubmitDataCallBack() 的类型）
 */
public interface GameSubmitDataCallBack {
    void submitDataSuccess();

    void submitDataFail();

    void submitDataCancel();
}
