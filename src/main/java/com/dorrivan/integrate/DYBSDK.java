/*
 * Static facade for game code: every public call forwards to the SDKDYB singleton.
 * InterfaceRecordManager keeps numeric records of which interfaces have been called. initSDK adds
 * record 6, and login, switchAccount, switchListener, setData, exit, logout and startPay first
 * check for it; if it is missing they show a "not initialized" toast and do nothing else. When
 * DYBPyComponent is in simulate mode, setData validates its parameters and startPay shows a
 * SimulateDialog instead of paying. The remaining methods forward without any check, and the
 * lifecycle methods log and then pass the Activity callbacks through.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.ShareParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameAntiAddictionCallBack;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameInviteCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GamePariseCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.GameShareCallBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ParamsCheckoutUtils;

import java.util.HashMap;

public class DYBSDK {
    /**
     * The private constructor prevents instances; everything is reached through static methods.
     */
    private DYBSDK(){}
    
    /**
     * 初始化SDK的方法（必须）
     * 
     * @param context
     *            传入上下文
     */
    public static void initSDK(Activity context, GameInitCallBack callBack) {
        Log.i("DYB_SDK", "init");
        // This is the record every guarded method checks. It is added before SDKDYB.initSDK runs,
        // not from the init callback.
        InterfaceRecordManager.addRecord(6);
        // Passes "" as the game version; otherwise this matches the three-argument overload.
        SDKDYB.getInstance().initSDK(context, "", callBack);
    }

    /**
     * 初始化SDK的方法（必须）
     *
     * @param context     传入上下文
     * @param gameVersion 传入游戏版本号
     */
    public static void initSDK(Activity context, String gameVersion, GameInitCallBack callBack) {
        Log.i("DYB_SDK", "init");
        InterfaceRecordManager.addRecord(6);
        SDKDYB.getInstance().initSDK(context, gameVersion, callBack);
    }
    
    /**
     * 手动调用登录接口（必须）
     * 
     * @param context
     *            传入上下文
     * 
     * @param gamesvrinfo
     *            游戏svrinfo
     * @param callBack
     *            登录回调接口
     */
    public static void login(Activity context, String gamesvrinfo, GameLoginCallBack callBack) {
        // When the init record is absent, only a toast is shown and the callback is never invoked.
        if (!InterfaceRecordManager.hasRecord(6)) {
            LogUtil.toast(context, "SDK尚未初始化！");
        } else {
            // Record 0 is added on every login call, before SDKDYB.login starts.
            InterfaceRecordManager.addRecord(0);
            SDKDYB.getInstance().login(context, gamesvrinfo, callBack);
        }
    }
    
    /**
     * 切换用户接口（必须）
     * 
     * @param context
     *            传入上下文
     * @param callBack
     *            切换帐号成功的回调
     */
    public static void switchAccount(Activity context, GameLoginCallBack callBack) {
        if (!InterfaceRecordManager.hasRecord(6)) {
            LogUtil.toast(context, "SDK尚未初始化！");
        } else {
            // Unlike login and switchListener, switchAccount adds no record of its own.
            SDKDYB.getInstance().switchAccount(context, callBack);
        }
    }
    
    /**
     * 切换帐号监听
     * 
     * @param context
     *            传入上下文
     * @param switchCallBack
     *            切换成功的回调
     */
    public static void switchListener(Activity context, SDKSwitchCallBack switchCallBack) {
        if (!InterfaceRecordManager.hasRecord(6)) {
            LogUtil.toast(context, "SDK尚未初始化！");
        } else {
            InterfaceRecordManager.addRecord(8);
            SDKDYB.getInstance().switchListener(context, switchCallBack);
        }
    }
    
    /**
     * 上传扩展字段（必须）
     * 
     * @param context
     *            传入上下文
     * @param dybDataInfo
     *            DybDataInfo
     */
    public static void setData(Activity context, SubmitExtraDataParams dybDataInfo, GameSetDataBack callBack) {
        if (!InterfaceRecordManager.hasRecord(6)) {
            LogUtil.toast(context, "SDK尚未初始化！");
            return;
        } else if(DYBPyComponent.getInstance().isSimulate()) {
            if(!ParamsCheckoutUtils.checkoutSetData(context, dybDataInfo)) {
                return;
            }
        }
        // SDKDYB.setData always runs first, and one of the two submit paths below follows it.
        SDKDYB.getInstance().setData(context, dybDataInfo, callBack);
        // The submit type itself is used as the record code.
        InterfaceRecordManager.addRecord(dybDataInfo.getSubmitType());
        // Submit type 1 goes to submitExtraData; any other value, for example 2 or 3, goes to
        // uploadUser.
        if (dybDataInfo.getSubmitType() == 1) {
            SDKDYB.getInstance().submitExtraData(context, dybDataInfo);
        } else {
            SDKDYB.getInstance().uploadUser(context, dybDataInfo);
        }
    }
    
    /**
     * 退出接口
     * 
     * @param context
     *            传入上下文
     */
    public static void exit(Activity context, GameExitCallBack callBack) {
        if (!InterfaceRecordManager.hasRecord(6)) {
            LogUtil.toast(context, "SDK尚未初始化！");
        } else {
            // Record 7 is added before the exit flow starts, whether or not the player then
            // confirms.
            InterfaceRecordManager.addRecord(7);
            SDKDYB.getInstance().exit(context, callBack);
        }
    }
    
    /**
     * 游戏退出登录
     */
    public static void logout(Activity context, GameLogoutCallback logoutCallback) {
        if (!InterfaceRecordManager.hasRecord(6)) {
            LogUtil.toast(context, "SDK尚未初始化！");
        } else {
            // Logout adds no record, so the login record from record 0 stays in place.
            SDKDYB.getInstance().logout(context, logoutCallback);
        }
    }
    
    /**
     * 支付接口
     * 
     * @param context
     *            传入上下文
     * @param callBack
     *            支付回调
     * @param param
     *            游戏需要传入的参数实体
     */
    public static void startPay(Activity context, PayParams param, GameNewPayCallBack callBack) {
        if (!InterfaceRecordManager.hasRecord(6)) {
            LogUtil.toast(context, "SDK尚未初始化！");
        } else if(ParamsCheckoutUtils.checkoutPay(context, param)){
            // Record 5 is added only after the parameter check has passed.
            InterfaceRecordManager.addRecord(5);
            // In simulate mode SDKDYB.startPay is not called here; the dialog receives the params
            // and callback instead.
            if(DYBPyComponent.getInstance().isSimulate()) {
                // The dialog shows param.toString(), so what the tester sees depends on PayParams'
                // toString output.
                SimulateDialog dialog = new SimulateDialog(context, 5, "支付接口测试", "以下是传入的支付参数：\n\n" + param.toString(), "支付", "取消");
                dialog.setPayParams(param, callBack);
                dialog.show();
            } else {
                SDKDYB.getInstance().startPay(context, param, callBack);
            }
        }
    }
    
    /**
     * QQ空间支付接口
     */
    @Deprecated
    public static void qzonePay(Activity context, String serviceId, String roleId) {
        // Not guarded by the init record, so it is forwarded even before initSDK has run.
        SDKDYB.getInstance().qzonePay(context, serviceId, roleId);
    }
    
    /**
     * 扩展支付接口
     * 
     * @param context
     *            上下文
     * @param params
     *            封装的map，所需的支付参数都要放入map里面
     */
    public static void expandablePay(Activity context, HashMap<String, String> params) {
        // The whole map is passed through unchanged, with no init guard and no parameter check.
        SDKDYB.getInstance().expandablePay(context, params);
    }
    
    /**
     * 是否QQ登录
     * 
     * @return 如果为true 则说明当前是QQ登录，如果false 则不是QQ登录
     */
    public static boolean isLoginByQQ() {
        // Reads the current login state from SDKDYB and does not require initSDK first.
        return SDKDYB.getInstance().isLoginByQQ();
    }
    
    /**
     * 防沉迷接口
     * 
     * @param context
     *            传入上下文
     * @param antiAddictionCallBack
     *            防沉迷接口回调
     */
    public static void antiAddiction(Activity context, GameAntiAddictionCallBack antiAddictionCallBack) {
        // Like share, parise and invite below, this runs without the init guard or any record.
        SDKDYB.getInstance().antiAddiction(context, antiAddictionCallBack);
    }
    
    /**
     * 控制悬浮球的显示和隐藏
     * 
     * @param isShow
     *            true 显示 、false 隐藏
     */
    public static void setFloatVisible(boolean isShow) {
        SDKDYB.getInstance().setFloatVisible(isShow);
    }
    
    /**
     * 分享功能接口
     * 
     * @param context
     * @param shareParams
     */
    public static void share(Activity context, ShareParams shareParams, GameShareCallBack callBack) {
        SDKDYB.getInstance().share(context, shareParams, callBack);
    }
    
    /**
     * 点赞功能
     * 
     * @param context
     * @param pariseParams
     */
    public static void parise(Activity context, PariseParams pariseParams, GamePariseCallBack callBack) {
        SDKDYB.getInstance().parise(context, pariseParams, callBack);
    }
    
    /**
     * 邀请功能
     * 
     * @param context
     * @param inviteParams
     */
    public static void invite(Activity context, InviteParams inviteParams, GameInviteCallBack callBack) {
        SDKDYB.getInstance().invite(context, inviteParams, callBack);
    }

    
    /**
     * Lifecycle forwarders: each mirrors the Activity callback of the same name, logs it under the
     * tag DYB_SDK and passes its arguments to SDKDYB unchanged. None of them checks the init
     * record.
     */
    public static void onCreate(Bundle savedInstanceState) {
        Log.i("DYB_SDK", "onCreate");
        SDKDYB.getInstance().onCreate(savedInstanceState);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.i("DYB_SDK", "onActivityResult");
        SDKDYB.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    public static void onBackPressed(){
        Log.i("DYB_SDK", "onBackPressed");
        SDKDYB.getInstance().onBackPressed();
    }
    
    public static void onPause(){
        Log.i("DYB_SDK", "onPause");
        SDKDYB.getInstance().onPause();
    }
    
    public static void onResume(){
        Log.i("DYB_SDK", "onResume");
        SDKDYB.getInstance().onResume();
    }
    public static void onStart() {
        Log.i("DYB_SDK", "onStart");
        SDKDYB.getInstance().onStart();
    }
    
    public static void onRestart(){
        Log.i("DYB_SDK", "onRestart");
        SDKDYB.getInstance().onRestart();
    }
    
    public static void onNewIntent(Intent newIntent){
        Log.i("DYB_SDK", "onNewIntent");
        SDKDYB.getInstance().onNewIntent(newIntent);
    }
    
    public static void onStop(){
        Log.i("DYB_SDK", "onStop");
        SDKDYB.getInstance().onStop();
    }
    
    public static void onDestroy(){
        Log.i("DYB_SDK", "onDestroy");
        SDKDYB.getInstance().onDestroy();
    }
    
    public static void onSaveInstanceState(Bundle outState){
        Log.i("DYB_SDK", "onSaveInstanceState");
        SDKDYB.getInstance().onSaveInstanceState(outState);
    }
    
    public static void onConfigurationChanged(Configuration newConfig){
        Log.i("DYB_SDK", "onConfigurationChanged");
        SDKDYB.getInstance().onConfigurationChanged(newConfig);
    }
    
    /**
     * Permission results go to SDKDYB exactly as the Activity received them, including any request
     * codes that SDKDYB did not issue.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Log.i("DYB_SDK", "onRequestPermissionsResult");
        SDKDYB.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
