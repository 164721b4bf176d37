/*
 * Implements the user adapter by forwarding each operation to the DYBGWSDK singleton. init passes
 * in the parameters currently held by SDKDYB, so they must be available before init runs.
 * submitExtraData and setData both run the base adapter's own handling first and then end in the
 * same DYBGWSDK.setData call.
 */
package com.dorrivan.integrate;

import android.app.Activity;

import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.sdk.DYBGWSDK;

public class DYBGWAUser extends DYBUserAdapter {

    public DYBGWAUser(Activity context) {
        super(context);
    }

    @Override
    public void init(Activity context) {
        DYBGWSDK.getInstance().initSDK(context, SDKDYB.getInstance().getSDKParams());
    }

    @Override
    public void login(Activity context, String exinfo) {
        // exinfo is not passed on; only the Activity reaches DYBGWSDK.login.
        DYBGWSDK.getInstance().login(context);
    }

    @Override
    public void switchAccount(Activity context) {
        DYBGWSDK.getInstance().switchAccount(context);
    }

    @Override
    public void exit(Activity context) {
        DYBGWSDK.getInstance().sdkExit(context);
    }

    @Override
    public void pay(Activity context, PayParams params) {
        DYBGWSDK.getInstance().pay(context, params);
    }

    @Override
    public void submitExtraData(Activity context, SubmitExtraDataParams params) {
        super.submitExtraData(context, params);
        // Reports through DYBGWSDK.setData, the same call setData uses below, so both entry points
        // deliver identical data to DYBGWSDK.
        DYBGWSDK.getInstance().setData(context,params);
    }

    @Override
    public void setData(Activity context, SubmitExtraDataParams params) {
        super.setData(context, params);
        DYBGWSDK.getInstance().setData(context,params);
    }
}
