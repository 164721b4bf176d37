/*
 * Builds one data-submission record from the logged-in user, the current role, app settings and
 * device details, then signs it and posts it to SdkUtil.submitDataWeb. The result goes back
 * through DybSubmitDataListener. submit reads the static DybSdkMatrix._userInfo and
 * DybSdkMatrix.mRoleBean. Any submit type other than ACTIVATE needs both to be set, or it fails at
 * once without a request. Each submit call builds a fresh SubmitDataBean, so one task can be
 * submitted again.
 */
package com.dorrivan.gamecenter.sdk.httptask;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.SubmitDataBean;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.pay.DybAdUtils;
import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpListener;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpTask;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DybSubmitDataTask {
	private Activity mActivity;
	private String mExtraInfo;
	private String mSubmitType;
	private String mEventType;
	private String mEventExtraInfo;
	/**
	 * Stays null when the three-argument constructor is used, so order_id is then sent as null.
	 */
	private String mOrderId;

	/**
	 * Constructor for plain submissions; mEventType, mEventExtraInfo and mOrderId stay null.
	 */
	public DybSubmitDataTask(Activity activity, String submitType,
			String extraInfo) {
		mSubmitType = submitType;
		mExtraInfo = extraInfo;
		mActivity = activity;
	}
	
	/**
	 * Constructor for event submissions; mExtraInfo stays null here.
	 */
	public DybSubmitDataTask(Activity activity, String submitType,
			String eventType, String eventExtraInfo,String orderId) {
		mSubmitType = submitType;
		mEventType = eventType;
		mEventExtraInfo = eventExtraInfo;
		mActivity = activity;
		mOrderId = orderId;
	}

	/**
	 * The listener gets onFailed synchronously when a precondition fails. Otherwise it gets
	 * onSuccess or onFailed later, from the HTTP callback.
	 */
	public void submit(final DybSubmitDataListener submitDataListener) {
		SubmitDataBean mSubmitDataBean = new SubmitDataBean();

		if (DybSdkMatrix._userInfo != null) {
			mSubmitDataBean.setUserId(String
					.valueOf(DybSdkMatrix._userInfo.getId()));
		} else {

			// TextUtils.equals tolerates a null mSubmitType, but a null type does not match
			// ACTIVATE, so it takes the failure branch.
			if (TextUtils.equals(mSubmitType, SubmitDataBean.ACTIVATE)) {
				mSubmitDataBean.setUserId("");
			} else {
				SdkUtil.toast(mActivity,"用户ID不存在");
				submitDataListener.onFailed();
				return;
			}

		}

		// With no role, ACTIVATE goes on with the role fields left unset. Other types fail here
		// without a toast, unlike the missing-user case above.
		if (DybSdkMatrix.mRoleBean != null) {
			mSubmitDataBean.setServerId(DybSdkMatrix.mRoleBean.getServerId());
			mSubmitDataBean
					.setServerName(DybSdkMatrix.mRoleBean.getServerName());
			mSubmitDataBean.setRoleId(DybSdkMatrix.mRoleBean.getRoleId());
			mSubmitDataBean.setRoleName(DybSdkMatrix.mRoleBean.getRoleName());
			mSubmitDataBean
					.setRoleLevel(DybSdkMatrix.mRoleBean.getRoleLevel());
			mSubmitDataBean.setRoleVip(DybSdkMatrix.mRoleBean.getRoleVip());
		} else {
			if (TextUtils.equals(mSubmitType, SubmitDataBean.ACTIVATE)) {
				SdkUtil.log("ACTIVATE， do not get role info");
			} else {
				
				submitDataListener.onFailed();
				return;
				
			}
		}
		
		mSubmitDataBean.setOrderId(mOrderId);

		mSubmitDataBean.setSubType(mSubmitType);

		mSubmitDataBean.setExtraInfo(mExtraInfo);

		mSubmitDataBean.setAppId(DybCommonInfo.getCommonInfo().getAppId());

		// DybAdUtils.getTime returns a string, and it is parsed to int for the bean's time field.
		mSubmitDataBean.setTime(Integer.parseInt(DybAdUtils.getTime()));

		mSubmitDataBean.setChannel(DybCommonInfo.getCommonInfo().getChannel());

		mSubmitDataBean.setSubchannel(DybCommonInfo.getCommonInfo()
				.getSubChannel());

		// The SDK version string is looked up by resource name through ResourceUtil, so the host
		// app's resources must define sdk_version.
		String sdkVersion = mActivity.getResources().getString(ResourceUtil.getstring("sdk_version"));

		mSubmitDataBean.setVersion(sdkVersion);

		mSubmitDataBean.setAppType("android");

		mSubmitDataBean.setDevice1(Settings.Secure.getString(
				mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));

		TelephonyManager telephonyManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);

		mSubmitDataBean.setDevice2(DybAdUtils.getDeviceId(telephonyManager));

		mSubmitDataBean.setDevice3(DybAdUtils.getWifiMac());

		mSubmitDataBean.setIp(DybAdUtils.getIpAddressString(mActivity));

		mSubmitDataBean.setNetworkType(DybAdUtils.getNetworkState(mActivity));

		mSubmitDataBean.setOsVersion(android.os.Build.VERSION.RELEASE);

		mSubmitDataBean
				.setResolution(DybAdUtils.getDisplayInformation(mActivity));

		mSubmitDataBean.setDeviceType(android.os.Build.MODEL);

		mSubmitDataBean.setPackageName(mActivity.getPackageName());

		mSubmitDataBean.setAppVersion(DybAdUtils.getVersionName(mActivity));
		
		mSubmitDataBean.setEventType(mEventType);
		
		mSubmitDataBean.setEventExtraInfo(mEventExtraInfo);
		

		// TreeMap iterates keys in natural string order (app_id before user_id, for example). The
		// sequence signKeySort sees therefore does not depend on the order of the put calls below.
		TreeMap<String, String> map = new TreeMap<String, String>();

		map.put("user_id", mSubmitDataBean.getUserId());
		map.put("app_id", mSubmitDataBean.getAppId());
		map.put("time", String.valueOf(mSubmitDataBean.getTime()));
		map.put("channel", mSubmitDataBean.getChannel());
		map.put("sub_channel", mSubmitDataBean.getSubchannel());
		map.put("version", mSubmitDataBean.getVersion());
		map.put("submit_type", mSubmitDataBean.getSubType());
		map.put("app_type", mSubmitDataBean.getAppType());
		map.put("device1", mSubmitDataBean.getDevice1());
		map.put("device2", mSubmitDataBean.getDevice2());
		map.put("device3", mSubmitDataBean.getDevice3());
		map.put("ip", mSubmitDataBean.getIp());
		map.put("network_type", mSubmitDataBean.getNetworkType());
		map.put("os_version", mSubmitDataBean.getOsVersion());
		map.put("resolution", mSubmitDataBean.getResolution());
		map.put("device_type", mSubmitDataBean.getDeviceType());
		map.put("app_package", mSubmitDataBean.getPackageName());
		map.put("app_version", mSubmitDataBean.getAppVersion());
		map.put("order_id", mSubmitDataBean.getOrderId());
		// This method never sets these order and payment entries, so they carry whatever
		// SubmitDataBean holds for them by default.
		map.put("game_order_id", mSubmitDataBean.getGameOrderId());
		map.put("order_money", String.valueOf(mSubmitDataBean.getOrderMoney()));
		map.put("currency", mSubmitDataBean.getCurrency());
		map.put("payment_type", mSubmitDataBean.getPaymentType());
		map.put("product_name", mSubmitDataBean.getProductName());
		map.put("product_desc", mSubmitDataBean.getProductDes());
		map.put("game_coin", String.valueOf(mSubmitDataBean.getGameCoin()));
		map.put("platform_coin",
				String.valueOf(mSubmitDataBean.getPlatformCoin()));
		map.put("callback_info", mSubmitDataBean.getCallBackInfo());
		map.put("extra_info", mSubmitDataBean.getExtraInfo());
		map.put("server_id", mSubmitDataBean.getServerId());
		map.put("server_name", mSubmitDataBean.getServerName());
		map.put("role_id", mSubmitDataBean.getRoleId());
		map.put("role_name", mSubmitDataBean.getRoleName());
		map.put("role_level", mSubmitDataBean.getRoleLevel());
		map.put("role_vip", mSubmitDataBean.getRoleVip());
		map.put("event_type", mSubmitDataBean.getEventType());
		map.put("extra_info1", mSubmitDataBean.getEventExtraInfo());
		// The signature must be stored on the bean before getParams builds the request body below,
		// or the request would go out unsigned.
		String sign = SdkUtil.signKeySort(map);
		
		mSubmitDataBean.setSign(sign);
		
		SdkHttpTask mSdkHttpTask = new SdkHttpTask(mActivity);
		// All three callbacks resolve to exactly one listener call: onSuccess or onFailed.
		mSdkHttpTask.doPost(new SdkHttpListener() {

			@Override
			public void onResponse(String response) {
				
				SdkUtil.log("submitData response=" + response);
				
				try {
					// Only a numeric status of 1 counts as success, so {"status":0} gives
					// onFailed. org.json's getInt also coerces "1" to 1. A missing status key
					// throws JSONException, and both catch branches report onFailed.
					if(new JSONObject(response).getInt("status") == 1){
						submitDataListener.onSuccess();
					}else{
						submitDataListener.onFailed();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					submitDataListener.onFailed();
				}catch (NullPointerException e) {
					e.printStackTrace();
					submitDataListener.onFailed();
				}
				
			}

			@Override
			public void onCancelled() {
				// Cancellation is reported as an ordinary failure; the listener cannot tell the
				// two apart.
				submitDataListener.onFailed();
			}

			@Override
			public boolean onCheckResponse(String response) {
				return ParseUtil.isResponseFormal(response);
			}
		}, mSubmitDataBean.getParams(), SdkUtil.submitDataWeb);

	}

	/**
	 * Callback contract for submit; exactly one method is called per submit.
	 */
	public static interface DybSubmitDataListener {
		public abstract void onSuccess();

		public abstract void onFailed();
	}

}
