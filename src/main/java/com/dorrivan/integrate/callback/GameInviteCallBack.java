/*
 * Stored by SDKDYB.invite and read back through getInviteCallBack.
 */
package com.dorrivan.integrate.callback;

/**
 * 邀请结果回调
 */
public interface GameInviteCallBack {
    void inviteSuccess();

    void inviteFail();

    void inviteCancel();
}
