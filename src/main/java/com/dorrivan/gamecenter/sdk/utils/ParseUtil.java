/*
 * Interprets JSON replies from the SDK's web services: it checks whether a reply parses, whether
 * its status marks success, and pulls pay-way data out of it. init must run first, because it
 * fills the two maps that turn server error codes into string resource ids, and the status checks
 * look codes up in them. On failure the checks show a toast on the activity from DybSdkMatrix.
 * They also leave the text and code in static fields, which getResponseError and getResponseCode
 * read later; each new failure overwrites them, so callers should read them right after the check
 * they care about.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.PayWayInfo;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfoBean;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {
    private static final String TAG = "ParseUtil";
    /**
     * Maps server info codes for account requests to string resource ids; it is null until init
     * runs.
     */
    private static LinkedHashMap<String, Integer> errorTipMap = null;//错误code、数据
    /**
     * The same kind of map for pay requests, with its own entries, though several codes repeat
     * those in errorTipMap.
     */
    private static LinkedHashMap<String, Integer> payErrorMap = null;//错误code、数据
    /**
     * Last failure text set by a status check; it is kept across calls until a later failure
     * overwrites it.
     */
    private static String errorTip = "";//错误提示信息
    /**
     * Last pay error code; only isPayResponseSuccend writes it.
     */
    private static int errorIndex = 0;//错误码

    /** 本地应用内购买支付*/
    public static final int PAY_WAY_IAP_PAY = 1;
    /** 第三方支付*/
    public static final int PAY_WAY_OTHER_PAY = 2;

    /**
     * None of the four PAY_WAY constants is 0, which is the value parseCheckPayWayResponse returns
     * when it cannot read a pay way.
     */
    public static final int PAY_WAY_H5_PAY = 5;
    public static final int PAY_WAY_IAP_H5_PAY = 4;


    public static void init() {
        //初始化错误提示
        errorTipMap = new LinkedHashMap<String, Integer>();
        // Each value is a resource id from ResourceUtil.getstring, resolved to text through
        // Activity.getString only when a failure is shown.
        errorTipMap.put("ARGS_ERROR",ResourceUtil.getstring("dyb_web_args_error"));
        errorTipMap.put("TIME_EXPIRE_ERROR",ResourceUtil.getstring("dyb_web_time_expire_error"));
        errorTipMap.put("APP_ID_ARGS_FORMAT_ERROR",ResourceUtil.getstring("dyb_web_app_id_args_format_error"));
        errorTipMap.put("MOBILE_FORMAT_ERROR",ResourceUtil.getstring("dyb_web_mobleformat_error"));
        errorTipMap.put("MOBILE_EXITS",ResourceUtil.getstring("dyb_web_mobile_exits"));
        errorTipMap.put("SIGN_ERROR",ResourceUtil.getstring("dyb_web_sign_error"));
        errorTipMap.put("SAVE_REDIS_LOGIN_TOKEN_ERROR",ResourceUtil.getstring("dyb_web_save_redis_login_token_error"));
        errorTipMap.put("TOKEN_ERROR",ResourceUtil.getstring("dyb_web_token_error"));
        errorTipMap.put("VERIFY_CODE_ERROR",ResourceUtil.getstring("dyb_web_verify_code_error"));
        errorTipMap.put("USER_NOT_EXISTS",ResourceUtil.getstring("dyb_web_user_not_exists"));
        errorTipMap.put("USER_PASS_ERROR",ResourceUtil.getstring("dyb_web_user_pass_error"));
        errorTipMap.put("USER_FENGJIN_ERROR",ResourceUtil.getstring("dyb_web_user_fengjin_error"));
        errorTipMap.put("EXCEPTION_ERROR",ResourceUtil.getstring("dyb_web_exception_error"));
        errorTipMap.put("UNAME_ARGS_FORMAT_ERROR",ResourceUtil.getstring("dyb_web_userform_error"));
        errorTipMap.put("APP_ID_ERROR",ResourceUtil.getstring("dyb_web_app_id_error"));
        errorTipMap.put("APP_ID_NOT_ENABLE",ResourceUtil.getstring("dyb_web_app_id_not_enable"));
        errorTipMap.put("CHANNEL_ARGS_FORMAT_ERROR",ResourceUtil.getstring("dyb_web_channel_args_format_error"));
        errorTipMap.put("SUB_CHANNEL_ARGS_FORMAT_ERROR",ResourceUtil.getstring("dyb_web_sub_channel_args_format_error"));
        errorTipMap.put("CODE_ARGS_FORMAT_ERROR", ResourceUtil.getstring("dyb_web_code_args_format_error"));
        errorTipMap.put("PWD_ARGS_FORMAT_ERROR", ResourceUtil.getstring("dyb_web_pwd_args_format_error"));
        errorTipMap.put("UNAME_NOT_BIND_MOBILE", ResourceUtil.getstring("dyb_web_user_not_bind_mobile"));
        errorTipMap.put("BIND_MOBILE", ResourceUtil.getstring("dyb_web_user_has_bind_mobile"));
        errorTipMap.put("USER_EXISTS", ResourceUtil.getstring("dyb_web_user_already_exist"));

        //支付错误
        payErrorMap = new LinkedHashMap<String, Integer>();
        payErrorMap.put("TIME_EXPIRE_ERROR",ResourceUtil.getstring("dyb_web_time_expire_error"));
        payErrorMap.put("ORDER_RMB_ARGS_FORMAT_ERROR",ResourceUtil.getstring("dyb_web_order_rmb_args_format_error"));
        payErrorMap.put("GAME_ORDER_ID_ARGS_FORMAT_ERROR",ResourceUtil.getstring("dyb_web_game_order_id_args_format_error"));
        payErrorMap.put("CHANNEL_ARGS_FORMAT_ERROR",ResourceUtil.getstring("dyb_web_channel_args_format_error"));
        payErrorMap.put("SUB_CHANNEL_ARGS_FORMAT_ERROR",ResourceUtil.getstring("dyb_web_sub_channel_args_format_error"));
        payErrorMap.put("APP_ID_ERROR",ResourceUtil.getstring("dyb_web_app_id_error"));
        payErrorMap.put("APP_ID_NOT_ENABLE",ResourceUtil.getstring("dyb_web_app_id_not_enable"));
        payErrorMap.put("SIGN_ERROR",ResourceUtil.getstring("dyb_web_sign_error"));
        payErrorMap.put("PAY_WAY_ID_ERROR",ResourceUtil.getstring("dyb_web_pay_way_id_error"));
        payErrorMap.put("PAY_WAY_NOT_ENABLE",ResourceUtil.getstring("dyb_web_pay_way_not_enable"));
        payErrorMap.put("PAY_WAY_CONFIG_ERROR",ResourceUtil.getstring("dyb_web_pay_way_config_error"));
        payErrorMap.put("USER_NOT_EXISTS",ResourceUtil.getstring("dyb_web_user_not_exists"));
        payErrorMap.put("USER_FENGJIN_ERROR",ResourceUtil.getstring("dyb_web_user_fengjin_error"));
        payErrorMap.put("GAME_ORDER_ORDER_ALREADY",ResourceUtil.getstring("dyb_web_game_order_order_already"));
        payErrorMap.put("PRODUCT_SDK_ORDER_ERROR",ResourceUtil.getstring("dyb_web_product_sdk_order_error"));
        payErrorMap.put("PAY_WAY_CLOSE",ResourceUtil.getstring("dyb_web_pay_way_close"));
        payErrorMap.put("EXCEPTION_ERROR",ResourceUtil.getstring("dyb_web_exception_error"));
    }

    /*
     * 判断返回数据是否为正常的数据
     */
    public static boolean isResponseFormal(String jsonString) {
        // True only when the text parses as a JSON object; null, empty text or a JSON array all
        // give false. The status field is not looked at.
        boolean result = false;
        if (jsonString != null) {
            try {
                new JSONObject(jsonString);
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /*
     * 判断web返回请求是否正常
     */
    public static boolean isResponseSuccend(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                // A missing status counts as 0, so a reply without one is a failure, and any
                // non-zero value counts as success. Example: {"status":0,"info":"SIGN_ERROR"}
                // toasts the localized sign error and returns false, while {"status":2} returns
                // true with no toast.
                int status = jsonObj.optInt("status", 0);
                if (status == 0) {
                    String info = jsonObj.optString("info");
                    // Unknown codes are shown as the raw info text; a missing info gives an empty
                    // tip, because optString returns empty text.
                    errorTip = "" + info;// 错误提示信息
                    if (errorTipMap.get(info) != null) {//被定义的错误
                        errorTip = DybSdkMatrix.getActivty().getString(errorTipMap.get(info));
                    }
                    SdkUtil.toast(DybSdkMatrix.getActivty(), errorTip);
                    return false;
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 数据为空或无法解析时提示请求失败
        SdkUtil.toast(DybSdkMatrix.getActivty(), DybSdkMatrix.getActivty().getString(ResourceUtil.getstring("dyb_web_request_fail"))
                + "");
        // This path leaves errorTip as it was, so getResponseError may still hold an older
        // failure's text.
        return false;
    }

    /*
     * 解析支付出是否正常 判断返回数据是否为正常的数据
     *
     * @param jsonString
     *
     * @return
     */
    public static boolean isPayResponseSuccend(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                // Uses the same status rule as isResponseSuccend, but codes are looked up in
                // payErrorMap and an error code is recorded too.
                int status = jsonObj.optInt("status", 0);
                if (status == 0) {
                    String info = jsonObj.optString("info");
                    errorTip = "" + info;// 错误提示信息
                    if (payErrorMap.get(info) != null) {
                        // If the resource id cannot be resolved, the tip falls back to empty text
                        // instead of ending the check.
                        try {
                            //被定义的错误
                            errorTip = DybSdkMatrix.getActivty().getString(payErrorMap.get(info));
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorTip = "";
                        }
                    }
                    // info is never null here, because optString returns empty text for a missing
                    // key. For PAY_WAY_CLOSE a non-empty close_reason from the server replaces the
                    // mapped text; for example, a close_reason of maintenance makes the toast read
                    // maintenance.
                    if(info.equals("PAY_WAY_CLOSE")){
                        if(jsonObj.optString("close_reason")!=null&&!jsonObj.optString("close_reason").equals("")){
                            errorTip = jsonObj.optString("close_reason");
                        }

                    }
                    // Read from the key errocode exactly as spelled; it is 0 when the key is
                    // absent or not a number.
                    errorIndex = jsonObj.optInt("errocode");// 错误码
                    SdkUtil.toast(DybSdkMatrix.getActivty(), errorTip);
                    SdkUtil.log("errorIndex is " + errorIndex + "|errorTip is "
                            + errorTip);
                    return false;
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 数据为空或无法解析时提示请求失败
        errorIndex = 0;
        // On an empty or unparseable reply the code is reset to 0, but errorTip keeps its previous
        // text.
        SdkUtil.toast(DybSdkMatrix.getActivty(), DybSdkMatrix.getActivty().getString(ResourceUtil.getstring("dyb_web_request_fail"))
                + "");
        return false;
    }

    /*
     * 判断check_payway.php返回请求是否正常
     */
    public static boolean isCheckPayWayResponseSucced(String jsonString) {
        boolean result = false;
        // Logs the raw reply before any check, including when it is empty.
        SdkUtil.log(jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                String info = jsonObj.optString("info");
                // Only info decides the result: SUCCESS gives true, SIGN_ERROR toasts and records
                // the raw code, and any other value returns false with no toast. status is not
                // read here.
                if (TextUtils.equals(info, "SIGN_ERROR")) {
                    errorTip = "" + info;// 错误提示信息
                    SdkUtil.toast(DybSdkMatrix.getActivty(), info);
                } else if (TextUtils.equals(info, "SUCCESS")) {
                    result = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析支付方式
     */
    public static int parseCheckPayWayResponse(String response){
        // Stays 0 when the reply is not JSON or when payway is missing or cannot be read as an
        // int, since getInt throws and the catch keeps this default.
        int payway = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            payway = jsonObject.getInt("payway");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return payway;
    }

    /**
     * 解析 payway_info 字段
     * @param jsonString
     * @return
     */
    public static PayWayInfoBean parsePayWayInfoBean(String jsonString){
        // Returned even when parsing fails, holding whatever fields were set before the first
        // missing key.
        PayWayInfoBean payWayInfoBean = new PayWayInfoBean();
        ArrayList<PayWayInfo> payWayInfoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            // These getters are strict: an absent status, info or pay_status throws, and the
            // fields after it stay unset.
            int status = jsonObject.getInt("status");
            String info = jsonObject.getString("info");
            int pay_status = jsonObject.getInt("pay_status");
            payWayInfoBean.setStatus(status);
            payWayInfoBean.setInfo(info);
            payWayInfoBean.setPayStatus(pay_status);
            // payway_info is read as a string and parsed again, so it may be either a nested array
            // or a string holding array text; getString turns a non-string value into its JSON
            // text.
            String payWayInfoStr = jsonObject.getString("payway_info");
            JSONArray payWayInfoArr = new JSONArray(payWayInfoStr);
            // Items keep the server's order, and each one needs pay_way_class, pay_way_id, name
            // and icon. One bad item stops the loop and the items after it.
            for (int i = 0; i < payWayInfoArr.length(); i++) {
                JSONObject object = payWayInfoArr.getJSONObject(i);
                PayWayInfo payWayInfo = new PayWayInfo();
                payWayInfo.setPayWayClass(object.getString("pay_way_class"));
                payWayInfo.setPayWayId(object.getInt("pay_way_id"));
                payWayInfo.setName(object.getString("name"));
                payWayInfo.setIcon(object.getString("icon"));
                payWayInfoList.add(payWayInfo);
            }
            // The list is attached only after every item has parsed, so a failure anywhere leaves
            // the bean without this list rather than with part of it.
            payWayInfoBean.setPayWayInfoList(payWayInfoList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return payWayInfoBean;
    }

    /**
     * 返回错误
     */
    public static String getResponseError() {
        return errorTip;
    }

    /**
     * 获取错误码
     */
    public static int getResponseCode() {
        return errorIndex;
    }

}
