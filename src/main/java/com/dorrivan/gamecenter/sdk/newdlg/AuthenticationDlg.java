/*
 * Shows a real-name verification page inside a WebView. It builds a signed form from the app id, a
 * time value, and the account and password given through the setters, then POSTs that form into
 * the WebView. The account and password have to be set before the dialog's view is created,
 * because onCreateView calls initWebView, which reads them. They are also written to the saved
 * state, so a recreated dialog posts the same credentials again. Touching the dialog's background
 * hides the soft keyboard, and the back button only dismisses the dialog.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorrivan.gamecenter.sdk.httptask.DybUserPhoneRegisterTask;
import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

/**
 * 实名认证
 *
 */
public class AuthenticationDlg extends BaseDialogFragment {

    /**
     * Found in onCreateView and loaded once by initWebView; initWebView returns without loading
     * anything when the layout has no such view.
     */
    private WebView webView;
    private RelativeLayout relativeLayout;
    /**
     * Account and password that are sent for verification; they are read only when the view is
     * built and are saved and restored under the keys "uname" and "pwd".
     */
    private String mUserName;
    private String mPwd;

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmPwd() {
        return mPwd;
    }

    public void setmPwd(String mPwd) {
        this.mPwd = mPwd;
    }

    /**
     * Attached to the dialog's decor view: on ACTION_DOWN it hides the soft keyboard for the
     * touched view's window, and it returns false so the touch still goes on to normal handling.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (manager.isActive() && v != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return false;
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AuthenticationDlg.this.dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        View view = inflater.inflate(ResourceUtil.getlayout("dyb_user_authentication"), container);
        ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil.getid("img_back"));
        imgBack.setOnClickListener(backClickListener);
        relativeLayout =  (RelativeLayout) view.findViewById(ResourceUtil.getid("rl_dlg"));
        if (savedInstanceState != null) {// 重建时取回账号密码
            mUserName = savedInstanceState.getString("uname");
            mPwd = savedInstanceState.getString("pwd");
        }
        // The WebView lookup and initWebView must come after the restore above, because the posted
        // form is built from mUserName and mPwd.
        webView =  (WebView) view.findViewById(ResourceUtil.getid("web_view_auth"));

        initWebView();

        // In portrait the panel fills the width, takes its content's height and is centred; in
        // landscape the layout's own parameters are left unchanged.
        if (!SdkUtil.isScreenOrientationLandscape(getActivity())) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            relativeLayout.setLayoutParams(params);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uname", mUserName);
        outState.putString("pwd", mPwd);
    }

    private void initWebView() {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the loaded page, and wide viewport with
        // overview mode fits the page to the view's width.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());

        String app_id = DybCommonInfo.getCommonInfo().getAppId();
        String time = DybCommonInfo.getCommonInfo().getTime() + "";
        // The TreeMap hands the fields to signKeySort in key order: app_id, pwd, time, uname.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("app_id", app_id);
        params.put("time", time);
        params.put("uname", mUserName);
        params.put("pwd", mPwd);
        // The signature is computed over the raw values, while the body below URL-encodes app_id,
        // uname and pwd through encodeParam; time and sign are appended as they are.
        String sign = SdkUtil.signKeySort(params);
        String url = SdkUtil.authenticationWeb;
        String form = "app_id=" + DybUserPhoneRegisterTask.encodeParam(app_id) + "&time=" + time
                + "&uname=" + DybUserPhoneRegisterTask.encodeParam(mUserName)
                + "&pwd=" + DybUserPhoneRegisterTask.encodeParam(mPwd) + "&sign=" + sign;
        // the account and password go in the POST body, so only the address is logged
        SdkUtil.log(url);
        // The form bytes, encoded as UTF-8, become the POST body, so the page loads with the
        // signed request already applied.
        webView.postUrl(url, form.getBytes(StandardCharsets.UTF_8));
    }
}
