/*
 * Adapts the U8 user plugin to the shared DiyiboSDK singleton. Building it captures the Activity
 * and starts SDK setup. Each user operation then forwards to the singleton with that same
 * Activity.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

import org.json.JSONObject;

public class DiyiboUser extends U8UserAdapter {

    /**
     * isSupportMethod answers only for names in this list; submitExtraData is overridden here but
     * is not listed.
     */
    private String[] supportedMethods = new String[]{
            "login",
            "pay",
            "logout",
            "switchLogin",
            "exit"
    };

    private Activity context;

    public DiyiboUser(Activity context){
        this.context = context;
        // The SDK is set up as soon as the adapter is constructed, with this Activity.
        DiyiboSDK.getInstance().initSDK(this.context);
    }

    @Override
    public void login() {
        DiyiboSDK.getInstance().login(context);
    }

    @Override
    public void logout() {

        DiyiboSDK.getInstance().logout(context);
    }

    @Override
    public void exit() {
        DiyiboSDK.getInstance().exit(context);
    }

    @Override
    public void switchLogin() {

        DiyiboSDK.getInstance().switchLogin(context);
    }

    @Override
    public void submitExtraData(JSONObject data) {

        DiyiboSDK.getInstance().submitExtraData(data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(this.supportedMethods, methodName);
    }
}
