/*
 * Logging helpers under one tag that print only when the SDK params loaded into SDKDYB have
 * isDebug set to true, so before those params exist every call is dropped without output. toast
 * posts a short Toast to the activity's UI thread, so it can be called from any thread.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.integrate.api.SDKDYB;

public class LogUtil {
    private static final String tag = "DYB_SDK";

    public static void d(String msg) {
        // Boolean.parseBoolean accepts "true" in any letter case and treats null or any other text
        // as false.
        if (SDKDYB.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        if (SDKDYB.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
            Log.e(tag, msg);
        }
    }

    public static void i(String msg) {
        if (SDKDYB.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
            Log.i(tag, msg);
        }
    }

    public static void w(String msg) {
        if (SDKDYB.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
            Log.w(tag, msg);
        }
    }

    public static void v(String msg) {
        if (SDKDYB.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
            Log.v(tag, msg);
        }
    }

    public static void toast(final Activity activity, final String msg) {
        // Toast must be shown on the UI thread, hence the post through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
