/*
 * Keeps the accounts that logged in on this device, newest first, as one JSON array string in a
 * SharedPreferences file. An in-memory copy holds the list, and every getter reads from it. The
 * file is reached through DybSdkMatrix's activity, so that activity must be set before init or
 * saveUser is called.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本机登录过的历史账号，最新的在前；密码经 SdkUtil.encodeData 编码后保存
 */
public class DataUtil {
    private final static String FILE_NAME = "dybUsers";
    private final static String KEY_USERS = "users";

    /** [{"name":账号,"pwd":编码后的密码}, ...] */
    private static JSONArray users = new JSONArray();

    /** 读入历史账号 */
    public static void init() {
        try {
            // A stored value that is not a JSON array is logged and the previous list is kept.
            users = new JSONArray(getPreferences().getString(KEY_USERS, "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 释放读入的历史账号 */
    public static void destroy() {
        users = new JSONArray();
    }

    /** 当前时间（毫秒） */
    public static long getTimeNow() {
        return System.currentTimeMillis();
    }

    /** 第 index 个历史账号，没有时为 "" */
    public static String getUserName(int index) {
        JSONObject user = users.optJSONObject(index);
        return user == null ? "" : user.optString("name");
    }

    /** 第 index 个历史账号的密码，没有时为 "" */
    public static String getUserPwd(int index) {
        JSONObject user = users.optJSONObject(index);
        return user == null ? "" : SdkUtil.decodeData(user.optString("pwd"));
    }

    /** 把账号记为最新的历史账号（已有的同名账号移到最前） */
    public static void saveUser(String name, String pwd) {
        // Reading the file again first keeps the list complete even after destroy() emptied the
        // in-memory copy. For example, with [a, b, c], saving b gives [b, a, c] with b's new
        // password.
        init();
        JSONArray list = new JSONArray();
        try {
            list.put(new JSONObject().put("name", name).put("pwd", SdkUtil.encodeData(pwd)));
            for (int i = 0; i < users.length(); i++) {
                if (!name.equals(getUserName(i))) {
                    list.put(users.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        users = list;
        // apply() writes in the background; the in-memory list is already updated for readers.
        getPreferences().edit().putString(KEY_USERS, list.toString()).apply();
    }

    private static SharedPreferences getPreferences() {
        return DybSdkMatrix.getActivty().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
