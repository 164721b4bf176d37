/*
 * Lazily created singleton that passes sign-in, sign-off and player level straight to UMGameAgent.
 */
package com.dorrivan.integrate.umeng;

import android.content.Context;

import com.dorrivan.integrate.util.LogUtil;
import com.umeng.analytics.game.UMGameAgent;

/**
 * 友盟统计的封装。
 */
public class UmengSdk {
    private static UmengSdk instance = null;

    public static UmengSdk getInstance() {
        if (instance == null) {
            instance = new UmengSdk();
        }
        return instance;
    }

    /**
     * Only logs; no analytics setup happens in this method.
     */
    public void init(Context context) {
        LogUtil.i("umeng init");
    }

    public void onProfileSignIn(String userId) {
        UMGameAgent.onProfileSignIn(userId);
    }

    public void onProfileSignOff() {
        UMGameAgent.onProfileSignOff();
    }

    /**
     * The level is an int here, while SubmitExtraDataParams carries levels as strings.
     */
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }
}
