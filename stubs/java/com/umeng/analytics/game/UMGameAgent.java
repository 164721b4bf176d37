package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the Umeng game analytics SDK's UMGameAgent, written from the calls in SDKHelper and
 * UmengSdk: each call is only logged.
 */
public class UMGameAgent {

    private static final String TAG = "UMGameAgent";

    public static void setScenarioType(Context context, MobclickAgent.EScenarioType type) {
        Log.i(TAG, "scenario " + type);
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void onProfileSignIn(String userId) {
        Log.i(TAG, "signIn " + userId);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "signOff");
    }

    public static void setPlayerLevel(int level) {
        Log.i(TAG, "level " + level);
    }
}
