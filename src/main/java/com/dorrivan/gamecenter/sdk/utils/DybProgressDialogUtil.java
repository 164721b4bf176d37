/*
 * Keeps at most one wait dialog: showing a new one first closes the previous one, and
 * dismissDialog does nothing when none is open.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求进行中的等待框，同一时间只有一个
 */
public class DybProgressDialogUtil {

    private static ProgressDialog mDialog;

    public static void showProgressDialogUtil(Activity activity) {
        dismissDialog();
        mDialog = ProgressDialog.show(activity, null, "请稍候…");
    }

    public static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
