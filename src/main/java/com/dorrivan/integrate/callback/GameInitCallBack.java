/*
 * Stored by SDKDYB.initSDK and read back through getInitCallBack.
 */
package com.dorrivan.integrate.callback;

/**
 * 初始化结果回调
 */
public interface GameInitCallBack {
    void initSuccess();

    void initFail();
}
