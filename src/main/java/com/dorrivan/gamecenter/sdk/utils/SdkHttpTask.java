/*
 * Runs the SDK's HTTP requests, either blocking through the static request method or in the
 * background as an AsyncTask. doGet and doPost set the listener, plus the form for POST, and start
 * the task on the shared pool. doInBackground calls request, and onPostExecute lets
 * onCheckResponse choose between onResponse and onCancelled. initWebHttps prefixes SdkUtil's
 * relative service paths with the base URL from the manifest.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;

import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpConnectionUtil.HttpConnectionCallback;
import com.dorrivan.integrate.network.HttpConnectionUtil.HttpMethod;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 后台线程中执行的 GET 或表单 POST 请求。回到主线程后，onCheckResponse 接受的响应交给
 * onResponse，否则（包括请求失败时的 null）调用 onCancelled。
 */
public class SdkHttpTask extends AsyncTask<String, Integer, String> {

    private SdkHttpListener mListener;
    /** POST 的表单，GET 时为 null */
    private Map<String, String> mParams;

    public SdkHttpTask(Context context) {
    }

    /**
     * 在 SdkUtil 中每个相对的服务地址（空地址也算）前加上 AndroidManifest 的 DYB_SDK_WEB_URL；
     * 已是完整地址的不变，所以重复初始化也不会重复添加。
     */
    public static void initWebHttps(int debugMode) {
        Activity activity = DybSdkMatrix.getActivty();
        try {
            String webUrl = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("DYB_SDK_WEB_URL");
            for (Field field : SdkUtil.class.getFields()) {
                // Only fields whose names end in Web are changed. With base B and value
                // "user/login", the field becomes B + "user/login". A value that already starts
                // with http is skipped, so a second call changes nothing.
                if (field.getName().endsWith("Web") && !((String) field.get(null)).startsWith("http")) {
                    field.set(null, webUrl + field.get(null));
                }
            }
        } catch (PackageManager.NameNotFoundException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消 old（若还在进行），然后在后台 GET url
     *
     * @return 新的请求
     */
    public static SdkHttpTask doGet(Context context, SdkHttpTask old, SdkHttpListener listener, String url) {
        if (old != null) {
            // cancel(true) may interrupt the old request; a cancelled AsyncTask skips
            // onPostExecute, so the old listener gets no callback.
            old.cancel(true);
        }
        // An AsyncTask runs only once, so every GET gets a new instance.
        SdkHttpTask task = new SdkHttpTask(context);
        task.mListener = listener;
        // THREAD_POOL_EXECUTOR lets requests run in parallel instead of queuing on the default
        // serial executor.
        task.executeOnExecutor(THREAD_POOL_EXECUTOR, url);
        return task;
    }

    /** 在后台把 params 作为表单 POST 到 url */
    public void doPost(SdkHttpListener listener, Map<String, String> params, String url) {
        // Call this on a fresh instance: executing a task twice throws IllegalStateException.
        mListener = listener;
        mParams = params;
        executeOnExecutor(THREAD_POOL_EXECUTOR, url);
    }

    @Override
    protected String doInBackground(String... urls) {
        return request(urls[0], mParams);
    }

    @Override
    protected void onPostExecute(String response) {
        if (mListener.onCheckResponse(response)) {
            mListener.onResponse(response);
        } else {
            mListener.onCancelled();
        }
    }

    /**
     * 请求 url：form 为 null 时 GET，否则把 form 作为表单 POST
     *
     * @return 响应内容，请求失败时为 null
     */
    public static String request(String url, Map<String, String> form) {
        // A one-element array lets the anonymous callback store the body; it stays null if onFault
        // runs instead of onComplete.
        final String[] body = new String[1];
        Map<String, Object> params = null;
        if (form != null) {
            params = new HashMap<String, Object>();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        HttpConnectionUtil.syncConnect(url, params, form == null ? HttpMethod.GET : HttpMethod.POST, null,
                new HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                    }

                    @Override
                    public void onComplete(String result, Object custom) {
                        body[0] = result;
                    }
                });
        return body[0];
    }
}
