/*
 * Posts a game order to the server. doPostGoodOrder gathers app and channel data from
 * DybCommonInfo and the order fields of a DybPayInfo into a DybOrder, signs the request URL, and
 * sends the order's params as the POST body. newInstance hands out one lazily created shared
 * instance, so every order request goes through the same object and each call replaces its
 * sSdkHttpTask.
 */
package com.dorrivan.gamecenter.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorrivan.gamecenter.sdk.bean.DybOrder;
import com.dorrivan.gamecenter.sdk.pay.DybAdUtils;
import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpListener;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpTask;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.io.Serializable;

public class DybPayInfoTask implements Serializable {
	private SdkHttpTask sSdkHttpTask;
	private static DybPayInfoTask mPayInfoTask;

	public static DybPayInfoTask newInstance() {
		if (mPayInfoTask == null) {
			mPayInfoTask = new DybPayInfoTask();
		}
		return mPayInfoTask;
	}

	@SuppressWarnings("deprecation")
	public void doPostGoodOrder(final Activity context, String url, final DybPayInfo payInfo, String trackData,
			final DybSdkGoodOrderListener listener) {
		String appId = DybCommonInfo.getCommonInfo().getAppId();

		String time = DybCommonInfo.getCommonInfo().getTime() + "";

		String channel = DybCommonInfo.getCommonInfo().getChannel();
		String sub_channel = DybCommonInfo.getCommonInfo().getSubChannel();
		String appKey = DybCommonInfo.getCommonInfo().getAppKey();
		String sign_detail = payInfo.getPayInfoSign();
		// Unlike the pay-way check, the signature here comes from SdkUtil.getSignInfo over the
		// time and the DybPayInfo's own sign string.
		String sign = SdkUtil.getSignInfo(time, sign_detail);

		String payInfoUrl = url + "app_id=" + appId + "&time=" + time + payInfo.getPayInfoUrl() + "&sign=" + sign;
		SdkUtil.log("doPostGoodOrder url = " + payInfoUrl);
		DybOrder dybOrder = new DybOrder();
		dybOrder.setAppId(appId);
		// The app key travels inside the order params, not in the URL.
		dybOrder.setAppKey(appKey);
		dybOrder.setTime(time);
		// The resource id is looked up by name through ResourceUtil, so a string resource named
		// sdk_version must exist.
		dybOrder.setSdkVersion(context.getResources().getString(ResourceUtil.getstring("sdk_version")));
		dybOrder.setUname(payInfo.getName());
		dybOrder.setPayWay(payInfo.getPayWay());
		dybOrder.setProductId(payInfo.getWaresId());
		dybOrder.setOrderRmb(payInfo.getOrderRMB());
		dybOrder.setGameOrderId(payInfo.getGameOrderID());
		dybOrder.setGameCreateTime(payInfo.getGameCreateTime());
		dybOrder.setGameCallback(payInfo.getGameCallbackInfo());
		dybOrder.setGameNotify(payInfo.getGame_notify());
		dybOrder.setServerId(payInfo.getServer_id());
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// "" when the system refuses the device id (no READ_PHONE_STATE permission, or Android 10
		// and later)
		String imei = DybAdUtils.getDeviceId(telMgr);
		dybOrder.setDeviceId(imei);
		dybOrder.setChannel(channel);
		dybOrder.setSubChannel(sub_channel);
		dybOrder.setUrlScheme("");
		dybOrder.setTrackData(trackData);

		// A new SdkHttpTask is created for each order, bound to the given Activity.
		sSdkHttpTask = new SdkHttpTask(context);
		sSdkHttpTask.doPost(new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				// Any response that reaches here is passed on raw; unlike the pay-way check,
				// nothing is parsed before onSuccess.
				listener.onSuccess(response);
			}

			@Override
			public void onCancelled() {
				listener.onFailed();
			}

			@Override
			public boolean onCheckResponse(String response) {
				return ParseUtil.isResponseFormal(response);
			}
		}, dybOrder.getParams(), payInfoUrl);
	}

}
