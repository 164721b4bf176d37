/*
 * Phone-binding screen for the most recently saved account. The first button asks the server to
 * send a code to the entered phone and keeps the returned verify token. The bind button then sends
 * the account, the phone, that token and the typed code. On success the account is stored locally
 * as bound and the dialog closes; every server failure is shown as a toast and leaves the dialog
 * open.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.userment.DybUserInfo;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.USerUtil;

/**
 * 绑定手机页面，绑定最新的历史账号
 */
public class UserBindPhoneDlg extends BaseDialogFragment {

    private String name;
    /**
     * Token from the last successful code request, sent with the bind request; it stays null until
     * one succeeds and is replaced by each later request.
     */
    private String verifyTokens;
    private EditText etPhone;
    private EditText etVerify;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Index 0 is the account onLoginSuccess saved last, so this binds the account that just
        // logged in.
        name = DataUtil.getUserName(0);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(ResourceUtil.getlayout("dyb_user_bind_phone"), container);
        etPhone = (EditText) view.findViewById(ResourceUtil.getid("et_phone"));
        etVerify = (EditText) view.findViewById(ResourceUtil.getid("et_verify"));
        view.findViewById(ResourceUtil.getid("btn_identifying_code")).setOnClickListener(verifyClickListener);
        view.findViewById(ResourceUtil.getid("btn_bind")).setOnClickListener(bindClickListener);
        return view;
    }

    View.OnClickListener verifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserAction.onBindVerify(name, etPhone.getText().toString().trim(), new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    verifyTokens = (String) obj;
                }

                @Override
                public void onFailed(Object obj) {
                    SdkUtil.toast(getActivity(), (String) obj);
                }
            });
        }
    };

    View.OnClickListener bindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String verifyCode = etVerify.getText().toString().trim();
            // Only the code is checked locally; an empty phone is passed on to the server.
            if (TextUtils.isEmpty(verifyCode)) {
                SdkUtil.toast(getActivity(), "请输入验证码");
                return;
            }
            UserAction.onBindPhone(name, etPhone.getText().toString().trim(), verifyTokens, verifyCode,
                    new UserActionListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            // Same call onLoginSuccess makes with the server's flag, here with
                            // USER_IS_BINDING so local state matches the new binding.
                            USerUtil.saveUserBind(getActivity(), name, DybUserInfo.USER_IS_BINDING, 0);
                            SdkUtil.toast(getActivity(), "绑定成功");
                            dismiss();
                        }

                        @Override
                        public void onFailed(Object obj) {
                            SdkUtil.toast(getActivity(), (String) obj);
                        }
                    });
        }
    };
}
