/*
 * Fetches the player's network IP address from the URL given at construction and reports it
 * through DybQueryIpAdrrListener. queryIpAdrr issues one GET through SdkHttpTask and keeps the
 * running request in sSdkHttpTask until it answers or is cancelled. Each response or cancellation
 * becomes a success or failed call.
 */
package com.dorrivan.gamecenter.sdk.httptask;

import android.content.Context;

import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpListener;
import com.dorrivan.gamecenter.sdk.utils.SdkHttpTask;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 拉取玩家所在网络ip
 *
 */

public class DybQueryIpAdrrTask {

    private SdkHttpTask sSdkHttpTask;

    private Context mContext;
    private String mUrl;

    public interface DybQueryIpAdrrListener {
        void success(String ip);

        void failed();
    }

    public DybQueryIpAdrrTask(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public void queryIpAdrr(final DybQueryIpAdrrListener queryIpAdrrListener) {

        // A null listener ends the call before any request is made.
        if (queryIpAdrrListener == null) {
            SdkUtil.log("DybQueryIpAdrrListener is null");
            return;
        }

        sSdkHttpTask = SdkHttpTask.doGet(mContext, sSdkHttpTask, new SdkHttpListener() {
            @Override
            public void onResponse(String response) {
                try {
                    if (ParseUtil.isPayResponseSuccend(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        String ip = "";
                        int status = jsonObject.getInt("status");
                        // If status is not 1, success is still called, with an empty string; e.g.
                        // a body carrying status 0 reports success("").
                        if (status == 1) {
                            ip = jsonObject.getString("ip");
                        }

                        SdkUtil.log("ip=" + ip);
                        queryIpAdrrListener.success(ip);
                    } else {
                        queryIpAdrrListener.failed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    queryIpAdrrListener.failed();
                }
                // Cleared after every response, so the next query starts with no request handle.
                sSdkHttpTask = null;
            }

            @Override
            public void onCancelled() {
                queryIpAdrrListener.failed();
                sSdkHttpTask = null;
            }

            @Override
            public boolean onCheckResponse(String response) {
                return ParseUtil.isResponseFormal(response);
            }
        }, mUrl);
    }

}
