/*
 * Runs two-step phone registration. doRegisterMobile sends the phone number and hands the returned
 * verification token to onGotSmsVerify. doRegisterVerify then sends the number, password, that
 * token and the user-entered code, and passes the parsed DybUserInfo to onGotUserInfo. Both build
 * signed GET query strings appended to the caller's url, so that url must already end with '?' or
 * '&'. The one in-flight request is kept in sSdkHttpTask so doCancel can abort it, and every
 * callback clears the field.
 */
package com.dorrivan.gamecenter.sdk.httptask;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.userment.DybUserInfo;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpListener;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpTask;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class DybUserPhoneRegisterTask {
	/**
	 * Holds the request currently in flight. It is passed back into SdkHttpTask.doGet and reset to
	 * null when that request's callback runs.
	 */
	private SdkHttpTask sSdkHttpTask;

	public static DybUserPhoneRegisterTask newInstance() {
		return new DybUserPhoneRegisterTask();
	}

	/**
	 * String.valueOf turns a null argument into the text "null", so encodeParam(null) returns
	 * "null". UTF-8 is a required charset, so the raw-text fallback is not normally reached.
	 */
	public static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	
	public void doRegisterMobile(Context context, String url, String mobile, final DybUserInfoListener listener) {

		String appID = DybCommonInfo.getCommonInfo().getAppId();
		String time = "" + DybCommonInfo.getCommonInfo().getTime();
		// The signature covers only time and the mobile number; app_id is sent unsigned.
		String sign = SdkUtil.getSignInfo(time, mobile);

		// Parameters are appended straight onto url, so a url that ends in neither '?' nor '&'
		// runs app_id into the path.
		url += "app_id=" + encodeParam(appID) + "&time=" + encodeParam(time) + "&mobile="
				+ encodeParam(mobile) + "&sign=" + encodeParam(sign);

		SdkUtil.log("doRegisterMobile url=" + url);

		sSdkHttpTask = SdkHttpTask.doGet(context, sSdkHttpTask, new SdkHttpListener() {

			@Override
			public void onResponse(String response) {

				SdkUtil.log("doRegisterMobile response=" + response);
				
				// The token parsed here must be passed later as verify_tokens to doRegisterVerify.
				String verify = DybUserInfo.parseVerifyJson(response);

				listener.onGotSmsVerify(verify);

				sSdkHttpTask = null;
			}

			@Override
			public void onCancelled() {
				
				// On cancellation the listener gets an empty token instead of nothing, so callers
				// should treat "" as no token.
				listener.onGotSmsVerify("");
				
				sSdkHttpTask = null;
			}

			@Override
			public boolean onCheckResponse(String response) {
				return ParseUtil.isResponseFormal(response);
			}
		}, url);
	}
	
	/**
	 * 手机注册 验证完毕
	 * @param context
	 * @param url
	 * @param uname 手机号
	 * @param pwd 密码
	 * @param verify_tokens 获取验证码返回的
	 * @param verify_code 用户输入的验证码
	 * @param listener 回调
	 */
	public void doRegisterVerify(Context context, String url, String uname,
			String pwd, String verify_tokens, String verify_code, final DybUserInfoListener listener) {

		String appID = DybCommonInfo.getCommonInfo().getAppId();
		String time = "" + DybCommonInfo.getCommonInfo().getTime();
		String deviceId = DybCommonInfo.getCommonInfo().getDeviceId();
		String channel = DybCommonInfo.getCommonInfo().getChannel();
		String subChannel = DybCommonInfo.getCommonInfo().getSubChannel();

		// The signed string joins the values with no separators in this exact order: uname, pwd,
		// verify_tokens, verify_code, deviceId, channel, subChannel. The order must stay the same
		// as the query fields it authenticates.
		String sign = SdkUtil.getSignInfo(time, uname + pwd + verify_tokens + verify_code
						+ deviceId + channel + subChannel);

		url += "app_id=" + encodeParam(appID) + "&time=" + encodeParam(time)
				+ "&uname=" + encodeParam(uname) + "&pwd=" + encodeParam(pwd)
				+ "&verify_tokens=" + encodeParam(verify_tokens)
				+ "&verify_code=" + encodeParam(verify_code) + "&device_id=" + encodeParam(deviceId)
				+ "&channel=" + encodeParam(channel) + "&sub_channel=" + encodeParam(subChannel)
				+ "&sign=" + encodeParam(sign);

		sSdkHttpTask = SdkHttpTask.doGet(context, sSdkHttpTask, new SdkHttpListener() {

			@Override
			public void onResponse(String response) {

				DybUserInfo info = DybUserInfo.parseUserInfoJson(response);

				listener.onGotUserInfo(info);

				sSdkHttpTask = null;
			}

			@Override
			public void onCancelled() {

				// Only the in-flight field is reset; the listener gets no callback when
				// verification is cancelled.
				sSdkHttpTask = null;
			}

			@Override
			public boolean onCheckResponse(String response) {
				return ParseUtil.isResponseFormal(response);
			}
		}, url);
	}

	/**
	 * Returns false when no request is in flight, otherwise whatever SdkHttpTask.cancel(true)
	 * reports.
	 */
	public boolean doCancel() {

		if (sSdkHttpTask == null) {
			return false;
		}

		return sSdkHttpTask.cancel(true);
	}
	
	/**
	 * 请求数据返回后的回调，可以在外部加以处理。
	 */
	public static interface DybUserInfoListener {
		// 注册结果出来后的回调
		public void onGotUserInfo(DybUserInfo info);
		//注册手机获取验证码后
		public void onGotSmsVerify(String verify_token);
	}
	
	/**
	 * 手机注册对话框 构建完毕页面
	 */
	public static interface UserBaseDlgListener {
		/**
		 * 手机验证（获取手机短信时）
		 * 
		 * @param mobile 手机号
		 */
		public void onVerifyServer(String mobile);

		/**
		 * 手机注册 验证完毕
		 * 
		 * @param mobile 手机号
		 * @param pwd 密码
		 * @param captcha 验证码
		 */
		public void onRegisterServer(String mobile, String pwd, String captcha);
	}
	
}
