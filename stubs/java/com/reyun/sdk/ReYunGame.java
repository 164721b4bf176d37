package com.reyun.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the ReYun tracking SDK's ReYunGame, written from DYBGWSDK's calls: each event is
 * only logged.
 */
public class ReYunGame {

    private static final String TAG = "ReYunGame";

    public enum AccountType {
        ANONYMOUS
    }

    public enum Gender {
        UNKNOWN
    }

    public enum PaymentType {
        FREE
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "init appKey=" + appKey + " channelId=" + channelId);
    }

    /**
     * Asks the system how important this process is right now.
     */
    public static boolean isAppOnForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static void startHeartBeat(Context context) {
        Log.i(TAG, "heartbeat " + context.getClass().getSimpleName());
    }

    public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, String age,
            String serverId, String roleName) {
        Log.i(TAG, "register account=" + accountId + " type=" + accountType + " gender=" + gender + " age=" + age
                + " server=" + serverId + " role=" + roleName);
    }

    public static void setLoginWithAccountID(String accountId, int level, String serverId, String roleName,
            Gender gender, Map<String, String> extra) {
        Log.i(TAG, "login account=" + accountId + " level=" + level + " server=" + serverId + " role=" + roleName
                + " gender=" + gender + " extra=" + extra);
    }

    public static void setPaymentStart(String orderId, String paymentType, String currency, float amount,
            float virtualCoin, String itemName, int itemCount) {
        Log.i(TAG, "paymentStart order=" + orderId + " type=" + paymentType + " " + amount + " " + currency
                + " coin=" + virtualCoin + " item=" + itemName + " x" + itemCount);
    }

    public static void setPayment(String orderId, String paymentType, String currency, float amount,
            float virtualCoin, String itemName, int itemCount, int level) {
        Log.i(TAG, "payment order=" + orderId + " type=" + paymentType + " " + amount + " " + currency
                + " coin=" + virtualCoin + " item=" + itemName + " x" + itemCount + " level=" + level);
    }
}
