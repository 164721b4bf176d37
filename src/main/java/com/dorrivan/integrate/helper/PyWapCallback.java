/*
 * Forwards a wap-pay HTTP reply to the Handler without parsing it. Any reply becomes what 0, with
 * arg1 set to payType as an int and obj set to the raw body. A network fault becomes an empty what
 * 2.
 */
package com.dorrivan.integrate.helper;

import android.os.Handler;
import android.os.Message;

import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.util.LogUtil;

class PyWapCallback implements HttpConnectionUtil.HttpConnectionCallback {

	final PyManager pyManager;
	private final Handler handler;
	private final String payType;

	PyWapCallback(PyManager pyManager, Handler handler, String type) {
		this.pyManager = pyManager;
		this.handler = handler;
		this.payType = type;
	}

	@Override
	public void onComplete(String json, Object url) {
		LogUtil.i("pay pyByWap complete:" + json);

		Message msg = this.handler.obtainMessage();
		msg.what = 0;// 成功
		msg.arg1 = Integer.parseInt(this.payType);
		msg.obj = json;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onFault() {
		this.handler.sendEmptyMessage(2);// 失败
	}
}
