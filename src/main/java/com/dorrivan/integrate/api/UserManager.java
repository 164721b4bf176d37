/*
 * Logs a user in against the configured server and keeps the resulting session on a singleton.
 * login builds a request from device details, config values and the caller's token, and signs it.
 * It then posts the request to logUrl + "api/login" and returns at once. On a reply with code 200,
 * the callback stores the user id, token, third id, register flag and extension, marks the user
 * logged in, and hands a LoginResult to SDKHelper.loginSuccess. Other codes and JSON errors show a
 * toast and call SDKHelper.loginFail.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.network.HttpConnectionUtil;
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

public class UserManager {
	private static UserManager instance = null;
	/**
	 * These static values are read from SDKDYB's config once, when the class is first initialized,
	 * so SDKDYB must already hold its params by then; later config changes are not seen here.
	 */
	private static SDKConfigData params = SDKDYB.getInstance().getSDKParams();
	private static String appKey = params.getValue("logKey");
	private static String logUrl = params.getValue("logUrl");
	private static String appId = params.getValue("appId");
	private static String advChannel = params.getValue("advChannel");
	private static String sdkVersion = params.getValue("sdkVersion");
	private static String subChannel = params.getValue("subChannel");
	/**
	 * Session state written by the login callback on code 200; accountId is not set by login and
	 * changes only through its setter.
	 */
	private String userId;
	private boolean isLogined;
	private String token;
	private String thirdUserId;
	private String extension;
	private String accountId;
	private boolean isRegister;

	/**
	 * Creates the instance on the first call and returns the same one after that; the login
	 * callback writes its results to this shared instance.
	 */
	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/**
	 * Returns right after queuing the request; the outcome reaches the game only through
	 * SDKHelper.loginSuccess or SDKHelper.loginFail from the callback, and context supplies device
	 * details and toasts.
	 */
	public void login(String token, final Activity context) {

		// logUrl is joined with no separator, so it must end in a slash for the path to become
		// ".../api/login".
		StringBuffer urlSb = new StringBuffer(logUrl);
		urlSb.append("api/login");

		LogUtil.i("login url: " + urlSb);
		Map<String, Object> params = new HashMap<String, Object>();
		// 0 means Wi-Fi is connected; 1 covers every other state, including no connection at all.
		params.put("network", NetWorkUtil.isWifiConnect(context) ? 0 : 1);
		params.put("model", Build.MODEL);
		params.put("operatorOs", "android" + Build.VERSION.RELEASE);
		params.put("deviceNo", DeviceUtil.getDeviceId(context));
		params.put("version", DeviceUtil.getVersion(context));

		params.put("sdkVersion", sdkVersion);
		// Device is the MAC address and Android ID joined by "#"; a null MAC becomes the text
		// "null" through String.valueOf.
		String device = new StringBuilder(
				String.valueOf(DeviceUtil.getLocalMacAddress(context))).append("#")
				.append(DeviceUtil.getAndroidId(context)).toString();
		params.put("device", device);

		params.put("clientTime",
				DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		params.put("appId", appId);
		params.put("token", token);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", subChannel);

		// The sign is the MD5 of token, advChannel and appKey joined with no separators. Changing
		// the order or adding separators changes the sign. appKey only signs: it is never sent.
		StringBuffer md5Str = new StringBuffer();
		md5Str.append(token);
		md5Str.append(advChannel);
		md5Str.append(appKey);

		params.put("sign", CryptogramUtil.encryptMD5(md5Str.toString()));

		// only the keys are logged, the values contain the token
		LogUtil.i("login params: " + params.keySet());

		HttpConnectionUtil.asyncConnect(urlSb.toString(), params,
				HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
					@Override
					public void onFault() {
						LogUtil.i("login fault");
						SDKHelper.loginFail();
					}

					@Override
					public void onComplete(String response, Object custom) {
						LogUtil.i("login response：" + response);

						try {
							JSONObject jsonObj = new JSONObject(response);

							// A missing or non-integer code throws JSONException and is handled
							// below as a failure.
							if (jsonObj.getInt("code") == 200) {

								// All five data fields are read before any setter runs, so a 200
								// reply missing one of them throws JSONException and leaves the
								// stored session unchanged.
								String userId = jsonObj.getJSONObject("data")
										.getString("userId");
								// This token from the reply hides the method's token parameter and
								// is the one stored and returned.
								String token = jsonObj.getJSONObject("data")
										.getString("token");

								String thirdAcc = jsonObj.getJSONObject("data")
										.getString("thirdId");
								boolean isRegister = jsonObj
										.getJSONObject("data").getBoolean(
												"isRegister");
								String extension = jsonObj
										.getJSONObject("data").getString(
												"extension");

								// Session state is stored before loginSuccess so code reached from
								// that call can already read it from this instance.
								UserManager.getInstance().setToken(token);
								UserManager.getInstance().setUserId(userId);
								UserManager.getInstance().setThirdUserId(
										thirdAcc);
								UserManager.getInstance().setRegister(
										isRegister);
								UserManager.getInstance().setLogined(true);
								UserManager.getInstance().setExtension(
										extension);

								LoginResult result = encodeLoginResult(token,
										userId, thirdAcc);

								SDKHelper.loginSuccess(result);
							} else {
								showToast(context, "登录失败：" + response);
								SDKHelper.loginFail();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast(context, "登录失败：" + e.getMessage());
							SDKHelper.loginFail();
						} catch (NullPointerException nullException) {
							nullException.printStackTrace();
							SDKHelper.loginFail();
						} catch (Exception e) {

						}
					}
				});
	}

	private LoginResult encodeLoginResult(String token, String userId,
			String thirdAcc) {
		LoginResult result = new LoginResult();
		result.setToken(token);
		result.setUserId(userId);
		result.setSubChannel(subChannel);// 在登录成功时把渠道号设置回调里
		result.setThirdAppId(appId);
		result.setThirdAccoutId(thirdAcc);
		return result;
	}

	public String getThirdUserId() {
		return thirdUserId;
	}

	public void setThirdUserId(String thirdUserId) {
		this.thirdUserId = thirdUserId;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isLogined() {
		return isLogined;
	}

	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public boolean isRegister() {
		return isRegister;
	}

	public void setRegister(boolean isRegister) {
		this.isRegister = isRegister;
	}

	/**
	 * Skips a null context; otherwise posts the toast to the UI thread through runOnUiThread,
	 * since the HTTP callback may run on another thread.
	 */
	private void showToast(final Activity context, final String msg) {
		if (context != null) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

}
