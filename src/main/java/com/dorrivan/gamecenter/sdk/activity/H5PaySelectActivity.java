/*
 * Shows a picker that lets the player choose WeChat or Alipay for a web-page payment, then places
 * the order and opens the payment link the server returns. onCreate reads the serialized
 * DybPayInfo from the launching intent. It uses that object's pay way and pay name to decide which
 * of the two option rows to show, and keeps each option's pay way string in wxPayWay or aliPayWay.
 * Both option handlers end in startOrder, which writes the chosen way back into payInfo before
 * posting the order.
 */
package com.dorrivan.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorrivan.gamecenter.sdk.bean.PayWayInfoBean;
import com.dorrivan.gamecenter.sdk.payment.DybPayInfo;
import com.dorrivan.gamecenter.sdk.payment.DybPayInfoTask;
import com.dorrivan.gamecenter.sdk.payment.DybSdkGoodOrderListener;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class H5PaySelectActivity extends Activity {

    /**
     * Pay way strings for each option, filled in onCreate; a field stays null when its row is not
     * shown.
     */
    private String wxPayWay;
    private String aliPayWay;
    private DybPayInfo payInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getlayout("activity_h5_pay_select_activty"));
        // The launching intent must carry a DybPayInfo under "payInfo"; without it payInfo is null
        // and the getPayWay call below throws.
        payInfo = (DybPayInfo) getIntent().getSerializableExtra("payInfo");
        RelativeLayout wxRl = (RelativeLayout) findViewById(ResourceUtil.getid("rl_wx"));
        RelativeLayout aliRl = (RelativeLayout) findViewById(ResourceUtil.getid("rl_ali"));

        // A comma means both methods are offered: the part before the first comma is the WeChat
        // way and the next part the Alipay way, e.g. "a,b" gives wxPayWay "a" and aliPayWay "b";
        // any later parts are ignored.
        String payWay = payInfo.getPayWay();
        //微信和支付宝
        if (payWay.contains(",")) {
            String[] arr = payWay.split(",");
            wxPayWay = arr[0];
            aliPayWay = arr[1];
            wxRl.setVisibility(View.VISIBLE);
            aliRl.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(payInfo.getPayName(), PayWayInfoBean.WX_PAY_H5)) {//微信
            wxPayWay = payInfo.getPayWay();
            wxRl.setVisibility(View.VISIBLE);
            aliRl.setVisibility(View.GONE);
        } else if (TextUtils.equals(payInfo.getPayName(), PayWayInfoBean.ALI_PAY_H5)) {//支付宝
            aliPayWay = payInfo.getPayWay();
            wxRl.setVisibility(View.GONE);
            aliRl.setVisibility(View.VISIBLE);
        } else {
            wxRl.setVisibility(View.GONE);
            aliRl.setVisibility(View.GONE);
        }

    }

    /**
     * An order is posted only when WeChat is installed; otherwise the player just sees a toast.
     */
    public void onWxPayH5(View view) {
        if (SdkUtil.isWeixinAvilible(getBaseContext())) {
            startOrder(wxPayWay);
        } else {
            SdkUtil.toast(H5PaySelectActivity.this,"请先安装微信再支付");
        }
    }

    public void onAliPayH5(View view) {
        startOrder(aliPayWay);
    }

    /**
     * Overwrites the pay way on the shared payInfo so the order names the chosen method; if the
     * other option is tapped later, the same object is rewritten and sent again.
     */
    private void startOrder(String payWay) {
        payInfo.setPayWay(payWay);
        DybPayInfoTask.newInstance().doPostGoodOrder(this, SdkUtil.sdkOrdersWeb, payInfo, "", new DybSdkGoodOrderListener() {
            @Override
            public void onSuccess(String response) {//下单成功
                Log.i("sdk", "response=" + response);
                // The success body must be JSON holding pay_url; it is opened with ACTION_VIEW so
                // the system picks a browser or app. A missing key or non-JSON body ends in the
                // same failure toast as a failed order.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String payUrl = jsonObject.getString("pay_url");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(payUrl));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    SdkUtil.toast(H5PaySelectActivity.this, "下单失败");
                }
            }

            @Override
            public void onFailed() {//下单失败
                SdkUtil.toast(H5PaySelectActivity.this, "下单失败");
            }
        });
    }

    /**
     * Cancelling closes the picker without placing an order.
     */
    public void onDialogCancelH5(View view) {
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
