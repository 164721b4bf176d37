package com.dorrivan.gamecenter.sdk.listener;

/**
 * 登录回调
 */
public interface DybSdkUserListener {

    /**
     * 登录成功
     *
     * @param userId 用户ID
     * @param userToken 登录令牌
     * @param isFirstLogin 是否为注册后的首次登录
     */
    void onSuccess(long userId, String userToken, boolean isFirstLogin);
}
