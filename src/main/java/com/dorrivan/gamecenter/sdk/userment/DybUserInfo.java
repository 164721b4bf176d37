/*
 * Player data parsed from login and registration replies. Both parsers go through
 * parseSuccessJson, which lets ParseUtil judge the reply and parses it only on success. Callers
 * get null or "" when ParseUtil rejects the reply or the body is not a JSON object.
 */
package com.dorrivan.gamecenter.sdk.userment;

import com.dorrivan.gamecenter.sdk.utils.ParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 玩家信息，由登录、注册等接口的返回数据解析而来
 */
public class DybUserInfo {
    /** 已绑定手机 */
    public static final int USER_IS_BINDING = 1;

    private long id;
    private String name;
    private String tokens;
    /**
     * Compared with USER_IS_BINDING; any other value means the account has no phone bound.
     */
    private int isBinding;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getTokens() {
        return tokens;
    }

    public void setTokens(String tokens) {
        this.tokens = tokens;
    }

    /** 绑定状态，USER_IS_BINDING 为已绑定手机 */
    public int getIsBinding() {
        return isBinding;
    }

    /**
     * 解析用户数据，请求失败时（经 ParseUtil 提示错误）返回 null
     */
    public static DybUserInfo parseUserInfoJson(String response) {
        JSONObject json = parseSuccessJson(response);
        if (json == null) {
            return null;
        }
        DybUserInfo info = new DybUserInfo();
        // The opt* readers fill missing keys with defaults: user_id 0, uname and token "", and
        // is_binding 0, which onLoginSuccess treats as unbound.
        info.id = json.optLong("user_id");
        info.name = json.optString("uname");
        info.tokens = json.optString("token");
        info.isBinding = json.optInt("is_binding");
        return info;
    }

    /**
     * 解析获取短信验证码的返回数据，返回 verify_tokens，请求失败时（经 ParseUtil 提示错误）返回 ""
     */
    public static String parseVerifyJson(String response) {
        JSONObject json = parseSuccessJson(response);
        return json == null ? "" : json.optString("verify_tokens");
    }

    /**
     * 请求成功时返回数据的 JSON，失败时（经 ParseUtil 提示错误）为 null
     */
    public static JSONObject parseSuccessJson(String response) {
        try {
            return ParseUtil.isResponseSuccend(response) ? new JSONObject(response) : null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
