/*
 * Static helpers that gather device and network facts for reports and build MD5 signatures. Most
 * of them read from the given Activity's system services or resources. toHex formats both the
 * digest and the MAC address.
 */
package com.dorrivan.gamecenter.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dorrivan.gamecenter.sdk.utils.USerUtil;
import com.dorrivan.integrate.util.DeviceUtil;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 上报和签名用到的设备信息与工具方法
 */
public class DybAdUtils {

	/** 字符串 UTF-8 编码后的 MD5，小写十六进制 */
	public static String encodeByMD5(String str) {
		try {
			// MD5 gives 16 bytes, so the result is always 32 hex characters. Every Java platform
			// must provide MD5, so the checked exception is rethrown unchecked.
			return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8"))), "");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 依次拼接各值（null 记为 ""），作为签名原文 */
	public static String sortKey(String... values) {
		StringBuilder key = new StringBuilder();
		for (String value : values) {
			// Values are joined with no separator; for example, sortKey("a", null, "b") gives
			// "ab".
			key.append(TextUtils.isEmpty(value) ? "" : value);
		}
		return key.toString();
	}

	/** 当前时间（秒） */
	public static String getTime() {
		// Integer division drops the milliseconds: 12345678 ms becomes "12345".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** 初始化时保存的网络IP，没有时为 "" */
	public static String getIpAddressString(Activity activity) {
		return USerUtil.getIp(activity);
	}

	/** 运营商名称 */
	public static String getCarrier(Activity activity) {
		return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	/** 网络类型：WIFI、MOBILE 等，无网络时为 NONE */
	public static String getNetworkState(Activity activity) {
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A network that exists but is not connected also counts as NONE.
		return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
	}

	/** 屏幕分辨率，如 1080*1920 */
	public static String getDisplayInformation(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	/** 应用的版本名 */
	public static String getVersionName(Activity activity) {
		return DeviceUtil.getVersion(activity);
	}

	/** 设备号（IMEI），系统不给时（无 READ_PHONE_STATE 权限，或 Android 10 起）为 "" */
	@SuppressWarnings("deprecation")
	public static String getDeviceId(TelephonyManager manager) {
		try {
			return manager.getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	/** wlan0 的 MAC 地址，取不到时为 "" */
	public static String getWifiMac() {
		try {
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			// getByName returns null when there is no wlan0 interface, and getHardwareAddress may
			// also return null; both cases fall through to "".
			byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
			if (mac != null) {
				return toHex(mac, ":");
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String toHex(byte[] bytes, String separator) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// The separator goes before every byte except the first, and masking with 0xff keeps
			// each byte as two digits from 00 to ff, so bytes {0x0a, -1} with ":" give "0a:ff".
			hex.append(hex.length() == 0 ? "" : separator).append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
