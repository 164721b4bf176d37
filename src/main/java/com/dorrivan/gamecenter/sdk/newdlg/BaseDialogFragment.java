/*
 * Shared base for the SDK's login dialogs that turns a successful login or registration into the
 * next step. Subclasses pass loginResult(...) to UserAction calls. On success it casts the result
 * to DybUserInfo and runs onLoginSuccess, which saves the account as the newest history entry. It
 * then either enters the game or replaces every dialog with the phone-binding tip. enterGame
 * reports the login to DybSdkMatrix, closes all dialogs and asks the server whether the account
 * still needs real-name verification.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.userment.DybUserInfo;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.USerUtil;

/**
 * SDK 对话框的基类，放着登录、注册成功之后的共同流程
 */
public class BaseDialogFragment extends DialogFragment {

    /** 登录、注册请求的回调：成功时走 onLoginSuccess，失败时提示并停留在当前页面 */
    protected UserActionListener loginResult(final String name, final String pwd, final boolean isFirstLogin) {
        return new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // The success payload is expected to be a DybUserInfo and the failure payload a
                // message String; any other type throws ClassCastException.
                onLoginSuccess((DybUserInfo) obj, name, pwd, isFirstLogin);
            }

            @Override
            public void onFailed(Object obj) {
                SdkUtil.toast(getActivity(), (String) obj);
            }
        };
    }

    /**
     * 登录、注册成功：把账号记为最新的历史账号并记下绑定状态。已绑定手机的账号进入游戏，
     * 未绑定的关闭所有对话框后打开绑定提示页。
     */
    protected void onLoginSuccess(DybUserInfo userInfo, String name, String pwd, boolean isFirstLogin) {
        // Saving first puts this account at index 0, which UserBindPhoneDlg later reads as the
        // account to bind.
        DataUtil.saveUser(name, pwd);
        USerUtil.saveUserBind(getActivity(), name, userInfo.getIsBinding(), 0);
        if (userInfo.getIsBinding() == DybUserInfo.USER_IS_BINDING) {
            enterGame(userInfo, name, pwd, isFirstLogin);
            return;
        }
        // The manager is taken before dismissAll, since this fragment is among those dismissed.
        FragmentManager manager = getFragmentManager();
        FragmentManagerDlgUtils.dismissAll(manager);
        NewUserBindTipDlg dlg = new NewUserBindTipDlg();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("pwd", pwd);
        bundle.putBoolean("isFirstLogin", isFirstLogin);
        dlg.setArguments(bundle);
        FragmentManagerDlgUtils.showDialog(manager, dlg, "newUserBindTipDlg");
    }

    /**
     * 进入游戏：通知登录成功，关闭所有对话框，未实名认证时打开实名认证页
     */
    protected void enterGame(DybUserInfo userInfo, final String name, final String pwd, boolean isFirstLogin) {
        DybSdkMatrix.onUserLoginSuccess(userInfo, isFirstLogin);
        FragmentManagerDlgUtils.dismissAll(getFragmentManager());// 关闭所有dlg

        // 是否需要实名认证
        UserAction.onCheckAuthentication(name, pwd,
                new UserActionListener() {

                    @Override
                    public void onSuccess(Object obj) {
                        // Only a value of exactly 1 skips the verification dialog; any other
                        // number opens it.
                        int isCheck = (Integer) obj;
                        if (isCheck != 1) {
                            AuthenticationDlg dialogFragment = new AuthenticationDlg();
                            dialogFragment.setmUserName(name);
                            dialogFragment.setmPwd(pwd);
                            // This fragment was already dismissed above, so the dialog goes
                            // through the SDK activity's manager rather than getFragmentManager().
                            FragmentManagerDlgUtils.showDialog(
                                    DybSdkMatrix.getActivty()
                                            .getFragmentManager(),
                                    dialogFragment,
                                    "authenticationDlg");
                        }
                    }

                    @Override
                    public void onFailed(Object obj) {
                        SdkUtil.toast(DybSdkMatrix
                                .getActivty(), "出错了");
                    }
                });
    }
}
