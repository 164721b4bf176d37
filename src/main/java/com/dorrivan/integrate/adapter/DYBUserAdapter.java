/*
 * Defines what a channel adapter must supply. SDKDYB.initSDK creates one and calls init, then
 * routes each game request to the matching method here. Optional features answer through
 * SDKHelper, so the game's stored callback still hears a result. Data uploads and the float switch
 * fall through silently. Subclasses receive an Activity twice: once at construction and again on
 * every call.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.ShareParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;

import java.util.HashMap;

/**
 * 渠道适配器的基类。每个渠道必须实现初始化、登录、切换账号、退出和支付；渠道没有的功能由这里的
 * 默认实现应答：有失败回调的报失败，isLoginByQQ 为 false，其余不做任何事。
 */
public abstract class DYBUserAdapter {
    /**
     * This Activity is given at construction and kept for the adapter's life. Each per-call method
     * also receives an Activity, and the caller may pass a different one.
     */
    protected final Activity activity;

    public DYBUserAdapter(Activity activity) {
        this.activity = activity;
    }

    public abstract void init(Activity context);

    public abstract void login(Activity context, String exinfo);

    public abstract void switchAccount(Activity context);

    public abstract void exit(Activity context);

    public abstract void pay(Activity context, PayParams params);

    public void submitExtraData(Activity context, SubmitExtraDataParams params) {
    }

    public void setData(Activity context, SubmitExtraDataParams params) {
    }

    /**
     * The default logout only reports a logout through SDKHelper, with no channel-side step.
     */
    public void logout(Activity context) {
        SDKHelper.onLogout();
    }

    public void qzonePay(Activity context, String serviceId, String roleId) {
    }

    public void expandablePay(Activity context, HashMap<String, String> params) {
    }

    public boolean isLoginByQQ() {
        return false;
    }

    public void antiAddiction(Activity context) {
        SDKHelper.onFailAndExit();
    }

    public void setFloatVisible(boolean isShow) {
    }

    public void share(Activity context, ShareParams params) {
        SDKHelper.shareFail();
    }

    public void parise(Activity context, PariseParams params) {
        SDKHelper.likeFail();
    }

    public void invite(Activity context, InviteParams params) {
        SDKHelper.inviteFail();
    }
}
