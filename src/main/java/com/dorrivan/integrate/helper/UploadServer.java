/*
 * Posts SDK event records (init, login, entering the game, user info and py's payment record) as
 * signed form POSTs to the logging server named in the SDK parameters. Each public method builds a
 * map of event fields plus appId, source, advChannel and sub-channel. It then hands the map to
 * mergeMap, which adds device and client-time fields, computes the MD5 sign and posts the map
 * asynchronously through HttpConnectionUtil. The server's reply becomes setDataSuccess or
 * setDataFail on the game callback held by SDKDYB. login stores the LoginResult in static state
 * that enterGame, uploadUser and py later read for the user id, so login must run before them.
 */
package com.dorrivan.integrate.helper;

import android.content.Context;
import android.os.Build;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.util.ChannelUtil;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DateUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.NetWorkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadServer {

	/**
	 * Read once at class load from SDKDYB, so the SDK parameters must already be set when this
	 * class is first touched; these static fields keep the values read at that moment.
	 */
	private static SDKConfigData params = SDKDYB.getInstance().getSDKParams();

	/**
	 * appId is converted with toString, so a missing appId makes class initialization fail with a
	 * NullPointerException.
	 */
	private static String appId = params.getValue("appId").toString();
	/**
	 * When logOpen equals "0", every upload method only writes its log line and sends nothing; it
	 * must be non-null because each method calls equals on it.
	 */
	private static String logOpen = params.getValue("logOpen");
	/**
	 * logUrl is a prefix to which each method appends a relative path such as "api/submitInit", so
	 * it must end with its own separator.
	 */
	private static String logUrl = params.getValue("logUrl");
	private static String logKey = params.getValue("logKey");
	private static String sdkVersion = params.getValue("sdkVersion");
	private static String advChannel = params.getValue("advChannel");
	private static String TAG = UploadServer.class.getName();

	/**
	 * Set only by login and read by enterGame, uploadUser and py for the userId; it holds the most
	 * recent login's result.
	 */
	private static LoginResult result;

	/**
	 * Completes an event map in place and posts it. Callers must already have put source and
	 * advChannel, because both feed the sign.
	 */
	private static void mergeMap(Context context, String url,
			Map<String, Object> map) {
		// The network field is 0 on Wi-Fi and 1 on any other connection. logKey only signs: it is
		// never sent.
		map.put("network", NetWorkUtil.isWifiConnect(context) ? 0 : 1);
		map.put("model", Build.MODEL);
		map.put("operatorOs", "android" + Build.VERSION.RELEASE);

		map.put("deviceNo", DeviceUtil.getDeviceId(context));
		map.put("version", DeviceUtil.getVersion(context));
		map.put("sdkVersion", sdkVersion);
		// device is the MAC address and the Android ID joined by "#".
		map.put("device", DeviceUtil.getLocalMacAddress(context) + "#"
				+ DeviceUtil.getAndroidId(context));
		map.put("clientTime", DateUtil.getTimeStringFormat(new Date(),
				"yyyy-MM-dd HH:mm:ss"));

		// The sign is the MD5 of appId, source, advChannel and logKey concatenated with no
		// separator; with appId "A", source 1, advChannel "C" and logKey "K" the hashed text is
		// "A1CK".
		StringBuffer md5Str = new StringBuffer();
		md5Str.append(appId);
		md5Str.append(map.get("source"));
		md5Str.append(map.get("advChannel"));
		md5Str.append(logKey);
		map.put("sign", CryptogramUtil.encryptMD5(md5Str.toString()));

		LogUtil.i("upload params: " + map.toString());

		// Returns at once; both callback methods run on the thread HttpConnectionUtil starts, not
		// on the caller's thread.
		HttpConnectionUtil.asyncConnect(url, map,
				HttpConnectionUtil.HttpMethod.POST, null,
				new HttpConnectionUtil.HttpConnectionCallback() {

					@Override
					public void onFault() {
						LogUtil.i("upload fault");
						// The game callback is looked up when the reply arrives, so whichever
						// callback is registered then is notified; with none registered the
						// outcome is only logged.
						GameSetDataBack sCallback = SDKDYB.getInstance()
								.getSetDataCallBack();
						if (null != sCallback) {
							sCallback.setDataFail();
						}
					}

					@Override
					public void onComplete(String response, Object custom) {
						LogUtil.i("upload complete: " + response);
						GameSetDataBack sCallback = SDKDYB.getInstance()
								.getSetDataCallBack();
						if (null != sCallback) {
							try {
								JSONObject object = new JSONObject(response);
								// Success means a JSON body whose integer code is 200, and any
								// other code calls setDataFail. A body that isn't JSON or lacks
								// code reaches the catch and calls neither method.
								if (object.getInt("code") == 200) {
									SDKDYB.getInstance().getSetDataCallBack()
											.setDataSuccess();
								}else{
									SDKDYB.getInstance().getSetDataCallBack()
									.setDataFail();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				});

	}

	/**
	 * With advChannel "900018" the sub-channel comes from the app metadata key shown. Otherwise it
	 * comes from ChannelUtil, falling back to advChannel itself when that returns null.
	 */
	public static String getSubChannel(Context context) {
		if (advChannel.equals("900018")) {
			return DeviceUtil.getMetaData(context, "com.snowfish.channelid");
		}
		String subChannel = ChannelUtil.getChannel(context);
		return null == subChannel ? advChannel : subChannel;
	}

	public static void init(Context context) {
		LogUtil.i("----------upload init start----------");
		if (!logOpen.equals("0")) {
			StringBuffer urlSb = new StringBuffer(logUrl);
			urlSb.append("api/submitInit");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appId", appId);
			params.put("source", 1);
			params.put("advChannel", advChannel);
			params.put("advSubChannel", getSubChannel(context));

			mergeMap(context, urlSb.toString(), params);
		}
	}

	public static void login(Context context, LoginResult result) {
		LogUtil.i("----------upload login start----------");
		if (!logOpen.equals("0")) {
			// Stored before the request is sent, so later enterGame, uploadUser and py calls can
			// read the userId even if this upload fails.
			UploadServer.result = result;

			String userId = result.getUserId();

			StringBuffer urlSb = new StringBuffer(logUrl);
			urlSb.append("api/submitLogin");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appId", appId);
			params.put("source", 1);
			params.put("userId", userId);
			params.put("advChannel", advChannel);
			params.put("advSubChannel", getSubChannel(context));

			mergeMap(context, urlSb.toString(), params);
		}
	}

	public static void enterGame(Context context, SubmitExtraDataParams params) {
		LogUtil.i("----------upload enterGame start----------");
		if (!logOpen.equals("0")) {
			String gameZoneId = params.getServerId();
			String roleId = params.getRoleId();
			String level = params.getRoleLevel();
			// result is set only by login, so calling this before any login throws a
			// NullPointerException here.
			String userId = result.getUserId();
			String roleName = params.getRoleName();
			String roleVIPLevel = params.getRoleVIPLevel();
			String guildName = params.getSociety();
			String gameZoneName = params.getServerName();

			StringBuffer urlSb = new StringBuffer(logUrl);
			urlSb.append("api/submitEntergame");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("appId", appId);
			map.put("source", 1);
			map.put("advChannel", advChannel);
			map.put("advSubChannel", getSubChannel(context));

			map.put("userId", userId);
			map.put("gameZoneId", gameZoneId);
			map.put("roleId", roleId);
			map.put("roleName", roleName);
			map.put("vipLevel", roleVIPLevel);
			map.put("guildName", guildName);
			map.put("thirdGameZoneName", gameZoneName);
			map.put("level", level);
			// submitType is sent as a string here. uploadUser puts the raw value, which getRequest
			// also turns into text with String.valueOf, so both reach the server in the same form.
			map.put("submitType", String.valueOf(params.getSubmitType()));

			mergeMap(context, urlSb.toString(), map);
		}
	}

	public static void uploadUser(Context context, SubmitExtraDataParams params) {
		LogUtil.i("----------upload  user start----------");
		if (!logOpen.equals("0")) {
			String gameZoneId = params.getServerId();
			String roleId = params.getRoleId();
			String level = params.getRoleLevel();
			String userId = result.getUserId();
			String roleName = params.getRoleName();
			String roleBalance = params.getRoleBalance();
			String roleVIPLevel = params.getRoleVIPLevel();
			String guildName = params.getSociety();
			String gameZoneName = params.getServerName();

			StringBuffer urlSb = new StringBuffer(logUrl);
			urlSb.append("api/submitGameUserInfo");

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("appId", appId);
			map.put("source", 1);
			map.put("advChannel", advChannel);
			map.put("advSubChannel", getSubChannel(context));

			map.put("userId", userId);
			map.put("roleId", roleId);
			map.put("roleName", roleName);
			map.put("roleBalance", roleBalance);
			map.put("level", level);
			map.put("vipLevel", roleVIPLevel);
			map.put("guildName", guildName);
			// enterGame sends the zone id as gameZoneId, but this event names it thirdGameZoneId.
			map.put("thirdGameZoneId", gameZoneId);
			map.put("thirdGameZoneName", gameZoneName);
			map.put("submitType", params.getSubmitType());
			mergeMap(context, urlSb.toString(), map);

		}
	}

	public static void py(Context context, PayParams params) {

		LogUtil.i("----------upload  pay start----------");
		if (!logOpen.equals("0")) {
			String gameZoneId = params.getServerId();
			String roleId = params.getRoleId();
			// Appending "" turns whatever getRoleLevel returns into text, giving "null" for a null
			// object.
			String level = params.getRoleLevel() + "";

			String productId = params.getProductId();
			String gameOrderId = params.getOrderId();
			// Needs a prior login for the same reason as enterGame.
			String userId = result.getUserId();

			StringBuffer urlSb = new StringBuffer(logUrl);
			// The endpoint path depends on advChannel.
			if (advChannel.equals("900018")) {
				urlSb.append("api/payment");
			} else {
				urlSb.append("client/log/payment");
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("appId", appId);
			map.put("source", 1);
			map.put("advChannel", advChannel);
			map.put("advSubChannel", getSubChannel(context));

			map.put("userId", userId);
			map.put("gameOrderId", gameOrderId);
			map.put("gameZoneId", gameZoneId);
			map.put("roleId", roleId);
			map.put("level", level);
			map.put("productId", productId);

			mergeMap(context, urlSb.toString(), map);
		}

	}
}
