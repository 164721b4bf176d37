/*
 * Single entry point between the game and one channel adapter. setApplication may load the config
 * early. initSDK must run before any other forwarding call, since it creates the DYBGWAUser
 * adapter that those calls use. Each game call stores its callback first and then calls the
 * adapter. A result reported through SDKHelper, which reads the get...CallBack() getters,
 * therefore reaches the listener of the latest call. Lifecycle calls go to the listener set by
 * setActivityCallback.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dorrivan.integrate.DYBGWAUser;
import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.ShareParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameAntiAddictionCallBack;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameInviteCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GamePariseCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.GameShareCallBack;
import com.dorrivan.integrate.callback.GameSubmitDataCallBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;

import java.util.HashMap;

/**
 * SDK核心：保存Application、游戏Activity、配置、游戏的各个回调、生命周期监听和渠道适配器，
 * 把 DYBSDK 的每个调用交给渠道适配器。SDKHelper 通过这里的 get...CallBack() 回报结果。
 */
public class SDKDYB {
	/**
	 * There is one instance per process, so SDKHelper and the adapter reach the same stored
	 * callbacks through it.
	 */
	private static SDKDYB instance = null;
	private Application application;
	/**
	 * Holds the Activity given to initSDK. Calls such as login receive their own Activity and pass
	 * it to the adapter without storing it.
	 */
	private Activity context;
	/** 在 setApplication 或 initSDK 读取之前为 null */
	private SDKConfigData sdkParams;
	/**
	 * Assigned only in initSDK, so every forwarding method must run after initSDK.
	 */
	private DYBUserAdapter userAdapter;
	private ActivityListenerAdapter activityCallback;
	private LoginResult loginResult;

	/**
	 * Each callback field keeps only the listener from the most recent call of its kind. A second
	 * call replaces the first, and the earlier caller hears nothing more.
	 */
	private GameInitCallBack initCallBack;
	private GameLoginCallBack loginCallBack;
	private SDKSwitchCallBack switchCallBack;
	private GameSetDataBack setDataCallBack;
	private GameSubmitDataCallBack submitDataCallBack;
	private GameNewPayCallBack payCallBack;
	private GameExitCallBack exitCallBack;
	private GameLogoutCallback logoutCallBack;
	private GameAntiAddictionCallBack antiAddictionCallBack;
	private GameShareCallBack shareCallBack;
	private GamePariseCallBack pariseCallBack;
	private GameInviteCallBack inviteCallBack;

	public static SDKDYB getInstance() {
		if (instance == null) {
			instance = new SDKDYB();
		}
		return instance;
	}

	public void setApplication(Application application) {
		// Loading here lets initSDK reuse the config read through the Application instead of
		// reading it again from the Activity.
		this.application = application;
		loadSDKParams(application);
	}

	private void loadSDKParams(Context context) {
		// The first load wins: later calls keep the existing config even when given another
		// Context. A failed read still leaves a non-null, empty config.
		if (sdkParams == null) {
			sdkParams = new SDKConfigData(context);
		}
	}

	/**
	 * @return 配置；尚未由 setApplication 或 initSDK 读取时为 null
	 */
	public SDKConfigData getSDKParams() {
		return sdkParams;
	}

	/**
	 * 游戏的Activity
	 */
	public Activity getContext() {
		return context;
	}

	public void initSDK(Activity activity, String gameVersion, GameInitCallBack callBack) {
		this.context = activity;
		this.initCallBack = callBack;
		loadSDKParams(activity);
		// Every initSDK builds a new adapter, so a second call drops the previous adapter and its
		// state.
		userAdapter = new DYBGWAUser(activity);
		// init runs after the callback and context are stored, so an init result read back through
		// getInitCallBack finds the new listener.
		userAdapter.init(activity);
	}

	public void setActivityCallback(ActivityListenerAdapter callback) {
		this.activityCallback = callback;
	}

	public void setLoginResult(LoginResult result) {
		this.loginResult = result;
	}

	public void login(Activity activity, String gamesvrinfo, GameLoginCallBack callBack) {
		// login and switchAccount share loginCallBack, so whichever ran last receives the login
		// results.
		this.loginCallBack = callBack;
		userAdapter.login(activity, gamesvrinfo);
	}

	public void switchAccount(Activity activity, GameLoginCallBack callBack) {
		this.loginCallBack = callBack;
		userAdapter.switchAccount(activity);
	}

	public void switchListener(Activity activity, SDKSwitchCallBack callBack) {
		// Only records the listener; notices of an in-SDK switch read it back through
		// getSDKSwitchCallBack.
		this.switchCallBack = callBack;
	}

	public void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack) {
		// Only records the listener for getSetDataCallBack.
		this.setDataCallBack = callBack;
	}

	public void submitExtraData(Activity activity, SubmitExtraDataParams params) {
		userAdapter.submitExtraData(activity, params);
	}

	public void uploadUser(Activity activity, SubmitExtraDataParams params) {
		// Goes to the adapter's setData, not submitExtraData; both do nothing in the default
		// adapter.
		userAdapter.setData(activity, params);
	}

	public void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack) {
		this.payCallBack = callBack;
		userAdapter.pay(activity, params);
	}

	public void exit(Activity activity, GameExitCallBack callBack) {
		this.exitCallBack = callBack;
		userAdapter.exit(activity);
	}

	public void logout(Activity activity, GameLogoutCallback callBack) {
		this.logoutCallBack = callBack;
		userAdapter.logout(activity);
	}

	public void qzonePay(Activity activity, String serviceId, String roleId) {
		userAdapter.qzonePay(activity, serviceId, roleId);
	}

	public void expandablePay(Activity activity, HashMap<String, String> params) {
		userAdapter.expandablePay(activity, params);
	}

	public boolean isLoginByQQ() {
		// The default adapter answers false.
		return userAdapter.isLoginByQQ();
	}

	public void antiAddiction(Activity activity, GameAntiAddictionCallBack callBack) {
		this.antiAddictionCallBack = callBack;
		// The default adapter answers with SDKHelper.onFailAndExit during this call, so the
		// listener must be in place first.
		userAdapter.antiAddiction(activity);
	}

	public void setFloatVisible(boolean isShow) {
		userAdapter.setFloatVisible(isShow);
	}

	public void share(Activity activity, ShareParams params, GameShareCallBack callBack) {
		this.shareCallBack = callBack;
		// Storing first matters here because the default adapter reports shareFail at once, during
		// this call; parise and invite follow the same pattern.
		userAdapter.share(activity, params);
	}

	public void parise(Activity activity, PariseParams params, GamePariseCallBack callBack) {
		this.pariseCallBack = callBack;
		userAdapter.parise(activity, params);
	}

	public void invite(Activity activity, InviteParams params, GameInviteCallBack callBack) {
		this.inviteCallBack = callBack;
		userAdapter.invite(activity, params);
	}

	/**
	 * Each getter returns null until the matching call has stored a listener.
	 */
	public GameInitCallBack getInitCallBack() {
		return initCallBack;
	}

	public GameLoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	public SDKSwitchCallBack getSDKSwitchCallBack() {
		return switchCallBack;
	}

	public GameSetDataBack getSetDataCallBack() {
		return setDataCallBack;
	}

	public GameSubmitDataCallBack getSubmitDataCallBack() {
		return submitDataCallBack;
	}

	public GameNewPayCallBack getPayCallBack() {
		return payCallBack;
	}

	public GameExitCallBack getExitCallBack() {
		return exitCallBack;
	}

	public GameLogoutCallback getLogoutCallBack() {
		return logoutCallBack;
	}

	public GameAntiAddictionCallBack getAntiAddictionCallBack() {
		return antiAddictionCallBack;
	}

	public GameShareCallBack getShareCallBack() {
		return shareCallBack;
	}

	public GamePariseCallBack getPariseCallBack() {
		return pariseCallBack;
	}

	public GameInviteCallBack getInviteCallBack() {
		return inviteCallBack;
	}

	// 生命周期：交给渠道注册的监听（initSDK 之前没有监听，不做任何事）

	public void onCreate(Bundle savedInstanceState) {
		if (activityCallback != null) {
			activityCallback.onCreate(savedInstanceState);
		}
	}

	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onNewIntent(Intent newIntent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(newIntent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (activityCallback != null) {
			activityCallback.onSaveInstanceState(outState);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) {
			activityCallback.onConfigurationChanged(newConfig);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activityCallback != null) {
			activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
