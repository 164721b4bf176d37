package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Toutiao applog SDK's TeaAgent, written from DybSdkMatrix's calls: each event is
 * only logged.
 */
public class TeaAgent {

    private static final String TAG = "TeaAgent";

    public static void init(TeaConfigBuilder config) {
        Log.i(TAG, "init appName=" + config.appName + " channel=" + config.channel + " aid=" + config.aid);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
