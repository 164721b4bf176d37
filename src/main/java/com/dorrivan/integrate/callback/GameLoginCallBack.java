/*
 * Shared by SDKDYB.login and switchAccount, so either call replaces the other's listener.
 */
package com.dorrivan.integrate.callback;

import com.dorrivan.integrate.bean.LoginResult;

/**
 * 登录（及切换账号）结果回调
 */
public interface GameLoginCallBack {
    void loginSuccess(LoginResult result);

    void loginFail();
}
