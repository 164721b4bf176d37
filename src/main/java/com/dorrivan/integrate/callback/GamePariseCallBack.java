/*
 * Stored by SDKDYB.parise and read back through getPariseCallBack.
 */
package com.dorrivan.integrate.callback;

/**
 * 点赞结果回调
 */
public interface GamePariseCallBack {
    void pariseSuccess();

    void pariseFail();

    void pariseCancel();
}
