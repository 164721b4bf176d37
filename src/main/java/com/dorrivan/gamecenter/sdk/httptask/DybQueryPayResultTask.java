/*
 * Asks the server whether one order has been paid and reports the answer through
 * DybQueryPayResultListener. queryPayResult signs the app id, time and order id with
 * SdkUtil.signKeySort and appends them to the url given at construction. It then issues a GET
 * through SdkHttpTask, and the response's status field chooses onSuccess or onFailed with the
 * server's info text.
 */
package com.dorrivan.gamecenter.sdk.httptask;

import android.content.Context;

import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpListener;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpTask;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *
 * 拉取支付结果
 *
 */

public class DybQueryPayResultTask {

    /**
     * Request handle passed back into SdkHttpTask.doGet on each query.
     */
    private SdkHttpTask mSdkHttpTask;

    private Context mContext;
    private String mOrderId;
    private String mUrl;

    public interface DybQueryPayResultListener {
        void onSuccess();

        void onFailed(String info);
    }

    public DybQueryPayResultTask(Context context, String orderId, String url) {
        mContext = context;
        mOrderId = orderId;
        mUrl = url;
    }

    public void queryPayResult(final DybQueryPayResultListener queryPayResultListener) {

        // A null listener ends the call before any request is built.
        if (queryPayResultListener == null) {
            SdkUtil.log("queryPayResultListener is null");
            return;
        }

        String appID = DybCommonInfo.getCommonInfo().getAppId();
        String timeString = DybCommonInfo.getCommonInfo().getTime() + "";

        // A TreeMap iterates keys in sorted order, here app_id, order_id, time, so the sign input
        // does not depend on the order of the put calls.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("app_id", appID);
        treeMap.put("time", timeString);
        treeMap.put("order_id", mOrderId);
        String sign = SdkUtil.signKeySort(treeMap);
        // mUrl must end where parameters begin, since app_id follows it with no separator.
        String requestUrl = mUrl
                + "app_id=" + appID
                + "&time=" + timeString
                + "&order_id=" + mOrderId
                + "&sign=" + sign;

        mSdkHttpTask = SdkHttpTask.doGet(mContext, mSdkHttpTask, new SdkHttpListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Status 0 fails with the server's info text, 1 succeeds, and any other value
                    // calls neither listener method.
                    if (status == 0) {
                        queryPayResultListener.onFailed(jsonObject.getString("info"));
                    } else if (status == 1) {
                        queryPayResultListener.onSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    queryPayResultListener.onFailed("analytic json parameter error");
                } catch (NullPointerException nullException) {
                    nullException.printStackTrace();
                    queryPayResultListener.onFailed("get response error");
                }
            }

            // Cancellation only drops the handle; the listener is not told.
            @Override
            public void onCancelled() {
                mSdkHttpTask = null;
            }

            @Override
            public boolean onCheckResponse(String response) {
                return ParseUtil.isResponseFormal(response);
            }
        }, requestUrl);
    }
}
