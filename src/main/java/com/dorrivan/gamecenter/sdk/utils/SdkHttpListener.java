/*
 * Main-thread result callbacks for SdkHttpTask.
 */
package com.dorrivan.gamecenter.sdk.utils;

/**
 * SdkHttpTask 的结果回调（主线程）
 */
public interface SdkHttpListener {

    /** onCheckResponse 接受的响应 */
    void onResponse(String response);

    /** 请求失败（response 为 null）或 onCheckResponse 不接受响应 */
    void onCancelled();

    /**
     * Decides which callback follows; receives null when the request failed.
     */
    boolean onCheckResponse(String response);
}
