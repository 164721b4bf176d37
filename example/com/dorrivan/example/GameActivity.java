/*
 * Builds a one-screen example game that drives DYBSDK. Four buttons call login, role submission,
 * payment and exit with fixed sample data, and every callback appends one line to the result text
 * below them. onCreate builds the view first, then starts SDK initialization, then forwards
 * onCreate, so the init result has a view to land in. Each lifecycle and system callback is passed
 * to the matching DYBSDK method after the framework's own handling, except the back key.
 */
package com.dorrivan.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;

/**
 * 示例游戏：生命周期交给 DYBSDK，onCreate 时初始化；登录、提交角色、支付、退出四个按钮用示例角色和订单调用 SDK，
 * 每个回调的结果追加到下方的文字里。
 */
public class GameActivity extends Activity {

    /**
     * The result log is created in onCreate before initSDK is called, so it exists by the time any
     * SDK callback can reach show().
     */
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The order of these calls fixes the screen order that ExampleMain prints: login, submit
        // role, pay, exit, then the result text.
        addButton(layout, "登录", v -> login());
        addButton(layout, "提交角色", v -> setData());
        addButton(layout, "支付", v -> pay());
        addButton(layout, "退出", v -> exit());
        tvResult = new TextView(this);
        layout.addView(tvResult);
        setContentView(layout);

        DYBSDK.initSDK(this, new GameInitCallBack() {
            @Override
            public void initSuccess() {
                show("初始化成功");
            }

            @Override
            public void initFail() {
                show("初始化失败");
            }
        });
        // The SDK's onCreate is forwarded only after initSDK has been handed the init callback.
        DYBSDK.onCreate(savedInstanceState);
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /** 登录结果的回调来自后台线程，所以回到主线程再显示 */
    private void show(String result) {
        // Appends rather than replaces, so results accumulate one per line in the order their
        // posts reach the main thread.
        runOnUiThread(() -> tvResult.append(result + "\n"));
    }

    private void login() {
        DYBSDK.login(this, "", new GameLoginCallBack() {
            @Override
            public void loginSuccess(LoginResult result) {
                show("登录成功 userId=" + result.getUserId() + " token=" + result.getToken());
            }

            @Override
            public void loginFail() {
                show("登录失败");
            }
        });
    }

    private void setData() {
        // Submit type 1 with a fixed sample role on server 1; every role field is passed as a
        // string, including level, VIP level and balance.
        SubmitExtraDataParams params = new SubmitExtraDataParams();
        params.setSubmitType(1);
        params.setServerId("1");
        params.setServerName("一区");
        params.setRoleId("10001");
        params.setRoleName("勇者");
        params.setRoleLevel("1");
        params.setRoleVIPLevel("0");
        params.setRoleBalance("0");
        params.setSociety("无");
        DYBSDK.setData(this, params, new GameSetDataBack() {
            @Override
            public void setDataSuccess() {
                show("提交角色成功");
            }

            @Override
            public void setDataFail() {
                show("提交角色失败");
            }
        });
    }

    private void pay() {
        PayParams params = new PayParams();
        // The order id is GAME followed by the current millisecond clock reading, so it differs
        // between taps that land in different milliseconds.
        params.setOrderId("GAME" + System.currentTimeMillis());
        params.setProductId("1");
        params.setProductName("60元宝");
        params.setProductDesc("60元宝");
        // Money is passed as the string "6" for a count of one.
        params.setMoney("6");
        params.setCount(1);
        params.setServerId("1");
        params.setServerName("一区");
        params.setRoleId("10001");
        params.setRoleName("勇者");
        params.setRoleLevel("1");
        // payTransactionId gets its own log line, separate from the success, fail or cancel
        // outcome.
        DYBSDK.startPay(this, params, new GameNewPayCallBack() {
            @Override
            public void paySuccess() {
                show("支付成功");
            }

            @Override
            public void payFail() {
                show("支付失败");
            }

            @Override
            public void payCancel() {
                show("取消支付");
            }

            @Override
            public void payTransactionId(String transactionId) {
                show("订单号 " + transactionId);
            }
        });
    }

    private void exit() {
        DYBSDK.exit(this, new GameExitCallBack() {
            @Override
            public void didExit() {
                show("退出游戏");
                // Only a confirmed exit finishes the activity; cancelExit just logs and leaves it
                // running.
                finish();
            }

            @Override
            public void cancelExit() {
                show("取消退出");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle call reaches the SDK after super, so the framework has completed its own
        // step first.
        DYBSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DYBSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DYBSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DYBSDK.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DYBSDK.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DYBSDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DYBSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded; no filtering happens here.
        DYBSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The SDK hears the back key before super runs, because super.onBackPressed by default
        // finishes the activity.
        DYBSDK.onBackPressed();
        super.onBackPressed();
    }
}
