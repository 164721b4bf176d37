/*
 * Static helpers that read device identifiers and package information and look up manifest
 * meta-data. The meta-data readers first consult an in-memory Bundle filled by setMetaData, so a
 * key set at runtime wins over the manifest. The meta-data and package readers catch every
 * exception and return a fixed fallback instead of throwing.
 */
package com.dorrivan.integrate.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorrivan.gamecenter.sdk.pay.DybAdUtils;

public class DeviceUtil {

    public static void setDiviceId(String divice) {
        diviceId = divice;
    }

    private static String diviceId;

    /** setMetaData 设过的值，优先于 AndroidManifest 的 meta-data */
    private static final Bundle metaDataSet = new Bundle();

    /**
     * Picks the whole override Bundle only when it holds key; otherwise the manifest Bundle, which
     * is null when the manifest has no meta-data, so the caller's lookup throws into its catch.
     */
    private static Bundle metaData(ApplicationInfo info, String key) {
        return metaDataSet.containsKey(key) ? metaDataSet : info.metaData;
    }

    /**
     * 获取MAC地址
     *
     * @param context
     * @return
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * With READ_PHONE_STATE granted, the id comes from DybAdUtils; otherwise a permission request
     * is started and an empty string is returned.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        if (PermissionUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE))
            deviceId = DybAdUtils.getDeviceId((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        else {
            Activity activity = (Activity) context;
            // This branch casts context to Activity; the grant arrives through the activity's
            // permission callback with request code 107, and the caller has to ask again
            // afterwards.
            PermissionUtils.requestPermissions(activity, Manifest.permission.READ_PHONE_STATE, 107);
        }
        return deviceId;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getVersion(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {

            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appName = pi.applicationInfo.loadLabel(pm).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * -1 means the lookup threw; Bundle.getInt gives 0 when the chosen Bundle has no int under
     * channelID.
     */
    public static int getChannelID(Context context) {
        int channelID = -1;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            channelID = metaData(info, "channelID").getInt("channelID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelID;
    }

    /**
     * Falls back to "metaDataNotFound", also when the key is absent, because get returns null and
     * toString throws; numeric manifest values come back as their decimal text.
     */
    public static String getMetaData(Context context, String key) {
        String value = "metaDataNotFound";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = metaData(info, key).get(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * Same lookup as getMetaData for the advChannel key, but falls back to an empty string.
     */
    public static String getAdvChannel(Context context) {
        String advChannel = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            advChannel = metaData(info, "advChannel").get("advChannel").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return advChannel;
    }

    /**
     * getApplicationInfo hands out a copy each time, so the value is kept here, where the readers
     * above look first.
     */
    public static void setMetaData(String key, String value, Context context) {
        // Stored as a String, so the get(key).toString() readers return it unchanged.
        metaDataSet.putString(key, value);
    }
}
