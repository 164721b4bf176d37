/*
 * Relays SDK events to the game's callbacks registered on SDKDYB, adding Umeng analytics and
 * UploadServer reports around the success events for login, pay, init, submit and set data. Only
 * doSwitch and onLogout check for a missing callback; every other method calls straight through,
 * so its callback must be registered first.
 */
package com.dorrivan.integrate.helper;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.umeng.UmengSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

public class SDKHelper {

	public static void doSwitch() {
		if (SDKDYB.getInstance().getSDKSwitchCallBack() != null) {
			SDKDYB.getInstance().getSDKSwitchCallBack().doSwitch();
		}
	}

	/**
	 * Order matters: Umeng sign-in with the user id, then the result is stored on SDKDYB so later
	 * reads see it, then the game is told, and only then is the login reported to UploadServer.
	 */
	public static void loginSuccess(LoginResult result) {

		UmengSdk.getInstance().onProfileSignIn(result.getUserId());
		SDKDYB.getInstance().setLoginResult(result);
		SDKDYB.getInstance().getLoginCallBack().loginSuccess(result);
		UploadServer.login(SDKDYB.getInstance().getContext(), result);
	}

	public static void loginFail() {
		SDKDYB.getInstance().getLoginCallBack().loginFail();
	}

	/**
	 * Cancellation is delivered through loginFail, so the game sees it the same as a failure.
	 */
	public static void loginCancel() {
		SDKDYB.getInstance().getLoginCallBack().loginFail();
	}

	public static void onLogout() {
		if (SDKDYB.getInstance().getLogoutCallBack() != null) {
			// The stored login result is cleared only when a logout callback exists.
			SDKDYB.getInstance().setLoginResult(null);
			SDKDYB.getInstance().getLogoutCallBack().onLogout();
		}
	}

	/**
	 * The game is told first; a null param skips the recharge report.
	 */
	public static void paySuccess(PayParams param) {
		SDKDYB.getInstance().getPayCallBack().paySuccess();

		if (param != null) {
			// 上报充值数据
			UploadServer.py(SDKDYB.getInstance().getContext(), param);
		}
	}

	public static void payFail() {
		SDKDYB.getInstance().getPayCallBack().payFail();
	}

	public static void payCancel() {
		SDKDYB.getInstance().getPayCallBack().payCancel();
	}

	/**
	 * Umeng and the game-scenario analytics are set up before UMGameAgent.init and before the game
	 * hears of success; UploadServer.init runs last.
	 */
	public static void initSuccess() {
		UmengSdk.getInstance().init(SDKDYB.getInstance().getContext());
		// 添加游戏统计
		UMGameAgent.setScenarioType(SDKDYB.getInstance().getContext(),
				MobclickAgent.EScenarioType.E_UM_GAME);
		UMGameAgent.init(SDKDYB.getInstance().getContext());
		
		SDKDYB.getInstance().getInitCallBack().initSuccess();

		UploadServer.init(SDKDYB.getInstance().getContext());
	}

	public static void initFail() {
		SDKDYB.getInstance().getInitCallBack().initFail();
	}

	public static void initCancel() {

	}

	public static void submitDataSuccess(SubmitExtraDataParams params) {

		// roleLevel must parse as an int, e.g. "12" gives level 12; a null or non-numeric level
		// throws before the game callback or the upload runs.
		UmengSdk.getInstance().setPlayerLevel(
				Integer.parseInt(params.getRoleLevel()));
		SDKDYB.getInstance().getSubmitDataCallBack().submitDataSuccess();

		// 上报服务器
		UploadServer.enterGame(SDKDYB.getInstance().getContext(), params);
	}

	public static void submitDataFail() {
		SDKDYB.getInstance().getSubmitDataCallBack().submitDataFail();
	}

	public static void submitDataCancel() {
		SDKDYB.getInstance().getSubmitDataCallBack().submitDataCancel();
	}

	public static void setDataSuccess(SubmitExtraDataParams params) {

		// 上报服务器
		UploadServer.uploadUser(SDKDYB.getInstance().getContext(), params);

		SDKDYB.getInstance().getSetDataCallBack().setDataSuccess();
	}

	public static void setDatFail(SubmitExtraDataParams params) {

		SDKDYB.getInstance().getSetDataCallBack().setDataFail();
	}

	public static void doAntiAddiction() {
		SDKDYB.getInstance().getAntiAddictionCallBack().doAntiAddiction();
	}

	public static void onVerifiedSucc() {
		SDKDYB.getInstance().getAntiAddictionCallBack().onVerifiedSucc();
	}

	/**
	 * Reports through the anti-addiction callback's onFail.
	 */
	public static void onFailAndExit() {
		SDKDYB.getInstance().getAntiAddictionCallBack().onFail();
	}

	// 退出确认成功后 游戏退出调用
	public static void exitSuccess() {
		UmengSdk.getInstance().onProfileSignOff();
		SDKDYB.getInstance().getExitCallBack().didExit();
	}

	// 取消退出
	public static void exitFail() {
		SDKDYB.getInstance().getExitCallBack().cancelExit();
	}

	// 分享成功
	public static void shareSuccess() {
		SDKDYB.getInstance().getShareCallBack().shareSuccess();
	}

	public static void shareFail() {
		SDKDYB.getInstance().getShareCallBack().shareFail();
	}

	public static void shareCancel() {
		SDKDYB.getInstance().getShareCallBack().shareCancel();
	}

	// 点赞成功
	public static void likeSuccess() {
		SDKDYB.getInstance().getPariseCallBack().pariseSuccess();
	}

	public static void likeFail() {
		SDKDYB.getInstance().getPariseCallBack().pariseFail();
	}

	public static void likeCancel() {
		SDKDYB.getInstance().getPariseCallBack().pariseCancel();
	}

	// 邀请好友
	public static void inviteSuccess() {
		SDKDYB.getInstance().getInviteCallBack().inviteSuccess();
	}

	public static void inviteFail() {
		SDKDYB.getInstance().getInviteCallBack().inviteFail();
	}

	public static void inviteCancel() {
		SDKDYB.getInstance().getInviteCallBack().inviteCancel();
	}

}
