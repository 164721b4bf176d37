/*
 * Full login screen with one account field and one password field. Login and account registration
 * both send the trimmed pair to UserAction and route the result through the base class's
 * loginResult, differing only in the first-login flag. Phone registration reuses the account field
 * as the phone number and asks the server for a registration token. On success it opens
 * UserPhoneRegisterDlg with the phone and that token. A failure of any request is shown as a toast
 * and leaves this dialog open.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

/**
 * 登录注册页面：账号密码登录、账号注册，或把账号当作手机号进行手机注册
 */
public class UserSwitchLoginDlg extends BaseDialogFragment {

    private EditText etUser;
    private EditText etPwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(ResourceUtil.getlayout("dyb_user_login"), container);
        etUser = (EditText) view.findViewById(ResourceUtil.getid("et_user"));
        etPwd = (EditText) view.findViewById(ResourceUtil.getid("et_pwd"));
        view.findViewById(ResourceUtil.getid("btn_login")).setOnClickListener(loginClickListener);
        view.findViewById(ResourceUtil.getid("btn_register")).setOnClickListener(registerClickListener);
        view.findViewById(ResourceUtil.getid("btn_phone_register")).setOnClickListener(phoneRegisterClickListener);
        return view;
    }

    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Input is trimmed but not otherwise checked here, so empty fields reach UserAction as
            // empty strings.
            String name = etUser.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            UserAction.onLogin(name, pwd, loginResult(name, pwd, false));
        }
    };

    View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = etUser.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            // true marks the session as the first login after registering, which enterGame
            // forwards to DybSdkMatrix.
            UserAction.onAccountRegister(name, pwd, loginResult(name, pwd, true));
        }
    };

    View.OnClickListener phoneRegisterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The password field is ignored for phone registration.
            final String phone = etUser.getText().toString().trim();
            UserAction.onVerifyServer(getActivity(), phone, new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    UserPhoneRegisterDlg dlg = new UserPhoneRegisterDlg();
                    dlg.setPhone(phone);
                    // The server's success payload is a String token handed on to the next dialog;
                    // this dialog is not dismissed and stays underneath.
                    dlg.setmRegisterVerify((String) obj);
                    FragmentManagerDlgUtils.showDialog(getFragmentManager(), dlg, "userPhoneRegisterDlg");
                }

                @Override
                public void onFailed(Object obj) {
                    SdkUtil.toast(getActivity(), (String) obj);
                }
            });
        }
    };
}
