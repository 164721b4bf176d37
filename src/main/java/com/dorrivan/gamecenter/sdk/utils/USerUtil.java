/*
 * Stores each user's binding status and user type as a small JSON string in a SharedPreferences
 * file keyed by user name, with a single "ip" entry kept in the same file. saveUserBind writes the
 * JSON, and getUserBind and getUserType parse it back. When the key is missing or the text is not
 * valid JSON, the parse fails, the exception is only printed, and the getters return false or 0.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrivan.gamecenter.sdk.userment.DybUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class USerUtil {
    /**
     * All five methods open this one preferences file, so user-name keys and the "ip" key share a
     * single key space.
     */
    private final static String FILE_NAME = "userBind";

    /**
     * 保存用户的绑定状态和用户类型
     *
     * @param context
     * @param isBinding
     */
    public static void saveUserBind(Context context, String userName, int isBinding, int userType) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        JSONObject info = new JSONObject();
        try {
            info.put("isBinding", isBinding);
            info.put("userType", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each user name maps to a JSON string such as {"isBinding":1,"userType":2}. Saving again
        // for the same name replaces the earlier value, and apply() writes it to disk
        // asynchronously.
        editor.putString(userName, info.toString());
        editor.apply();
    }

    public static boolean getUserBind(Context context, String userName) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
        // An unknown user name yields "", which the JSONObject constructor rejects, so the catch
        // block leaves isBinding false.
        String userInfo = sp.getString(userName, "");
        boolean isBinding = false;
        try {
            JSONObject json = new JSONObject(userInfo);
            // Only a stored value equal to DybUserInfo.USER_IS_BINDING counts as bound; any other
            // number gives false.
            if (json.getInt("isBinding") == DybUserInfo.USER_IS_BINDING) {
                isBinding = true;
            } else {
                isBinding = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isBinding;
    }

    public static int getUserType(Context context, String userName) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
        String userInfo = sp.getString(userName, "");
        int userType = 0;
        try {
            JSONObject json = new JSONObject(userInfo);
            // If the entry is missing, unparsable or has no "userType", the default of 0 is
            // returned.
            userType = json.getInt("userType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userType;
    }

    public static void saveIp(Context context, String ip) {
    	SdkUtil.log("saveIp=" + ip);
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ip", ip);
        editor.apply();
    }

    public static String getIp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_APPEND);
        // Returns "" until saveIp has been called at least once.
        return sp.getString("ip", "");
    }

}
