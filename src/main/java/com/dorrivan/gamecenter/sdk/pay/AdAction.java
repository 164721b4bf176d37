/*
 * Reports SDK lifecycle and payment events (activation, register, login, pay, exit) to an ad
 * feedback service. Static state ties the calls together. onFeedbackActive must succeed first,
 * because it stores the game id, app key and activity that every later call checks. Register or
 * login must run before any pay report, because they store the user id. Each report collects
 * device, network and build details and signs them with an MD5 over DybAdUtils.sortKey's output
 * plus the app key. The signed values then go either to a background DybAdFeedbackTask or into a
 * JSON string returned to the caller. Missing setup only produces a toast.
 */
package com.dorrivan.gamecenter.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdAction {

	/**
	 * Stored by onFeedbackActive and used only to read the display resolution for every later
	 * report.
	 */
	private static Activity mActivity;
	private static String mGameId;
	private static String mAppKey;
	private static String mUserId;

	public static final String ALI_PAY = "alipay";
	public static final String I_PAY = "ipay";
	public static final String WX_PAY = "wxpay";

	/**
	 * 推广渠道ID
	 */
	private static String mAdId = "3";

	/**
	 * SDK启动统计接口
	 */
	public static void onFeedbackActive(Activity activity, String gameId, String  appKey) {
		// Empty ids store nothing, so every later report also fails its check and shows the same
		// tip.
		if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(appKey)) {
			showErrorTip(activity);
		} else {
			Log.e("sdk", "gameId=" + gameId);
			// Saved before the first report so it already has a resolution and later reports can
			// reuse these values.
			mGameId = gameId;
			mAppKey = appKey;
			mActivity = activity;
			onFeedback(activity, DybAdFeedbackTask.MOBILEAPP_ACTIVITE, gameId,
					appKey);
		}
	}

	/**
	 * SDK注册接口
	 */
	public static void onFeedbackRegister(Activity activity, String userId) {
		// The user id is kept even when setup is missing, so a later pay report can still use it
		// once setup succeeds.
		mUserId = userId;

		if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mAppKey)) {
			showErrorTip(activity);
		} else {
			// Register and login use the long form with empty strings for server, role, level,
			// amount, pay type, currency and order. The task therefore always receives all 25
			// values.
			onFeedback(activity, DybAdFeedbackTask.MOBILEAPP_REG, mGameId,
					mAppKey, "", userId, "", "", "", "", "", "");
		}
	}

	/**
	 * SDK登录接口
	 */
	public static void onFeedbackLogin(Activity activity, String userId) {
		mUserId = userId;

		if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mAppKey)) {
			showErrorTip(activity);
		} else {
			onFeedback(activity, DybAdFeedbackTask.MOBILEAPP_LOGIN, mGameId,
					mAppKey, "", userId, "", "", "", "", "", "");
		}
	}

	/**
	 * SDK提交付费行为
	 * 
	 * @param rmb
	 *            付费金额
	 * @param payType
	 *            付费渠道
	 * @param serverId
	 *            服务器ID
	 * @param role
	 *            角色ID
	 * @param orderId
	 *            订单号
	 */
	public static void onFeedbackPay(Activity activity, String rmb,
			String payType, String serverId, String role, String orderId) {
		// Payment additionally requires a user id from an earlier register or login call.
		if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mGameId)
				|| TextUtils.isEmpty(mAppKey)) {
			showErrorTip(activity);
		} else {
			onFeedback(activity, DybAdFeedbackTask.MOBILEAPP_COST, mGameId,
					mAppKey, serverId, mUserId, role, "", rmb, payType, "RMB",
					orderId);
		}
	}
	
	/**
	 * SDK提交付费行为
	 * 
	 * @param rmb
	 *            付费金额
	 * @param payType
	 *            付费渠道
	 * @param serverId
	 *            服务器ID
	 * @param role
	 *            角色ID
	 * @param orderId
	 *            订单号
	 * @return 上报数据的JSON字符串，失败时为空串
	 */
	public static String onFeedbackPayToSdkServer(Activity activity, String rmb,
			String payType, String serverId, String role, String orderId) {
		// Stays empty when setup is missing, so callers can treat an empty result as not built.
		String json = "";
		if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mGameId)
				|| TextUtils.isEmpty(mAppKey)) {
			showErrorTip(activity);
		} else {
			json=onFeedbackToSdkServer(activity, DybAdFeedbackTask.MOBILEAPP_COST, mGameId,
					mAppKey, serverId, mUserId, role, "", rmb, payType, "RMB",
					orderId);
		}
		
		return  json;
	}

	/**
	 * SDK退出统计接口
	 */
	public static void onFeedbackExit(Activity activity) {
		if (TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(mAppKey)) {
			showErrorTip(activity);
		} else {
			onFeedback(activity, DybAdFeedbackTask.MOBILEAPP_EXIT, mGameId,
					mAppKey);
		}
	}

	/* 内部调用上报 */
	private static void onFeedback(Activity context, String convType,
			String gameId, String appKey) {
		Log.d("UserAction", "onFeedback convType:" + convType);

		String app_name = context.getPackageName();

		/*
		 * 获取设备的标识符 device1=Android_ID device2=IMEI device3=Mac
		 */
		String device1 = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String device2 = DybAdUtils.getDeviceId(mTelephonyMgr);
		String device3 = DybAdUtils.getWifiMac();

		String os_version = android.os.Build.VERSION.RELEASE;

		String resolution = "";
		// Resolution comes from the activity stored at activation, not the context passed in, and
		// is empty when none was stored.
		if (mActivity != null) {
			resolution = DybAdUtils.getDisplayInformation(mActivity);
		}

		String manufacturer = android.os.Build.BRAND;

		String device_type = android.os.Build.MODEL;

		String carrier = DybAdUtils.getCarrier(context);

		String network_type = DybAdUtils.getNetworkState(context);

		String ip = DybAdUtils.getIpAddressString(context);

		String time = DybAdUtils.getTime();

		// The key covers the same 16 values that are sent, and the app key is appended only when
		// hashing. The server can recompute the sign, but the app key itself is never sent.
		String key = DybAdUtils.sortKey(gameId, app_name, convType, "android",
				device1, device2, device3, os_version, resolution,
				manufacturer, device_type, carrier, network_type, ip, time,
				mAdId);
		String sign = DybAdUtils.encodeByMD5(key + appKey);
		DybAdFeedbackTask task = new DybAdFeedbackTask();
		// Order must match the indices read in DybAdFeedbackTask.doInBackground: sign is at index
		// 15 and ad_id at 16, although ad_id sits before the app key in the hashed key.
		task.execute(gameId, app_name, convType, "android", device1, device2,
				device3, os_version, resolution, manufacturer, device_type,
				carrier, network_type, ip, time, sign, mAdId);

	}

	/* 内部调用上报 */
	private static void onFeedback(Activity context, String convType,
			String gameId, String appKey, String serverId, String userId,
			String playerId, String grade, String rmb, String payType,
			String currencyType, String orderNumber) {
		Log.d("UserAction", "onFeedback convType:" + convType);

		String app_name = context.getPackageName();

		/*
		 * 获取设备的标识符 device1=Android_ID device2=IMEI device3=Mac
		 */
		String device1 = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String device2 = DybAdUtils.getDeviceId(mTelephonyMgr);
		String device3 = DybAdUtils.getWifiMac();

		String os_version = android.os.Build.VERSION.RELEASE;

		String resolution = "";
		if (mActivity != null) {
			resolution = DybAdUtils.getDisplayInformation(mActivity);
		}

		String manufacturer = android.os.Build.BRAND;

		String device_type = android.os.Build.MODEL;

		String carrier = DybAdUtils.getCarrier(context);

		String network_type = DybAdUtils.getNetworkState(context);

		String ip = DybAdUtils.getIpAddressString(context);

		String time = DybAdUtils.getTime();

		// The eight event fields are added to the signed key in the same order they are passed to
		// the task.
		String key = DybAdUtils.sortKey(gameId, app_name, convType, "android",
				device1, device2, device3, os_version, resolution,
				manufacturer, device_type, carrier, network_type, ip, time,
				mAdId, serverId, userId, playerId, grade, rmb, payType,
				currencyType, orderNumber);
		String sign = DybAdUtils.encodeByMD5(key + appKey);
		DybAdFeedbackTask task = new DybAdFeedbackTask();
		// 25 values, so the task's length check above 17 takes the extended branch and reads
		// indices 17 to 24.
		task.execute(gameId, app_name, convType, "android", device1, device2,
				device3, os_version, resolution, manufacturer, device_type,
				carrier, network_type, ip, time, sign, mAdId, serverId, userId,
				playerId, grade, rmb, payType, currencyType, orderNumber);
	}
	
	/* 生成上报SDK服务器的数据 */
	private static String onFeedbackToSdkServer(Activity context, String convType,
			String gameId, String appKey, String serverId, String userId,
			String playerId, String grade, String rmb, String payType,
			String currencyType, String orderNumber) {
		// Collects and signs exactly as onFeedback does, but returns the result for the caller to
		// send instead of starting a task.
		Log.e("UserAction", "onFeedbackToSdkServer convType:" + convType);
		String jsonStr="";
		String app_name = context.getPackageName();

		/*
		 * 获取设备的标识符 device1=Android_ID device2=IMEI device3=Mac
		 */
		String device1 = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String device2 = DybAdUtils.getDeviceId(mTelephonyMgr);
		String device3 = DybAdUtils.getWifiMac();

		String os_version = android.os.Build.VERSION.RELEASE;

		String resolution = "";
		if (mActivity != null) {
			resolution = DybAdUtils.getDisplayInformation(mActivity);
		}

		String manufacturer = android.os.Build.BRAND;

		String device_type = android.os.Build.MODEL;

		String carrier = DybAdUtils.getCarrier(context);

		String network_type = DybAdUtils.getNetworkState(context);

		String ip = DybAdUtils.getIpAddressString(context);

		String time = DybAdUtils.getTime();

		String key = DybAdUtils.sortKey(gameId, app_name, convType, "android",
				device1, device2, device3, os_version, resolution,
				manufacturer, device_type, carrier, network_type, ip, time,
				mAdId, serverId, userId, playerId, grade, rmb, payType,
				currencyType, orderNumber);
		String sign = DybAdUtils.encodeByMD5(key + appKey);
		
		try {
			JSONObject jsonObject=new JSONObject();
			// Field names match the form keys used by DybAdFeedbackTask, so both paths describe an
			// event the same way.
			jsonObject.put("device_type", device_type);
			jsonObject.put("sign", sign);
			jsonObject.put("time", time);
			jsonObject.put("carrier", carrier);
			jsonObject.put("server_id", serverId);
			jsonObject.put("device1", device1);
			jsonObject.put("conv_type", convType);
			jsonObject.put("order_number", orderNumber);
			jsonObject.put("app_name", app_name);
			jsonObject.put("ad_id", mAdId);
			jsonObject.put("network_type", network_type);
			jsonObject.put("player_id", playerId);
			jsonObject.put("currency_type", currencyType);
			jsonObject.put("ip", ip);
			jsonObject.put("resolution", resolution);
			jsonObject.put("rmb", rmb);
			jsonObject.put("manufacturer", manufacturer);
			jsonObject.put("os_version", os_version);
			jsonObject.put("game_id", gameId);
			jsonObject.put("app_type", "android");
			jsonObject.put("level", grade);
			jsonObject.put("user_id", userId);
			jsonObject.put("device2", device2);
			jsonObject.put("pay_type", payType);
			jsonObject.put("device3", device3);
			
			jsonStr=jsonObject.toString();
			Log.d("UserAction", "onFeedbackToSdkServer:" + jsonStr);
		} catch (JSONException e) {
			// On a JSON error jsonStr keeps its empty initial value, which the caller receives.
			e.printStackTrace();
		}
		
		return jsonStr;
	}

	private static void showErrorTip(final Activity activity) {
		// Posted to the UI thread so the toast shows even when a report is triggered from a
		// background thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkUtil.toast(
						activity,
						"无法获取上报数据，请检查游戏是否初始化成功");
			}
		});
	}
}
