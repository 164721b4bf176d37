/*
 * Runs HTTP GET or form-encoded POST requests with Apache HttpClient and reports the outcome
 * through a callback. asyncConnect only starts a new thread that runs syncConnect. syncConnect
 * builds the request with getRequest and executes it with 30-second connect and read timeouts. It
 * then passes either the body text to onComplete or nothing to onFault. Callbacks therefore run on
 * the caller's thread for syncConnect and on a fresh background thread for asyncConnect.
 */
package com.dorrivan.integrate.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Http网络连接工具类
 *
 */
public class HttpConnectionUtil {

    /** 连接超时时间（毫秒） */
    public final static int CONN_TIMEOUT = 30000;

    /** 读取超时（毫秒） **/
    public final static int READ_TIMEOUT = 30000;

    /** Http请求方法 */
    public enum HttpMethod {
        /** 接收指定URL的数据 */
        GET,

        /** 传送指定URL的数据 */
        POST
    }

    /**
     * Http连接异步调用时的回调类
     *
     */
    public interface HttpConnectionCallback {

        /**
         * 连接出现异常时的回调方法
         *
         */
        public void onFault();

        /**
         * 连接完成时的回调方法
         *
         */
        public void onComplete(String result, Object custom);
    }

    /**
     * Http连接 异步方法
     *
     * @param url
     *            拼接好的信息的url
     * @param params
     *            http请求参数的map
     * @param method
     *            那种请求类型
     * @param custom
     *            额外的参数，可能会用于回调方法中
     * @param callback
     *            连接成功后的回调
     */
    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method,
            final Object custom, final HttpConnectionCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                syncConnect(url, params, method, custom, callback);
            }
        };
        // A new thread is created for every request and never reused; nothing here limits how many
        // run at once.
        new Thread(runnable).start();
    }

    /**
     * Http连接 同步方法
     *
     * @param url
     *            拼接好的信息的url
     * @param params
     *            http请求参数的map
     * @param method
     *            那种请求类型
     * @param custom
     *            额外的参数，可能会用于回调方法中
     * @param callback
     *            连接成功后的回调
     */
    public static void syncConnect(final String url, final Map<String, Object> params, final HttpMethod method,
            final Object custom, final HttpConnectionCallback callback) {
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, READ_TIMEOUT);
            // A new client is built for each request, so no connections or cookies carry over
            // between calls.
            HttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpUriRequest request = getRequest(url, params, method);

            HttpResponse httpResponse = httpClient.execute(request);
            BufferedReader reader = null;
            // onComplete fires only for status 200. Any other status calls onFault.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                StringBuilder strBuilder = new StringBuilder();
                try {
                    // Lines are appended without their line breaks, so a multi-line body reaches
                    // onComplete as one joined line.
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        strBuilder.append(line);
                    }
                } finally {
                    reader.close();
                }

                callback.onComplete(strBuilder.toString(), custom);
            } else {
                callback.onFault();
            }
        } catch (IOException e) {
            // Only IOException, which includes connect and read timeouts, becomes onFault. A
            // RuntimeException, such as the one getRequest throws, passes to the caller instead,
            // and no callback runs.
            e.printStackTrace();

            callback.onFault();
        }
    }

    /**
     * 获取Http请求的对象
     *
     * @param url
     *            请求的URL
     * @param params
     *            请求的参数集合，以Map存放
     * @param method
     *            请求方法
     * @return HttpUriRequest
     */
    private static HttpUriRequest getRequest(String url, Map<String, Object> params, HttpMethod method) {
        try {
            // Any method other than POST yields a GET to the bare url, and params are ignored.
            if (method.equals(HttpMethod.POST)) {
                // 设置请求参数
                List<NameValuePair> formParams = new ArrayList<NameValuePair>();
                if (params != null) {
                    // The map's iteration order sets the order of fields in the body.
                    Iterator<String> ite = params.keySet().iterator();
                    while (ite.hasNext()) {
                        String key = ite.next();
                        // Every value goes through String.valueOf, so a null value is sent as the
                        // text "null" and a number as its decimal text.
                        String value = String.valueOf(params.get(key));
                        formParams.add(new BasicNameValuePair(key, value));
                    }
                }

                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(formParams, "UTF-8");

                // The body stays UTF-8 encoded; only the declared content type is replaced.
                formEntity.setContentType("application/x-www-form-urlencoded");

                HttpPost request = new HttpPost(url);
                request.setEntity(formEntity);
                // Every POST URL is written to the log at error level.
                Log.e("request", "request url=" + request.getURI().toString());
                return request;
            }

            return new HttpGet(url);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run. Wrapping the exception unchecked spares the method a throws clause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
