package com.ss.android.common.lib;

import android.util.Log;

/**
 * Stand-in for the Toutiao applog SDK's EventUtils, written from DybSdkMatrix's calls: each event
 * is only logged.
 */
public class EventUtils {

    private static final String TAG = "EventUtils";

    public static void setRegister(String method, boolean success) {
        Log.i(TAG, "register method=" + method + " success=" + success);
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
            String paymentChannel, String currency, boolean success, int amount) {
        Log.i(TAG, "purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " x"
                + contentNumber + " channel=" + paymentChannel + " " + amount + " " + currency
                + " success=" + success);
    }
}
