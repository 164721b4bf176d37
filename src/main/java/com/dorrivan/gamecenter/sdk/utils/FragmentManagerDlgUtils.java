/*
 * Shows dialogs by tag and closes every DialogFragment a manager holds.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;

/**
 * 对话框的显示与关闭
 */
public class FragmentManagerDlgUtils {

    public static void showDialog(FragmentManager manager, DialogFragment dialog, String tag) {
        dialog.show(manager, tag);
    }

    /** 关闭 manager 中所有的对话框 */
    public static void dismissAll(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // dismissAllowingStateLoss does not throw when the activity's state is already saved,
            // so closing still works after that point.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
