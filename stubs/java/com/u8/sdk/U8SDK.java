package com.u8.sdk;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the U8 host framework's U8SDK, written from DiyiboSDK's calls. It keeps the host's
 * params, the registered IActivityCallback and the game's IU8SDKListener, hands the host's
 * lifecycle calls to the callback and the results to the listener.
 */
public class U8SDK {

    private static final String TAG = "U8SDK";

    private static U8SDK instance;

    private SDKParams sdkParams;
    private IActivityCallback activityCallback;
    private IU8SDKListener listener;

    private U8SDK() {
    }

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    /**
     * The host hands over its settings before it creates the user plugin.
     */
    public void init(SDKParams params) {
        this.sdkParams = params;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * Only one listener is kept, each call replacing the last, and onResult and the other forwards
     * call it without a null check. A report before setSDKListener therefore throws
     * NullPointerException, whereas the U8 framework's U8SDK adds listeners to a list and notifies
     * each one.
     */
    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    public void setPackageId(String packageId) {
        Log.i(TAG, "packageId=" + packageId);
    }

    public void setAppID(int appID) {
        Log.i(TAG, "appID=" + appID);
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onLoginResult(String token) {
        listener.onLoginResult(token);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onSwitchAccount(String token) {
        listener.onSwitchAccount(token);
    }

    public void serverLogThrowable(Throwable e) {
        Log.e(TAG, "plugin error", e);
        listener.onServerLog(Log.getStackTraceString(e));
    }

    // 宿主Activity的生命周期，交给注册的IActivityCallback
    public void onCreate() {
        activityCallback.onCreate();
    }

    public void onStart() {
        activityCallback.onStart();
    }

    public void onResume() {
        activityCallback.onResume();
    }

    public void onPause() {
        activityCallback.onPause();
    }

    public void onStop() {
        activityCallback.onStop();
    }

    public void onRestart() {
        activityCallback.onRestart();
    }

    public void onDestroy() {
        activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        activityCallback.onBackPressed();
    }
}
