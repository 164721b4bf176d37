/*
 * Stored by SDKDYB.switchListener and read back through getSDKSwitchCallBack.
 */
package com.dorrivan.integrate.callback;

/**
 * SDK内切换账号的通知
 */
public interface SDKSwitchCallBack {
    void doSwitch();
}
