/*
 * Sends report data as a form POST, blocking the calling thread until SdkHttpTask.request returns
 * the finished body.
 */
package com.dorrivan.gamecenter.sdk.pay;

import com.dorrivan.gamecenter.sdk.utils.SdkHttpTask;

import java.util.HashMap;

public class DybAdHttpUtils {

	/**
	 * 把上报数据作为表单 POST 到 url
	 *
	 * @return 响应内容，失败时为 null
	 */
	public static String postFeedback(HashMap<String, String> params, String url) {
		return SdkHttpTask.request(url, params);
	}
}
