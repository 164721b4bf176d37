/*
 * Callback fired once the player confirms leaving in the exit dialog.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 退出回调：玩家在退出确认框中点了退出
 */
public interface DybSdkExitListener {

    void exit();
}
