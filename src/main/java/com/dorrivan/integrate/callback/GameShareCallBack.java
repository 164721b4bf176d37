/*
 * Stored by SDKDYB.share and read back through getShareCallBack.
 */
package com.dorrivan.integrate.callback;

/**
 * 分享结果回调
 */
public interface GameShareCallBack {
    void shareSuccess();

    void shareFail();

    void shareCancel();
}
