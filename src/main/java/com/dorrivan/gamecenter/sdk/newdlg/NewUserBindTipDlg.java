/*
 * Tells a player to bind their account. It shows the account name, which comes from the arguments
 * along with the password and a first-login flag. The bind button opens UserBindPhoneDlg on top of
 * this dialog. The play button asks UserAction.onBindEnterGame to log in with the stored name and
 * password, and on success passes the returned DybUserInfo to enterGame.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.userment.DybUserInfo;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

/**
 * 绑定账号提示页面
 *
 */
public class NewUserBindTipDlg extends BaseDialogFragment {

    private TextView tvUser;
    private Button btnBind;
    private Button btnPlay;
    private String name;
    private String pwd;
    private TextView tvTip;
    private boolean isFirstLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        name = bundle.getString("name");
        pwd = bundle.getString("pwd");
        // The first-login flag is false when the arguments leave it out; it is passed through
        // unchanged to enterGame.
        isFirstLogin = bundle.getBoolean("isFirstLogin", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getcolor("dyb_transparent"));
        View view = inflater.inflate(ResourceUtil.getlayout("dyb_user_sdk_bind_tip"), container);

        tvUser = (TextView) view.findViewById(ResourceUtil.getid("tv_user"));
        tvUser.setText("账号:" + name);
        tvTip = (TextView) view.findViewById(ResourceUtil.getid("tv_tips_info"));
        // setCompoundDrawables draws the icon with its set bounds, so the icon is given a 24dp
        // square here; the padding of 4 below is in pixels.
        int wh = SdkUtil.dip2px(getActivity(), 24);
        Drawable drawable = getResources().getDrawable(ResourceUtil.getMipmap("dyb_ic_tip_info"));
        drawable.setBounds(0, 0, wh, wh);
        tvTip.setCompoundDrawables(drawable, null, null, null);
        tvTip.setCompoundDrawablePadding(4);
        btnBind = (Button) view.findViewById(ResourceUtil.getid("btn_bind"));
        btnBind.setOnClickListener(bindListener);
        btnPlay = (Button) view.findViewById(ResourceUtil.getid("btn_play"));
        btnPlay.setOnClickListener(playListener);
        return view;
    }

    View.OnClickListener bindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The bind dialog is shown without dismissing this one, so closing it brings the
            // player back here.
            UserBindPhoneDlg dlg = new UserBindPhoneDlg();
            FragmentManagerDlgUtils.showDialog(getFragmentManager(), dlg, "userBindPhoneDlg");
        }
    };

    View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The play button is disabled while the request is pending, which stops repeat taps
            // from sending a second login; both callbacks enable it again.
            btnPlay.setClickable(false);
            UserAction.onBindEnterGame(getActivity(), name, pwd, new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    btnPlay.setClickable(true);
                    // A successful call must return a DybUserInfo, because the object is cast
                    // before it is handed on.
                    enterGame((DybUserInfo) obj, name, pwd, isFirstLogin);

                }

                @Override
                public void onFailed(Object obj) {
                    btnPlay.setClickable(true);
                    // A failed call must return a String, which is shown as a toast.
                    SdkUtil.toast(getActivity(), (String) obj);
                }
            });
        }
    };

}
