/*
 * Hosts the U8 plugin flow for the example. start sets the SDK parameters with debug on, registers
 * this object as the listener, creates the DiyiboUser for the game activity and then dispatches
 * onCreate. Every listener callback becomes one text line that is both logged and appended to
 * results, so a caller can check which callbacks arrived and in what order.
 */
package com.dorrivan.example;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.DiyiboSDK;
import com.u8.sdk.DiyiboUser;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * U8 宿主的部分：交出设置和监听，用游戏 Activity 创建插件，再分发 Activity 的 onCreate；
 * 插件的每个结果记下并写进日志。
 */
public class U8Host implements IU8SDKListener {

    private static final String TAG = "U8Host";

    /** 收到的结果，依次一行 */
    public final List<String> results = new ArrayList<>();

    public DiyiboUser user;

    public void start(Activity activity) {
        U8SDK.getInstance().init(new SDKParams(Collections.singletonMap("isDebug", "1")));
        // The listener is registered before onCreate is dispatched, so results raised during
        // plugin startup reach this host.
        U8SDK.getInstance().setSDKListener(this);
        user = new DiyiboUser(activity);
        U8SDK.getInstance().onCreate();
    }

    /** U8SDK 的支付一侧：插件不覆写 pay，宿主把订单直接交给 DiyiboSDK */
    public void pay(Activity activity, PayParams params) {
        DiyiboSDK.getInstance().pay(activity, params);
    }

    private void show(String result) {
        Log.i(TAG, result);
        results.add(result);
    }

    @Override
    public void onLoginResult(String token) {
        show("onLoginResult " + token);
    }

    @Override
    public void onAuthResult(UToken token) {
        show("onAuthResult");
    }

    @Override
    public void onSwitchAccount() {
        show("onSwitchAccount");
    }

    @Override
    public void onSwitchAccount(String token) {
        show("onSwitchAccount " + token);
    }

    @Override
    public void onPayResult(PayResult payResult) {
        show("onPayResult");
    }

    @Override
    public void onLogout() {
        show("onLogout");
    }

    @Override
    public void onInitResult(InitResult initResult) {
        show("onInitResult");
    }

    @Override
    public void onResult(int code, String msg) {
        show("onResult " + code + " " + msg);
    }

    @Override
    public void onServerLog(String serverlog) {
        // Only the first line of the server log is kept; for example, "ok\nmore" is recorded as
        // "onServerLog ok".
        show("onServerLog " + serverlog.split("\n")[0]);
    }
}
