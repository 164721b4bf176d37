/*
 * Hosts the payment web page in a WebView and, when the player leaves it, asks the server whether
 * the order was paid and reports that to the game. onCreate configures the WebView, reads orderId
 * and payUrl from the intent and loads the page. MyWebViewClient lets http and https links load in
 * place and sends WeChat, Alipay and other schemes out as ACTION_VIEW intents. The back key,
 * onWebBack and the page's JavaScript call backToGame all lead to queryPayResult. That method
 * shows a progress dialog, queries by mOrderId, notifies the static
 * DybPayInstance.dybSdkPayListener and finishes the activity.
 */
package com.dorrivan.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.payment.DybPayInstance;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class H5WebActivity extends Activity {

    /**
     * Values taken from the launching intent; mOrderId is the key later used for the result query.
     */
    private String mOrderId;
    private String payUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getlayout("activity_h5_web"));
        WebView webView = (WebView) findViewById(ResourceUtil.getid("web_view"));

        // This plain client is replaced a few lines below by MyWebViewClient, which is the one
        // left in effect.
        WebViewClient client = new WebViewClient();
        webView.setWebViewClient(client);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//支持JS
        webSettings.setAllowFileAccess(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        MyWebViewClient myWebViewClient = new MyWebViewClient();
        webView.setWebViewClient(myWebViewClient);

        Intent intent = getIntent();
        String trackData = intent.getStringExtra("trackData");
        SdkUtil.log("trackData=" + trackData);

        mOrderId = intent.getStringExtra("orderId");
        SdkUtil.log("orderId=" + mOrderId);

        payUrl = intent.getStringExtra("payUrl");
        SdkUtil.log("payUrl=" + payUrl);
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // dybJs, so the page can call dybJs.backToGame().
        webView.addJavascriptInterface(this, "dybJs");
        webView.loadUrl(payUrl);
    }

    public void onWebBack(View view) {
        queryPayResult();
    }

    /**
     * Back never just closes the screen: it starts the payment query, and the activity finishes
     * only in the query callbacks.
     */
    @Override
    public void onBackPressed() {
        queryPayResult();
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            SdkUtil.log("url=" + url);

            if (url.startsWith("weixin://wap/pay?")) {

                if (SdkUtil.isWeixinAvilible(getApplicationContext())) {
                    SdkUtil.log("拉起微信支付");
                    toLoadInnerApp(url);
                } else {
                    SdkUtil.toast(H5WebActivity.this, getResources().getString(ResourceUtil.getstring("dyb_not_installed_wechat")));
                }

            } else if (url.startsWith("alipays://platformapi/startApp?")) {

                // If Alipay is not installed the link is dropped with no message.
                if (SdkUtil.isAlipayAvaliable(getApplicationContext())) {
                    SdkUtil.log("拉起支付宝支付");
                    toLoadInnerApp(url);
                }

            } else if (url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("http://")) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                // Any other scheme is handed to the system unchanged.
                toLoadInnerApp(url);
            }

            return true;
        }
    }

    /**
     * If no activity can handle the URL, startActivity throws, and the failure is shown as a toast
     * instead of crashing the screen.
     */
    private void toLoadInnerApp(String url) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            startActivity(it);
        } catch (Exception e) {
            SdkUtil.toast(H5WebActivity.this, getResources().getString(ResourceUtil.getstring("dyb_pay_failed")));
        }
    }

    /**
     * Called by page script through dybJs on a WebView thread, not the main thread; it starts the
     * same result query as the back actions.
     */
    @JavascriptInterface
    public void backToGame() {
        queryPayResult();
    }

    /**
     * Both outcomes dismiss the dialog, notify the game listener if one is set, and finish the
     * activity, so this screen closes whatever the answer. A failure is passed on with code 1 and
     * the localized failure text.
     */
    private void queryPayResult() {
        DybProgressDialogUtil.showProgressDialogUtil(H5WebActivity.this);
        UserAction.onQueryPayResult(mOrderId, new UserActionListener() {
            @Override
            public void onSuccess(Object result) {
                DybProgressDialogUtil.dismissDialog();
                SdkUtil.log("支付成功");
                if (DybPayInstance.dybSdkPayListener != null) {
                    DybPayInstance.dybSdkPayListener.onSuccess();
                } else {
                    SdkUtil.toast(H5WebActivity.this, "dybSdkPayListener is null");
                }
                finish();
            }

            @Override
            public void onFailed(Object result) {
                DybProgressDialogUtil.dismissDialog();
                SdkUtil.log(getResources().getString(ResourceUtil.getstring("dyb_pay_failed")));
                if (DybPayInstance.dybSdkPayListener != null) {
                    DybPayInstance.dybSdkPayListener.onFailed(1, getResources().getString(ResourceUtil.getstring("dyb_pay_failed")));
                } else {
                    SdkUtil.toast(H5WebActivity.this,"dybSdkPayListener is null");
                }
                finish();
            }
        });
    }
}
