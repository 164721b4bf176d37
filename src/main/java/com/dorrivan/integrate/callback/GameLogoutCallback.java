/*
 * Stored by SDKDYB.logout and read back through getLogoutCallBack.
 */
package com.dorrivan.integrate.callback;

/**
 * 退出登录回调
 */
public interface GameLogoutCallback {
    void onLogout();
}
