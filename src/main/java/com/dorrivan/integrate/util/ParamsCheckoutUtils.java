/*
 * Validates pay and role-data parameters field by field through one check helper. The helper
 * toasts the name of a missing field and makes the whole check return false.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;

/**
 * 检查游戏传入的参数：渠道要用的字段为空时提示该字段并拒绝调用。
 */
public class ParamsCheckoutUtils {

    public static boolean checkoutPay(Activity context, PayParams params) {
        // The && chain stops at the first empty field, so only one toast shows. For example,
        // orderId "" gives a toast naming orderId, and money is never checked.
        return check(context, params.getOrderId(), "orderId")
                && check(context, params.getMoney(), "money")
                && check(context, params.getProductId(), "productId")
                && check(context, params.getProductName(), "productName")
                && check(context, params.getServerId(), "serverId")
                && check(context, params.getRoleName(), "roleName")
                && check(context, params.getRoleLevel(), "roleLevel");
    }

    public static boolean checkoutSetData(Activity context, SubmitExtraDataParams params) {
        return check(context, params.getRoleId(), "roleId")
                && check(context, params.getRoleName(), "roleName")
                && check(context, params.getRoleLevel(), "roleLevel")
                && check(context, params.getServerId(), "serverId")
                && check(context, params.getServerName(), "serverName");
    }

    private static boolean check(Activity context, String value, String name) {
        // TextUtils.isEmpty is true for null and "", while a value of only spaces such as " "
        // passes.
        if (TextUtils.isEmpty(value)) {
            LogUtil.toast(context, "参数" + name + "不能为空！");
            return false;
        }
        return true;
    }
}
