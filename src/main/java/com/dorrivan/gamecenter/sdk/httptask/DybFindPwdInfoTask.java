/*
 * Sends the two HTTP GET requests of password recovery. doFindPwdVerify asks for an SMS code for a
 * phone account, and doResetPwd submits the new password with the verify tokens and code. Each
 * builds a query string from the app id, a time value, URL-encoded parameters and a sign from
 * SdkUtil.getSignInfo over the time and the request's raw values, then runs it through
 * SdkHttpTask.doGet. The single sSdkHttpTask field holds the request in flight, is passed back
 * into doGet on the next call, is cleared when a response or cancellation arrives, and is what
 * doCancel stops.
 */
package com.dorrivan.gamecenter.sdk.httptask;

import android.content.Context;

import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.userment.DybUserInfo;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpListener;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpTask;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

/*
 * description: 忘记 密码的短息验证和重置密码
 */

public class DybFindPwdInfoTask {
    /**
     * Request in flight, or null once its response or cancellation has been handled.
     */
    private SdkHttpTask sSdkHttpTask;

    public static DybFindPwdInfoTask newInstance() {
        return new DybFindPwdInfoTask();
    }

    /**
     * url must already end where parameters begin, for example with "?", because app_id is
     * appended with no separator.
     */
    public void doResetPwd(final Context context, String url, String pwd, String verifyTokens, String verifyCode, final DybUserPhoneRegisterTask.DybUserInfoListener listener) {

        String appID = DybCommonInfo.getCommonInfo().getAppId();
        String timeString = DybCommonInfo.getCommonInfo().getTime() + "";
        // The sign covers the raw password, tokens and code joined in that order before any
        // encoding, e.g. "abc", "t1", "1234" give "abct11234".
        String forMd5Str = pwd + verifyTokens + verifyCode;
        String sign = SdkUtil.getSignInfo(timeString, forMd5Str);
        String requestUrl = url
                + "app_id=" + appID
                + "&time=" + timeString
                + "&pwd=" + DybUserPhoneRegisterTask.encodeParam(pwd)
                + "&verify_tokens=" + DybUserPhoneRegisterTask.encodeParam(verifyTokens)
                + "&verify_code=" + DybUserPhoneRegisterTask.encodeParam(verifyCode)
                + "&sign=" + sign;

        // the request carries the new password, so only the base url is logged
        SdkUtil.log("UserFindPwdDlg url = " + url);
        sSdkHttpTask = SdkHttpTask.doGet(context, sSdkHttpTask, new SdkHttpListener() {
            @Override
            public void onResponse(String response) {
                SdkUtil.log("UserFindPwdDlg response = " + response);
                // The parsed user info is passed on as is; a cancelled request passes null, so the
                // listener must accept null.
                DybUserInfo dybUserInfo = DybUserInfo.parseUserInfoJson(response);
                listener.onGotUserInfo(dybUserInfo);

                sSdkHttpTask = null;
            }

            @Override
            public void onCancelled() {
                listener.onGotUserInfo(null);
                sSdkHttpTask = null;
            }

            @Override
            public boolean onCheckResponse(String response) {
                return ParseUtil.isResponseFormal(response);
            }
        }, requestUrl);
    }

    public void doFindPwdVerify(final Context context, String url, String phone, final DybUserPhoneRegisterTask.DybUserInfoListener listener) {

        String appID = DybCommonInfo.getCommonInfo().getAppId();
        String timeString = DybCommonInfo.getCommonInfo().getTime() + "";
        // Only the phone number is signed with the time, and it is sent under the uname parameter.
        String sign = SdkUtil.getSignInfo(timeString, phone);
        String requestUrl = url
                + "app_id=" + appID
                + "&time=" + timeString
                + "&uname=" + DybUserPhoneRegisterTask.encodeParam(phone)
                + "&sign=" + sign;

        sSdkHttpTask = SdkHttpTask.doGet(context, sSdkHttpTask, new SdkHttpListener() {
            @Override
            public void onResponse(String response) {
                String verify = DybUserInfo.parseVerifyJson(response);
                listener.onGotSmsVerify(verify);
                sSdkHttpTask = null;
            }

            @Override
            public void onCancelled() {
                // Cancellation reports an empty string here, not null as in doResetPwd.
                listener.onGotSmsVerify("");
                sSdkHttpTask = null;
            }

            @Override
            public boolean onCheckResponse(String response) {
                return ParseUtil.isResponseFormal(response);
            }
        }, requestUrl);
    }

    /**
     * True only when a request is pending and its cancel call succeeds; with nothing pending it
     * returns false and does nothing.
     */
    public boolean doCancel() {
        return sSdkHttpTask != null && sSdkHttpTask.cancel(true);
    }
}
