/*
 * Builds a signed GET request that asks the server which pay ways are configured for the current
 * channel and sub-channel, and reports the outcome through a DybSdkCheckPayWayListener.
 * doGetCheckPayWay signs the query, starts the request and keeps its handle in sSdkHttpTask. The
 * callbacks parse the response into the passed DybCheckPayWayInfo and then clear that handle, so
 * doCancel only has something to cancel while a request is in flight.
 */
package com.dorrivan.gamecenter.sdk.payment;

import android.content.Context;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.pay.DybAdUtils;
import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpListener;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpTask;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class DybCheckPayWayTask {
	private static final String TAG = "DybCheckPayWayTask";
	private SdkHttpTask sSdkHttpTask;

	public static DybCheckPayWayTask newInstance() {
		return new DybCheckPayWayTask();
	}

	public void doGetCheckPayWay(Context context, String url, final DybCheckPayWayInfo checkPayWayInfo,
			final DybSdkCheckPayWayListener listener) {
		String appId = DybCommonInfo.getCommonInfo().getAppId();
		String appKey = DybCommonInfo.getCommonInfo().getAppKey();
		String time = DybCommonInfo.getCommonInfo().getTime() + "";
		// TreeMap iterates its keys alphabetically (app_id, channel, sub_channel, time), which
		// fixes the order the values are joined in; e.g. app_id 10, channel c, an empty
		// sub_channel, time 99 and app key K give "10c99K" before hashing.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("app_id", appId);
		map.put("time", time);
		map.put("channel", checkPayWayInfo.getChannel());
		map.put("sub_channel", checkPayWayInfo.getSubChannel());
		StringBuilder builder = new StringBuilder();
		Set<String> strSet = map.keySet();
		for (Iterator<String> it = strSet.iterator(); it.hasNext();) {
			String key = it.next();
			String value = TextUtils.isEmpty(map.get(key)) ? "" : map.get(key);
			builder.append(value);
		}
		builder.append(appKey);
		String result = builder.toString();
		String sign = DybAdUtils.encodeByMD5(result);
		// No separator is added before app_id, so url must already end where the query string
		// starts.
		String infoUrl = url + "app_id=" + appId + "&time=" + time + checkPayWayInfo.getSignInfoUrl() + "&sign="
				+ sign;
		SdkUtil.log("doGetCheckPayWay url = " + infoUrl);
		sSdkHttpTask = SdkHttpTask.doGet(context, sSdkHttpTask, new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				if (checkPayWayInfo.parseCheckPayWayInfoJson(response)) {
					listener.onSuccess(response);
				} else {
					listener.onFailed();
				}
				sSdkHttpTask = null;
			}

			@Override
			public void onCancelled() {
				listener.onFailed();
				sSdkHttpTask = null;
			}

			@Override
			public boolean onCheckResponse(String response) {
				return ParseUtil.isResponseFormal(response);
			}
		}, infoUrl);
	}

	public boolean doCancel() {
		boolean result = false;
		if (null != sSdkHttpTask) {
			result = sSdkHttpTask.cancel(true);
		}
		return result;
	}
}
