/*
 * Looks up resource IDs by name and type in the host app's package, using a Context saved by init.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 按名称查找资源ID
 */
public class ResourceUtil {

    private static Context mContext;

    public static void init(Activity activity) {
        // The application context is kept instead of the activity, so the static field does not
        // hold the activity. init must run before any getter that takes no context argument.
        mContext = activity.getApplicationContext();
    }

    public static int getlayout(String name) {
        return getlayout(name, mContext);
    }

    public static int getlayout(String name, Context context) {
        return getIdentifier(context, name, "layout");
    }

    public static int getid(String name) {
        return getIdentifier(mContext, name, "id");
    }

    public static int getstring(String name) {
        return getIdentifier(mContext, name, "string");
    }

    public static int getcolor(String name) {
        return getIdentifier(mContext, name, "color");
    }

    public static int getMipmap(String name) {
        return getIdentifier(mContext, name, "mipmap");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
