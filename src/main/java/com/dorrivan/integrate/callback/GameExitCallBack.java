/*
 * Game-side listener stored by SDKDYB.exit and read back through getExitCallBack.
 */
package com.dorrivan.integrate.callback;

/**
 * 退出结果回调
 */
public interface GameExitCallBack {
    void didExit();

    void cancelExit();
}
