/*
 * Quick sign-in screen for a remembered account. It shows the stored name and either logs in again
 * with the stored name and password, or closes itself and opens the full login and registration
 * dialog. A successful login goes through the base class's loginResult and is never treated as a
 * first login.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

/**
 * 历史账号登录页面（参数 name、pwd）：进入游戏，或切换到登录注册页面
 */
public class SignInDlg extends BaseDialogFragment {

    private String name;
    private String pwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must carry name and pwd; they are read again each time the view is created.
        name = getArguments().getString("name");
        pwd = getArguments().getString("pwd");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(ResourceUtil.getlayout("dyb_user_sign_in"), container);
        TextView tvUser = (TextView) view.findViewById(ResourceUtil.getid("tv_user"));
        tvUser.setText("账号:" + name);
        view.findViewById(ResourceUtil.getid("btn_enter")).setOnClickListener(enterClickListener);
        view.findViewById(ResourceUtil.getid("btn_switch")).setOnClickListener(switchClickListener);
        return view;
    }

    View.OnClickListener enterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isFirstLogin is false because this account has logged in before.
            UserAction.onLogin(name, pwd, loginResult(name, pwd, false));
        }
    };

    View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Captured before dismiss() so the replacement dialog is shown on the same manager
            // this one leaves.
            FragmentManager manager = getFragmentManager();
            dismiss();
            FragmentManagerDlgUtils.showDialog(manager, new UserSwitchLoginDlg(), "userSwitchLoginDlg");
        }
    };
}
