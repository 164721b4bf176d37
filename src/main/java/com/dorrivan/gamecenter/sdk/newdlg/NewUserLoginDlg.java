package com.dorrivan.gamecenter.sdk.newdlg;

/**
 * 登录注册页面（DybSdkMatrix.DIALOG_LOGIN），与 UserSwitchLoginDlg 相同
 */
public class NewUserLoginDlg extends UserSwitchLoginDlg {
}
