/*
 * Runs the payment entry point. execute checks and URL-encodes the game's callback data, records
 * feedback tracking data and builds a DybPayInfo. It then fetches the configured pay ways and,
 * from that server reply, opens DybSelectPayDlg, launches H5WebActivity or shows a toast. The
 * listener is kept in static fields so the asynchronous callbacks can report back, and trackData
 * is also static so enterSelectPayWayDlg can hand it to the select dialog. A progress dialog
 * covers the pay-way request and is dismissed in both the success and the failure callback.
 */
package com.dorrivan.gamecenter.sdk.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorrivan.gamecenter.sdk.activity.H5WebActivity;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfo;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfoBean;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.newdlg.DybSelectPayDlg;
import com.dorrivan.gamecenter.sdk.pay.AdAction;
import com.dorrivan.gamecenter.sdk.pay.DybPayUtils;
import com.dorrivan.gamecenter.sdk.pay.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DybPayInstance extends DybPayUtils {

	public static DybSdkPayListener dybSdkPayListener;
	// 存放反馈需要的有效数据
	private static String trackData;

	/**
	 * <p>
	 * 支付接口
	 * </p>
	 * 
	 * @param waresid
	 *            商品ID
	 * @param rmb
	 *            商品RMB单价
	 * @param cporderid
	 *            游戏订单号
	 * @param name
	 *            订单商品名称
	 * @param game_create_time
	 *            游戏方订单生成时间
	 * @param gameCallBackInfo
	 *            游戏回调的时候需要带回的一些信息
	 * @param game_notify
	 *            游戏支付回调地址
	 * @param server_id
	 *            游戏服务区ID
	 * @param role
	 *            游戏角色ID
	 * @param listener
	 *            回调注册接口对象
	 */

	public static void execute(int waresid, int rmb, String cporderid, String name, int game_create_time,
			String gameCallBackInfo, String game_notify, String server_id, String role, DybSdkPayListener listener) {

		// A callback containing % is rejected with a toast only; the listener is neither stored
		// nor called, so the caller gets no result for this call.
		if (gameCallBackInfo.contains("%")) {
			// 回调参数中含有"%"的时候，提示参数错误
			SdkUtil.toast(DybSdkMatrix.getActivty(), "请传入正确的callback参数");
		} else {
			try {
				// Encoding happens after the % check, so the check applies to the raw text; if
				// encoding threw, the unencoded text would be kept.
				gameCallBackInfo = URLEncoder.encode(gameCallBackInfo, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 存放反馈需要的有效数据
			trackData = AdAction.onFeedbackPayToSdkServer(DybSdkMatrix.getActivty(), String.valueOf(rmb), "alipay",
					server_id, role, cporderid);
			final DybPayInfo payInfo = new DybPayInfo();
			payInfo.setName(name);
			payInfo.setWaresId(waresid);
			payInfo.setOrderRMB(rmb);
			payInfo.setGameOrderID(cporderid);
			payInfo.setGameCreateTime(game_create_time);
			payInfo.setGameCallbackInfo(gameCallBackInfo);
			payInfo.setGame_notify(game_notify);
			payInfo.setServer_id(server_id);
			payInfo.setDevice_id(DybCommonInfo.getCommonInfo().getDeviceId());
			payInfo.setChannel(DybCommonInfo.getCommonInfo().getChannel());
			payInfo.setSub_channel(DybCommonInfo.getCommonInfo().getSubChannel());
			payInfo.setGame_return("");
			// 在所有情况下 设置监听
			_listener = listener;
			// Both listener fields are set before the request starts, since onFailed below reports
			// through the inherited _listener.
			dybSdkPayListener = listener;
			final DybCheckPayWayInfo checkPayWayInfo = new DybCheckPayWayInfo();
			checkPayWayInfo.setChannel(DybCommonInfo.getCommonInfo().getChannel());
			checkPayWayInfo.setSubChannel(DybCommonInfo.getCommonInfo().getSubChannel());

			DybCheckPayWayTask checkPayWayTask = DybCheckPayWayTask.newInstance();
			DybProgressDialogUtil.showProgressDialogUtil(DybSdkMatrix.getActivty());
			checkPayWayTask.doGetCheckPayWay(DybSdkMatrix.getActivty(), SdkUtil.checkSdkPayWayWeb, checkPayWayInfo,
					new DybSdkCheckPayWayListener() {

						@Override
						public void onSuccess(String data) {

							DybProgressDialogUtil.dismissDialog();
							PayWayInfoBean payWayInfoBean = ParseUtil.parsePayWayInfoBean(data);
							// 判断支付开关
							// 如果支付关闭则支付开关状态为0 直接显示支付关闭
							if (payWayInfoBean.getPayStatus() == PayWayInfoBean.PAY_WAY_CLOSE) {
								// On this path the listener is not invoked; the user only sees the
								// toast.
								SdkUtil.toast(DybSdkMatrix.getActivty(), "支付关闭，请检查后台设置");
							} else {
								// 只配置一个支付方式的话，直接进行该种支付方式
								ArrayList<PayWayInfo> payWayInfoList = payWayInfoBean.getPayWayInfoList();
								if (payWayInfoList.size() == 1) {
									PayWayInfo payWayInfo = payWayInfoList.get(0);
									// With exactly one configured pay way, its class picks the
									// path: alipay and wxpay only warn, sdkalipay and sdkwxpay
									// take the pay way id and open the select dialog, ipay and
									// aipayh5 resolve the pay way from local settings first, and
									// any other class warns.
									switch (payWayInfo.getPayWayClass()) {
									case "alipay":

										// 如果只配置了支付宝，那么就无法进行支付，对开发者提出警告
										SdkUtil.toast(DybSdkMatrix.getActivty(),
												"您配置的是支付宝sdk支付，sdk已不支持该支付方式，请到后台修改后再支付");
										break;
									case "wxpay":
										SdkUtil.toast(DybSdkMatrix.getActivty(), "您配置的是微信sdk支付，sdk已不支持该支付方式，请到后台修改后再支付");
										break;
									case "sdkalipay":
										Log.e("DybPayInstance", "使用第一波支付");
										payInfo.setPayName("支付宝");
										payInfo.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
										enterSelectPayWayDlg(payInfo, payWayInfoList);
										break;
									case "sdkwxpay":
										Log.e("DybPayInstance", "使用第一波支付");
										payInfo.setPayName("微信");
										payInfo.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
										enterSelectPayWayDlg(payInfo, payWayInfoList);
										break;
									case "ipay":
										SdkUtil.log("使用爱贝支付方式");
										// A nonzero pay_way from DybCommonInfo overrides the
										// server's id; e.g. local 0 with server id 12 gives pay
										// way "12", while both being 0 ends in a toast, and the
										// break leaves the switch without opening the dialog.
										int ipayPayway = DybCommonInfo.getCommonInfo().getPay_way();
										String iPayWay = String.valueOf(ipayPayway);
										if (!TextUtils.equals(iPayWay, "0")) {
											payInfo.setPayWay(iPayWay);
										} else {
											int payWayId = payWayInfo.getPayWayId();
											if (payWayId == 0) {
												SdkUtil.toast(DybSdkMatrix.getActivty(), "爱贝sdk支付参数有误,请检查后台配置");
												break;
											} else {
												iPayWay = String.valueOf(payWayId);
												SdkUtil.log("iPayWay=" + iPayWay);
												payInfo.setPayWay(iPayWay);
											}
										}

										enterSelectPayWayDlg(payInfo, payWayInfoList);
										break;
									case "aipayh5":
										SdkUtil.log("使用爱贝H5支付方式");
										DybProgressDialogUtil.dismissDialog();
										// Same precedence as ipay, but the fallback is the bean's
										// iPay string, and a "0" there returns from onSuccess
										// entirely.
										int force_h5_channel = DybCommonInfo.getCommonInfo().getPay_way_iap_pay();
										String ipayH5 = payWayInfoBean.getiPay();
										// force_h5_channel不为0则使用force_h5_channel
										if (!TextUtils.equals(String.valueOf(force_h5_channel), "0")) {
											payInfo.setPayWay(String.valueOf(force_h5_channel));
										} else {
											if (TextUtils.equals(ipayH5, "0")) {
												SdkUtil.log("ipayH5 payway is error");
												SdkUtil.toast(DybSdkMatrix.getActivty(), "爱贝H5支付参数有误,请检查后台配置");
												return;
											} else {
												payInfo.setPayWay(ipayH5);
											}
										}

										// 存放反馈需要的有效数据
										String trackData = AdAction.onFeedbackPayToSdkServer(DybSdkMatrix.getActivty(),
												String.valueOf(rmb), "alipay", server_id, role, cporderid);
										// The local trackData just recorded shadows the static
										// field; the H5 page receives payInfo, the h5 and
										// isFromGame flags and this trackData as Intent extras.
										Intent intent = new Intent(DybSdkMatrix.getActivty(), H5WebActivity.class);
										intent.putExtra("payInfo", payInfo);
										intent.putExtra("h5", true);
										intent.putExtra("trackData", trackData);
										intent.putExtra("isFromGame", true);

										DybSdkMatrix.getActivty().startActivity(intent);
										break;
									default:
										SdkUtil.toast(DybSdkMatrix.getActivty(), "支付配置有误,请到后台修改");
										break;
									}
								} else {
									// 配置多个支付方式时，只支持同时配置支付宝和微信两种支付方式
									boolean isContainWXPay = false;
									boolean isContainAliPay = false;
									int wxPayWay = 0;
									int alipayway = 0;
									for (PayWayInfo payWayInfo : payWayInfoList) {
										if (TextUtils.equals(payWayInfo.getPayWayClass(), "sdkalipay")) {
											alipayway = payWayInfo.getPayWayId();
											isContainAliPay = true;
										}
										if (TextUtils.equals(payWayInfo.getPayWayClass(), "sdkwxpay")) {
											wxPayWay = payWayInfo.getPayWayId();
											isContainWXPay = true;
										}
									}
									// Only the exact pair sdkalipay plus sdkwxpay is accepted;
									// e.g. [sdkalipay 3, sdkwxpay 5] opens the dialog, adding a
									// third entry or an empty list gives the toast, and a pair
									// where either id is 0 does neither.
									if (isContainAliPay && isContainWXPay && payWayInfoList.size() == 2) {
										if (wxPayWay != 0 && alipayway != 0) {
											// 配置支付宝和微信两种支付方式弹出进行选择支付方式的弹窗
											enterSelectPayWayDlg(payInfo, payWayInfoList);
										}
									} else {
										SdkUtil.toast(DybSdkMatrix.getActivty(), "您的支付配置不合理，请到后台修改后再支付");
									}
								}
							}
						}

						@Override
						public void onFailed() {
							// The code and message come from ParseUtil's getters rather than from
							// this callback, which carries no arguments.
							_listener.onFailed(ParseUtil.getResponseCode(), ParseUtil.getResponseError());
							DybProgressDialogUtil.dismissDialog();
						}
					});
		}

	}

	/**
	 * Packs the pay way list, payInfo and the static trackData from execute under fixed keys, then
	 * shows DybSelectPayDlg on the current Activity's fragment manager with the tag selectPayDlg.
	 */
	private static void enterSelectPayWayDlg(DybPayInfo payInfo, ArrayList<PayWayInfo> payWayInfoList) {
		Log.i("DybPayInstance", "进入sdk支付");
		DybSelectPayDlg selectPayDlg = new DybSelectPayDlg();
		Bundle args = new Bundle();
		args.putParcelableArrayList("PayWayInfoList", payWayInfoList);
		args.putSerializable("payInfo", payInfo);
		args.putString("trackData", trackData);
		selectPayDlg.setArguments(args);

		FragmentManagerDlgUtils.showDialog(DybSdkMatrix.getActivty().getFragmentManager(), selectPayDlg,
				"selectPayDlg");
	}
}
