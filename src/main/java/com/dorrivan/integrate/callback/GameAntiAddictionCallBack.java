/*
 * The game implements this; SDKDYB.antiAddiction stores it for getAntiAddictionCallBack.
 */
package com.dorrivan.integrate.callback;

/**
 * 防沉迷回调
 */
public interface GameAntiAddictionCallBack {
    void doAntiAddiction();

    void onVerifiedSucc();

    void onFail();
}
