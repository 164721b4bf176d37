/*
 * Turns a pay-by-mode HTTP reply into a Handler message. On code 200 it sends what 0, with arg1
 * set to payType as an int and obj set to the data's oExInfo string. Any other code sends what 1,
 * with the code in arg1 and 6008 in arg2. JSON errors and network faults send what 2.
 */
package com.dorrivan.integrate.helper;

import android.os.Handler;
import android.os.Message;

import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PyModeCallback implements HttpConnectionUtil.HttpConnectionCallback {

	final PyManager pyManager;
	private final Handler handler;
	private final String payType;

	PyModeCallback(PyManager pyManager, Handler handler, String type) {
		this.pyManager = pyManager;
		this.handler = handler;
		this.payType = type;
	}

	@Override
	public void onComplete(String json, Object url) {
		LogUtil.i("pay pyByMode complete:" + json);
		Message msg = this.handler.obtainMessage();
		// If parsing fails, the message is sent as a failure (what 2).
		try {
			JSONObject jsonObj = new JSONObject(json);

			int code = jsonObj.getInt("code");
			if (code == 200) {
				String paymentUrl = jsonObj.getJSONObject("data").getString(
						"oExInfo");

				msg.what = 0;// 成功
				// payType must be a decimal integer string such as "3"; otherwise parseInt throws
				// NumberFormatException, which the JSONException catch does not cover.
				msg.arg1 = Integer.parseInt(this.payType);

				msg.obj = paymentUrl;

			} else {

				msg.what = 1;
				msg.arg1 = code;
				msg.arg2 = 6008;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 2;// 失败
		}

		this.handler.sendMessage(msg);
	}

	@Override
	public void onFault() {
		this.handler.sendEmptyMessage(2);
	}
}
