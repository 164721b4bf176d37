/*
 * Shows a non-cancelable confirmation before a payment. The positive button hands the stored order
 * and callback to SDKDYB.startPay with the activity given at construction, and the negative button
 * reports payCancel. setPayParams must run before either button is pressed, because both handlers
 * read the fields only at click time, so the latest call wins.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.callback.GameNewPayCallBack;

/**
 * 模拟支付弹窗：显示传入的支付参数。确定键继续真实支付，取消键回调payCancel
 */
public class SimulateDialog extends AlertDialog {

    private PayParams mParams;
    private GameNewPayCallBack mCallBack;

    public SimulateDialog(final Activity activity, int theme, String title, String message, String positive,
            String negative) {
        super(activity, theme);
        setTitle(title);
        setMessage(message);
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through one
        // of the two buttons.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SDKDYB.getInstance().startPay(activity, mParams, mCallBack);
            }
        });
        setButton(BUTTON_NEGATIVE, negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCallBack.payCancel();
            }
        });
    }

    public void setPayParams(PayParams params, GameNewPayCallBack callBack) {
        mParams = params;
        mCallBack = callBack;
    }
}
