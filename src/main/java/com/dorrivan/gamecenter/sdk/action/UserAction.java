/*
 * Wraps the user-facing server requests: account and phone login or registration, phone binding,
 * the real-name check, IP lookup and order status. GET requests are built by buildUrl, which adds
 * the app id, time and a signature, and are sent by doGet. doGet parses the response either into a
 * DybUserInfo or into one field of the success JSON. All of these outcomes pass through report, so
 * an empty result becomes onFailed with ParseUtil's message and any other value becomes onSuccess.
 * Phone registration, IP lookup and pay-result queries use their own task classes instead.
 */
package com.dorrivan.gamecenter.sdk.action;

import android.app.Activity;
import android.net.Uri;

import com.dorrivan.gamecenter.sdk.httptask.DybQueryIpAdrrTask;
import com.dorrivan.gamecenter.sdk.httptask.DybQueryPayResultTask;
import com.dorrivan.gamecenter.sdk.httptask.DybUserPhoneRegisterTask;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.userment.DybUserInfo;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpListener;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpTask;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import org.json.JSONObject;

/**
 * 用户相关的服务请求。成功时回调各方法注明的数据，失败时回调提示文字（String）。
 */
public class UserAction {

    /** 手机注册：获取短信验证码，成功时回调 verify_tokens（String） */
    public static void onVerifyServer(Activity activity, String phone, UserActionListener listener) {
        DybUserPhoneRegisterTask.newInstance().doRegisterMobile(activity, SdkUtil.registerVerifyWeb, phone,
                userInfoListener(listener));
    }

    /** 手机注册：提交密码和验证码，成功时回调 DybUserInfo */
    public static void onRegisterServer(String phone, String pwd, String verifyTokens, String verifyCode,
            UserActionListener listener) {
        // This uses DybSdkMatrix's activity rather than one supplied by the caller, unlike
        // onVerifyServer.
        DybUserPhoneRegisterTask.newInstance().doRegisterVerify(DybSdkMatrix.getActivty(), SdkUtil.registerMobileWeb,
                phone, pwd, verifyTokens, verifyCode, userInfoListener(listener));
    }

    /** 账号密码登录，成功时回调 DybUserInfo */
    public static void onLogin(String name, String pwd, UserActionListener listener) {
        // userUrl adds the device id and both channels to the name and password, so login and
        // account registration sign five values.
        doGet(userUrl(SdkUtil.loginWeb, name, pwd), null, listener);
    }

    /** 绑定提示页的“立即游戏”：以该账号登录，成功时回调 DybUserInfo */
    public static void onBindEnterGame(Activity activity, String name, String pwd, UserActionListener listener) {
        onLogin(name, pwd, listener);
    }

    /** 账号注册，成功时回调 DybUserInfo */
    public static void onAccountRegister(String name, String pwd, UserActionListener listener) {
        doGet(userUrl(SdkUtil.normalRegisterMobileWeb, name, pwd), null, listener);
    }

    /** 账号绑定手机：获取短信验证码，成功时回调 verify_tokens（String） */
    public static void onBindVerify(String name, String phone, UserActionListener listener) {
        // The key verify_tokens selects which field of the success JSON is handed to onSuccess.
        doGet(buildUrl(SdkUtil.normalBindWeb, "uname", name, "mobile", phone), "verify_tokens", listener);
    }

    /** 账号绑定手机：提交验证码，成功时回调 info（String） */
    public static void onBindPhone(String name, String phone, String verifyTokens, String verifyCode,
            UserActionListener listener) {
        doGet(buildUrl(SdkUtil.normalBindConfirmWeb, "uname", name, "mobile", phone,
                "verify_tokens", verifyTokens, "verify_code", verifyCode), "info", listener);
    }

    /** 查询实名认证，成功时回调 Integer，1 为已认证 */
    public static void onCheckAuthentication(String name, String pwd, UserActionListener listener) {
        doGet(buildUrl(SdkUtil.checkAuthenticationWeb, "uname", name, "pwd", pwd), "authentication", listener);
    }

    /** 查询本机的网络IP，成功时回调 IP（String） */
    public static void onQueryIpAddr(final UserActionListener listener) {
        new DybQueryIpAdrrTask(DybSdkMatrix.getActivty(), SdkUtil.queryIpWeb)
                .queryIpAdrr(new DybQueryIpAdrrTask.DybQueryIpAdrrListener() {
                    @Override
                    public void success(String ip) {
                        listener.onSuccess(ip);
                    }

                    @Override
                    public void failed() {
                        // A failed IP lookup carries no message of its own, so the generic
                        // response error from ParseUtil is reported.
                        listener.onFailed(ParseUtil.getResponseError());
                    }
                });
    }

    /** 查询订单是否已支付，已支付时回调 onSuccess(null) */
    public static void onQueryPayResult(String orderId, final UserActionListener listener) {
        new DybQueryPayResultTask(DybSdkMatrix.getActivty(), orderId, SdkUtil.queryPayResultWeb)
                .queryPayResult(new DybQueryPayResultTask.DybQueryPayResultListener() {
                    @Override
                    public void onSuccess() {
                        // The pay-result task reports success without data, so null is passed on;
                        // here null in onSuccess means paid, not failure.
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onFailed(String info) {
                        listener.onFailed(info);
                    }
                });
    }

    private static DybUserPhoneRegisterTask.DybUserInfoListener userInfoListener(final UserActionListener listener) {
        return new DybUserPhoneRegisterTask.DybUserInfoListener() {
            @Override
            public void onGotUserInfo(DybUserInfo info) {
                report(info, listener);
            }

            @Override
            public void onGotSmsVerify(String verifyToken) {
                report(verifyToken, listener);
            }
        };
    }

    /** 数据为空表示请求失败，回调 ParseUtil 给出的提示 */
    private static void report(Object data, UserActionListener listener) {
        // Both null and an empty string count as failure; any other value, including an Integer 0
        // from the authentication check, is a success.
        if (data == null || "".equals(data)) {
            listener.onFailed(ParseUtil.getResponseError());
        } else {
            listener.onSuccess(data);
        }
    }

    /** GET url，成功时回调返回数据中 key 的值，key 为 null 时回调 DybUserInfo */
    private static void doGet(String url, final String key, final UserActionListener listener) {
        SdkHttpTask.doGet(DybSdkMatrix.getActivty(), null, new SdkHttpListener() {
            @Override
            public void onResponse(String response) {
                // A null key means the whole response is a user record; if parseUserInfoJson
                // returns null, the request is reported as failed.
                if (key == null) {
                    report(DybUserInfo.parseUserInfoJson(response), listener);
                } else {
                    JSONObject json = DybUserInfo.parseSuccessJson(response);
                    // If the response is not a success JSON, or lacks the key, the value is null
                    // and the request fails.
                    report(json == null ? null : json.opt(key), listener);
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation reports the localized dyb_web_request_fail string rather than
                // ParseUtil's message.
                listener.onFailed(DybSdkMatrix.getActivty().getString(ResourceUtil.getstring("dyb_web_request_fail")));
            }

            @Override
            public boolean onCheckResponse(String response) {
                // The acceptance check for each response is ParseUtil.isResponseFormal.
                return ParseUtil.isResponseFormal(response);
            }
        }, url);
    }

    private static String userUrl(String url, String name, String pwd) {
        DybCommonInfo info = DybCommonInfo.getCommonInfo();
        return buildUrl(url, "uname", name, "pwd", pwd, "device_id", info.getDeviceId(),
                "channel", info.getChannel(), "sub_channel", info.getSubChannel());
    }

    /**
     * url 之后加上 app_id、time、参数（名、值交替）和签名，签名取自 time 与各参数值的依次拼接
     */
    private static String buildUrl(String url, String... params) {
        // The time is read once so that the same value goes into both the query and the signature.
        String time = DybCommonInfo.getCommonInfo().getTime() + "";
        StringBuilder values = new StringBuilder();
        // url is followed directly by app_id=, so any separator it needs must already be at its
        // end.
        StringBuilder query = new StringBuilder(url).append("app_id=")
                .append(Uri.encode(DybCommonInfo.getCommonInfo().getAppId())).append("&time=").append(time);
        // params alternate between name and value; an odd count throws
        // ArrayIndexOutOfBoundsException when the last name has no value.
        for (int i = 0; i < params.length; i += 2) {
            query.append('&').append(params[i]).append('=').append(Uri.encode(params[i + 1]));
            // Values enter the signature raw rather than encoded, and names are not signed. For
            // example, uname a and pwd b at time 100 produce getSignInfo("100", "ab"), while the
            // query carries app_id, time=100, uname=a, pwd=b and sign.
            values.append(params[i + 1]);
        }
        return query.append("&sign=").append(SdkUtil.getSignInfo(time, values.toString())).toString();
    }
}
