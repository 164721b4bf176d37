/*
 * Sends one feedback event in the background. The positional strings from AdAction are mapped to
 * named form fields and passed to DybAdHttpUtils.postFeedback with the fixed host. The string
 * constants are the conv_type values that AdAction passes at index 2.
 */
package com.dorrivan.gamecenter.sdk.pay;

import android.os.AsyncTask;

import java.util.HashMap;

public class DybAdFeedbackTask extends AsyncTask<String, Integer, String> {

	private static final String DYB_AD_HOST = "http://api.ad.example/game_feedback_v3.php?";

	/**
	 * SDK启动回传
	 */
	public static final String MOBILEAPP_ACTIVITE = "MOBILEAPP_ACTIVITE";

	/**
	 * SDK注册回传
	 */
	public static final String MOBILEAPP_REG = "MOBILEAPP_REG";

	/**
	 * SDK登录回传
	 */
	public static final String MOBILEAPP_LOGIN = "MOBILEAPP_LOGIN";

	/**
	 * SDK付费行为回传
	 */
	public static final String MOBILEAPP_COST = "MOBILEAPP_COST";

	/**
	 * SDK退出回传
	 */
	public static final String MOBILEAPP_EXIT = "MOBILEAPP_EXIT";

	@Override
	protected String doInBackground(String... params) {
		HashMap<String, String> map = new HashMap<>();
		map.put("game_id", params[0]);
		map.put("app_name", params[1]);
		map.put("conv_type", params[2]);
		map.put("app_type", params[3]);
		map.put("device1", params[4]);
		map.put("device2", params[5]);
		map.put("device3", params[6]);
		map.put("os_version", params[7]);
		map.put("resolution", params[8]);
		map.put("manufacturer", params[9]);
		map.put("device_type", params[10]);
		map.put("carrier", params[11]);
		map.put("network_type", params[12]);
		map.put("ip", params[13]);
		map.put("time", params[14]);
		map.put("sign", params[15]);
		map.put("ad_id", params[16]);
		// More than 17 parameters means all 25 must be present; a count between 18 and 24 would
		// index past the end of the array.
		if (params.length > 17) {
			map.put("server_id", params[17]);
			map.put("user_id", params[18]);
			map.put("player_id", params[19]);
			map.put("level", params[20]);
			map.put("rmb", params[21]);
			map.put("pay_type", params[22]);
			map.put("currency_type", params[23]);
			map.put("order_number", params[24]);
		}

		// The HTTP result becomes the task's result; no onPostExecute here reads it.
		return DybAdHttpUtils.postFeedback(map, DYB_AD_HOST);
	}
}
