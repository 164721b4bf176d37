/*
 * Static entry point of a game SDK that keeps all its session state in static fields: the current
 * Activity, the login listener, the logged-in user, the submitted role and the last request time.
 * init must run first. Its manifest check fills DybCommonInfo and sets _activity, and it then
 * prepares the utility classes, sends an activation report once an IP lookup finishes, and can
 * start Toutiao analytics. executeLogin opens a login dialog and stores the listener, and
 * onUserLoginSuccess later records the user and calls that listener. Pay calls need that user.
 * Login, pay and exit calls share one time_last throttle.
 */
package com.dorrivan.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.bean.ToutiaoInfo;
import com.dorrivan.gamecenter.sdk.listener.DybSdkExitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkUserListener;
import com.dorrivan.gamecenter.sdk.newdlg.NewUserLoginDlg;
import com.dorrivan.gamecenter.sdk.newdlg.SignInDlg;
import com.dorrivan.gamecenter.sdk.newdlg.UserSwitchLoginDlg;
import com.dorrivan.gamecenter.sdk.pay.AdAction;
import com.dorrivan.gamecenter.sdk.pay.DybAdUtils;
import com.dorrivan.gamecenter.sdk.pay.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.payment.DybPayInfo;
import com.dorrivan.gamecenter.sdk.payment.DybPayInstance;
import com.dorrivan.gamecenter.sdk.userdlg.UserExitGameDlg;
import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.userment.DybUserInfo;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpTask;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.USerUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

public class DybSdkMatrix {

	/** 登录对话框 */
	public final static int DIALOG_LOGIN = 0x1;

	/**
	 * Minimum gap, in the units DataUtil.getTimeNow returns, between accepted login, pay or exit
	 * calls. Calls at 1000 then 2500 give a gap of 1500, so the second is dropped. A call at 3000
	 * gives 2000 and is accepted. A dropped call does not move time_last.
	 */
	private static final long REQUEST_INTERVAL = 2000;

	/** 当前Activity对象 */
	private static Activity _activity = null;

	/** 用户监听 */
	private static DybSdkUserListener _userListener = null;

	/** 玩家信息 */
	public static DybUserInfo _userInfo = null;

	/** 用戶角色信息 */
	public static DybRoleBean mRoleBean;

	/**
	 * Starts at 0, so the first throttled call passes whenever getTimeNow returns at least
	 * REQUEST_INTERVAL.
	 */
	private static long time_last = 0;

	/**
	 * 初始化SDK设置
	 *
	 * @param activity
	 *            主Activity
	 * @param debugMode
	 *            游戏运行模式，0：正式模式，1、2：测试模式
	 */
	public static void init(final Activity activity, final int debugMode) {
		// Passes no Toutiao info, so the analytics setup inside dybInit is skipped.
		dybInit(activity, debugMode, null);

	}

	/**
	 * 初始化SDK设置，并在头条信息完整时初始化头条统计

	 * @param activity
     * @param debugMode
     * @param info
     */
	public static void init(final Activity activity, final int debugMode, final ToutiaoInfo info){
		dybInit(activity, debugMode, info);

	}

	private static void dybInit(final Activity activity, final int debugMode, final ToutiaoInfo info) {
		if (activity != null) {
			if (_activity != null) {
				_activity = activity;
			}

			// AndroidManifest.xml 配置信息
			if (!initSetInfo(activity)) {
				SdkUtil.toast(activity, "SDK初始化：AndroidManifest 配置错误");
			} else {
				// 初始化
				if (debugMode == 2) {
					Toast.makeText(activity, "当前是测试模式，发布请切换为正式模式", Toast.LENGTH_LONG).show();
				} else if (debugMode == 1) {
					Log.d("Matrix", "当前debugMode模式为1，发布请切换为0");
				}
				ResourceUtil.init(activity);
				DataUtil.init();
				ParseUtil.init();
				SdkHttpTask.initWebHttps(debugMode);
				SdkUtil.init(debugMode);

				UserExitGameDlg.initConfInfo();

				// The success and failure paths both send the activation report. Only the success
				// path saves the IP first.
				UserAction.onQueryIpAddr(new UserActionListener() {
					@Override
					public void onSuccess(Object obj) {
						Log.e("sdk", "get ip success");
						String ip = (String) obj;
						USerUtil.saveIp(activity, ip);
						AdAction.onFeedbackActive(activity,
								DybCommonInfo.getCommonInfo().getmAdGameId(),
								DybCommonInfo.getCommonInfo().getmAdAppKey());
					}

					@Override
					public void onFailed(Object obj) {
						Log.e("sdk", "get ip failed");
						AdAction.onFeedbackActive(activity,
								DybCommonInfo.getCommonInfo().getmAdGameId(),
								DybCommonInfo.getCommonInfo().getmAdAppKey());
					}
				});

				if (info != null) {
					String toutiaoAppName = info.getAppName();
					String toutiaoChannel = info.getChannnel();
					int toutiaoAid = info.getAid();
					SdkUtil.log("toutiaoAppName=" + toutiaoAppName
							+ ",toutiaoChannel=" + toutiaoChannel
							+ ",toutiaoAid=" + toutiaoAid);
					// Toutiao is started only when the app name and channel are non-empty and aid
					// is non-zero. Otherwise it is skipped without any message.
					if (!TextUtils.isEmpty(toutiaoAppName)
							&& !TextUtils.isEmpty(toutiaoChannel)
							&& toutiaoAid != 0) {
						SdkUtil.log("init toutiao sdk");
						TeaAgent.init(TeaConfigBuilder.create(activity).setAppName(toutiaoAppName).setChannel(toutiaoChannel).setAid(toutiaoAid).createTeaConfig());
					}
				}

			}
		}

	}

	/**
	 * 支付提交头条打点
	 */
	public static void submitToutiaoPay(){
		SdkUtil.log("touTiao pay 1 yuan");
		// Always reports a fixed amount of 1, not the order price. Both pay methods call this
		// before handing the order to DybPayInstance.
		EventUtils.setPurchase(null, null, null, 1, null, null, true, 1);
	}


	public static void onResume(final Activity context){
		// Forwards to TeaAgent whether or not Toutiao was initialised in dybInit.
		TeaAgent.onResume(context);
	}

	public static void onPause(Activity context){
		TeaAgent.onPause(context);
	}

	/**
	 * 获取当前Activity
	 * 
	 * @return 当前Activity
	 */
	public static Activity getActivty() {
		// Returns null before init succeeds and after destroy.
		return _activity;
	}

	/**
	 * 销毁接口对象。
	 */
	public static void destroy() {
		// After this, executeLogin shows its not-initialised toast and executeExit does nothing
		// until init runs again.
		_activity = null;
	}

	/**
	 * 若有历史账号，显示该账号的登录对话框； 否则，显示切换登录对话框
	 * 
	 * @param activity
	 *            当前Activity
	 * @param loginListener
	 *            登录注册回调接口
	 */
	public static void executeLogin(final Activity activity, final DybSdkUserListener loginListener) {

		// The throttle runs before the argument checks. A call with a null activity or listener
		// still uses up the window and blocks the next call for REQUEST_INTERVAL.
		long time_now = DataUtil.getTimeNow();
		if (time_now - time_last >= REQUEST_INTERVAL) {
			time_last = time_now;
		} else {
			return;
		}

		if (activity != null && loginListener != null) {

			if (_activity == null) {
				SdkUtil.toast(activity, "SDK登录错误：尚未初始化SDK");
			} else {
				_userListener = loginListener;
				_activity = activity;

				// Re-initialises DataUtil because onUserLoginSuccess destroys it after each login.
				// Then the account stored at index 0 is read.
				DataUtil.init();
				String name = DataUtil.getUserName(0);
				String pwd = DataUtil.getUserPwd(0);

				// 无历史用户登录
				if (TextUtils.isEmpty(name)) {
					FragmentManagerDlgUtils.showDialog(getActivty().getFragmentManager(), new UserSwitchLoginDlg(), "userSwitchLoginDlg");
				}
				// 若有历史用户
				else {
					SignInDlg signInDlg = new SignInDlg();
					Bundle bundle = new Bundle();
					bundle.putString("name", name);
					bundle.putString("pwd", pwd);
					signInDlg.setArguments(bundle);
					FragmentManagerDlgUtils.showDialog(getActivty().getFragmentManager(), signInDlg, "signInDlg");
				}

			}

		}

	}
	/**
	 * 自定义配置UI模式的登录接口
	 * @param activity
	 * @param loginListener
	 * @param loginCode 需要打开的界面编码
	 */
	public static void executeLogin(final Activity activity, final DybSdkUserListener loginListener,int loginCode){

		long time_now = DataUtil.getTimeNow();
		if (time_now - time_last >= REQUEST_INTERVAL) {
			time_last = time_now;
		} else {
			return;
		}

		if (activity != null && loginListener != null) {

			if (_activity == null) {
				SdkUtil.toast(activity, "SDK登录错误：尚未初始化SDK");
			} else {
				_userListener = loginListener;
				_activity = activity;

				// Only DIALOG_LOGIN (1) opens a dialog. Any other code shows nothing, yet it has
				// still replaced the listener and Activity and used the throttle window.
				switch (loginCode){
					case DIALOG_LOGIN: //登陆注册界面
						FragmentManagerDlgUtils.showDialog(getActivty().getFragmentManager(), new NewUserLoginDlg(), "userLoginDlg");
						break;

				}
			}

		}

	}

	/**
	 * 弹出支付对话
	 * 
	 * @param activity
	 *            当前Activity
	 * @param waresId
	 *            商品编号
	 * @param orderRMB
	 *            商品价格
	 * @param gameOrderId
	 *            游戏订单号
	 * @param create_time
	 *            游戏创建订单时间
	 * @param gameCallbackInfo
	 *            游戏自定义参数
	 * @param gameNotify 游戏通知参数
	 * @param server_id
	 *            游戏区号
	 * @param role
	 *            游戏角色
	 */
	public static void executePay(final Activity activity,
			final int waresId,
			final int orderRMB,
			final String gameOrderId,
			final int create_time,
			final String gameCallbackInfo,
			final String gameNotify,final String server_id, final String role,
			final DybSdkPayListener payListener) {

		long time_now = DataUtil.getTimeNow();
		if (time_now - time_last >= REQUEST_INTERVAL) {
			time_last = time_now;
		} else {
			return;
		}

		if (activity != null && payListener != null) {

			// _userInfo is set only by onUserLoginSuccess, so a login must finish before any pay
			// call. The logged-in user's name is sent as the paying account.
			if (_userInfo == null) {
				SdkUtil.toast(activity, "SDK支付错误：尚未登录SDK");
			} else {
				/*头条打点*/
				submitToutiaoPay();

				DybPayInstance.execute(waresId, orderRMB, gameOrderId,
						_userInfo.getName(), create_time, gameCallbackInfo,gameNotify, server_id, role,
						payListener);
			}

		}

	}

	/**
	 * pay封装
	 * @param activity
	 * @param payInfo
	 * @param listener
	 */
	public static void excutePay(final Activity activity, final DybPayInfo payInfo, final DybSdkPayListener listener) {

		long time_now = DataUtil.getTimeNow();
		if (time_now - time_last >= REQUEST_INTERVAL) {
			time_last = time_now;
		} else {
			return;
		}

		if (activity != null && listener != null) {

			if (_userInfo == null) {
				SdkUtil.toast(activity, "SDK支付错误：尚未登录SDK");
			} else {
				/*头条打点*/
				submitToutiaoPay();

				// Unpacks payInfo into the same parameter order that executePay uses.
				DybPayInstance.execute(payInfo.getWaresId(), payInfo.getOrderRMB(), payInfo.getGameOrderID(),
						_userInfo.getName(), payInfo.getGameCreateTime(), payInfo.getGameCallbackInfo(), payInfo.getGame_notify(), payInfo.getServer_id(), payInfo.getRoelName(),
						listener);
			}

		}
	}

	/**
	 * 弹出退出确认框。
	 * 
	 * @param activity
	 *            当前Activity
	 * @param exitListener
	 *            退出回调接口
	 */
	public static void executeExit(Activity activity,
			DybSdkExitListener exitListener) {

		long time_now = DataUtil.getTimeNow();
		if (time_now - time_last >= REQUEST_INTERVAL) {
			time_last = time_now;
		} else {
			return;
		}

		// Needs _activity from a successful init. Without it the call returns silently, with no
		// toast.
		if (_activity != null && activity != null) {
			_activity = activity;

			UserExitGameDlg.showExitGameDlg(exitListener);

		}
	}

	 /**
	 * 保存游戏角色信息
	 * 
	 * @param roleInfo
	 */
	public static void submitData(DybRoleBean roleInfo) {
		// Stores the reference as given and replaces any earlier role.
		mRoleBean = roleInfo;
	}
	/**
	 * 用户登录成功，按首次登录处理。
	 */
	public static void onUserLoginSuccess(final DybUserInfo user) {
		// The one-argument form always treats the login as a first login.
		onUserLoginSuccess(user, true);
	}

	/**
	 * 用户登录成功回调。
	 */
	public static void onUserLoginSuccess(final DybUserInfo user, boolean isFirstLogin) {
		/*头条统计*/
		if(isFirstLogin){
			AdAction.onFeedbackRegister(getActivty(), String.valueOf(user.getId()));
			SdkUtil.log("touTiao register");
			EventUtils.setRegister("mobile", isFirstLogin);
		}else{
			AdAction.onFeedbackLogin(getActivty(), String.valueOf(user.getId()));
		}
		// _userInfo is replaced before the game callback runs, so a pay call made inside onSuccess
		// sees this user. That call would still fall inside the throttle window if login was
		// started less than REQUEST_INTERVAL earlier.
		_userInfo = user;
		// Calls the listener stored by the most recent executeLogin. DataUtil is destroyed only
		// after the game callback returns.
		_userListener.onSuccess(user.getId(), user.getTokens(), isFirstLogin);

		DataUtil.destroy();

	}

	/**
	 * 检测配置文件相关数据
	 * 
	 * @param activity
	 */
	private static boolean initSetInfo(final Activity activity) {
		boolean flag = true;

		try {
			// Missing meta-data or package info throws here. The catch below turns that into a
			// false result.
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			DybCommonInfo.getCommonInfo().setAppId(appInfo.metaData.getString("DYB_SDK_APPID"));
			DybCommonInfo.getCommonInfo().setAppKey(appInfo.metaData.getString("DYB_SDK_APPKEY"));

			DybCommonInfo.getCommonInfo().setChannel(appInfo.metaData.getString("DYB_SDK_CHANNEL"));
			DybCommonInfo.getCommonInfo().setSubChannel(appInfo.metaData.getString("DYB_SDK_SUBCHANNEL"));
			DybCommonInfo.getCommonInfo().setPay_way(appInfo.metaData.getInt("DYB_SDK_PAYWAY"));
			DybCommonInfo.getCommonInfo().setPay_way_ali_pay(appInfo.metaData.getInt("DYB_SDK_PAYWAY_ALIPAY"));
			DybCommonInfo.getCommonInfo().setPay_way_wx_pay(appInfo.metaData.getInt("DYB_SDK_PAYWAY_WXPAY"));
			DybCommonInfo.getCommonInfo().setPay_way_iap_pay(appInfo.metaData.getInt("DYB_SDK_PAYWAY_IAP"));
			// Bundle.getInt returns 0 for a missing key. A missing or zero DYB_SDK_PLATFORM
			// therefore becomes platform 1.
			int platform = appInfo.metaData.getInt("DYB_SDK_PLATFORM");
			if(platform == 0){
				platform = 1;
			}
			DybCommonInfo.getCommonInfo().setPlatform(platform);

			DybCommonInfo.getCommonInfo().setWx_pay_app_id(appInfo.metaData.getString("WX_PAY_APP_ID"));
			//广告id
			int adId = appInfo.metaData.getInt("DYB_SDK_AD_ID");
			// A missing DYB_SDK_AD_ID is read as 0 and stored as the string "0".
			DybCommonInfo.getCommonInfo().setAdId(String.valueOf(adId));
			String gameId = appInfo.metaData.getString("DYB_SDK_AD_GAME_ID");
			DybCommonInfo.getCommonInfo().setmAdGameId(gameId);
			String appKey = appInfo.metaData.getString("DYB_SDK_AD_APP_KEY");
			DybCommonInfo.getCommonInfo().setmAdAppKey(appKey);
			//获取和赋值设备id
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Device id fallback order is the telephony id, then ANDROID_ID, then the Wi-Fi MAC. A
			// whitespace-only telephony id, or one the system refuses, counts as missing.
			String deviceId = DybAdUtils.getDeviceId(tm);
			if (deviceId == null || deviceId.trim().length() == 0){
				deviceId = Settings.Secure.getString(activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			// Applies when ANDROID_ID itself is null or empty.
			if(TextUtils.isEmpty(deviceId)) {
				deviceId = DybAdUtils.getWifiMac();
			}
			DybCommonInfo.getCommonInfo().setDeviceId(deviceId);
			// This is the only place init sets _activity, and it runs only after every field above
			// has been read without an exception.
			_activity = activity;

		} catch (Exception e) {
			// Any failure here makes init fail and leaves _activity unchanged.
			Log.e("matrix", e.toString());
			flag = false;
		}

		return flag;

	}

}
