/*
 * Exit confirmation shown as a plain AlertDialog on the SDK's current activity. It is kept in a
 * static field so that repeated calls do not stack dialogs.
 */
package com.dorrivan.gamecenter.sdk.userdlg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorrivan.gamecenter.sdk.listener.DybSdkExitListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.pay.AdAction;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

/**
 * 退出游戏确认框
 */
public class UserExitGameDlg {

    /** 正在显示的确认框 */
    private static AlertDialog mDialog;

    /** 初始化时清除上一次的确认框 */
    public static void initConfInfo() {
        // Dropping the reference stops a dialog from an earlier activity from blocking the next
        // showExitGameDlg call.
        mDialog = null;
    }

    /**
     * 在当前Activity上询问是否退出：退出时上报并回调 listener.exit()，取消时关闭
     */
    public static void showExitGameDlg(final DybSdkExitListener listener) {
        // A second request while the dialog is showing is ignored, and its listener is never
        // called.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        final Activity activity = DybSdkMatrix.getActivty();
        mDialog = new AlertDialog.Builder(activity)
                .setMessage(ResourceUtil.getstring("dyb_exit_tip"))
                .setPositiveButton(ResourceUtil.getstring("dyb_exit"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The exit is reported before the game's callback runs.
                        AdAction.onFeedbackExit(activity);
                        listener.exit();
                    }
                })
                .setNegativeButton(ResourceUtil.getstring("dyb_cancel"), null)
                .show();
    }
}
