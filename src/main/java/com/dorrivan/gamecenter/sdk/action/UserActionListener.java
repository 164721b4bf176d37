/*
 * Receives one UserAction outcome: onSuccess with its data, or onFailed with a message.
 */
package com.dorrivan.gamecenter.sdk.action;

/**
 * UserAction 的结果回调，数据类型见 UserAction 的各方法
 */
public interface UserActionListener {

    void onSuccess(Object obj);

    /** @param obj 失败提示（String） */
    void onFailed(Object obj);
}
