/*
 * Bridges the game integration layer to the DybSdkMatrix channel SDK and the ReYunGame tracking
 * SDK. initSDK(Activity, SDKConfigData) parses the tracking and Toutiao settings, then registers
 * activity lifecycle callbacks with SDKDYB, initializes DybSdkMatrix and ReYunGame, and reports
 * success through SDKHelper. login, setData and pay forward game requests to DybSdkMatrix, report
 * results back through UserManager or SDKHelper, and send login, registration and payment events
 * to ReYunGame; sdkExit hands exit to DybSdkMatrix. The singleton holds the activity, the parsed
 * settings and an isActive flag that the onStop and onResume callbacks share.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.bean.ToutiaoInfo;
import com.dorrivan.gamecenter.sdk.listener.DybSdkExitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkUserListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.pay.DybSdkPayListener;
import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.NetWorkUtil;
import com.reyun.sdk.ReYunGame;

import org.json.JSONException;
import org.json.JSONObject;

public class DYBGWSDK {
    private static DYBGWSDK instance = null;
    private Activity mActivity;
    public static String TAG = "DYBGWTAG";
    private String trackAppkey; //热云appkey
    private String touTiaoAppName; //头条APP名称
    /**
     * Cleared in onStop when ReYunGame reports the app is no longer in the foreground; onResume
     * then restarts the ReYun heartbeat once and sets the flag again.
     */
    boolean isActive = true;
    /**
     * Stays 0 unless parseSDKParams finds a non-empty touTiaoAppAid value.
     */
    private int touTiaoAppAid; //头条AppAid
    private String touTiaoAppChannel; //头条渠道号

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static DYBGWSDK getInstance() {
        if (instance == null) {
            instance = new DYBGWSDK();
        }

        return instance;
    }

    /*
     * 热云及头条sdk配置参数解析
     * */
    private void parseSDKParams(SDKConfigData params) {
        trackAppkey = params.getValue("trackAppkey");
        touTiaoAppName = params.getValue("touTiaoAppName");
        touTiaoAppChannel = params.getValue("touTiaoAppChannel");
        // An empty or missing aid leaves touTiaoAppAid as it was (0 on a fresh instance); a
        // non-numeric aid makes Integer.parseInt throw NumberFormatException out of initSDK.
        String aid = params.getValue("touTiaoAppAid");
        if (!TextUtils.isEmpty(aid)) {
            touTiaoAppAid = Integer.parseInt(aid);
        }
    }

    /**
     * Stores the activity and parses params before calling the one-argument overload, which reads
     * mActivity and the parsed fields when it calls DybSdkMatrix.init.
     */
    public void initSDK(Activity context, SDKConfigData params) {
        this.mActivity = context;
        parseSDKParams(params);
        initSDK(context);
    }

    /**
     * Called on its own, this passes DybSdkMatrix.init whatever activity and settings an earlier
     * call left (null and 0 on a fresh instance), while the callbacks and ReYunGame use the given
     * context.
     */
    public void initSDK(Activity context) {
        SDKDYB.getInstance().setActivityCallback(new ActivityListenerAdapter() {

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // If the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity is
                // finished at once and the rest of onCreate is skipped.
                if ((context.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                        != 0) {
                    Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                    context.finish();
                    return;
                }
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                Log.i(TAG, "onDestroy is repeat activity!");
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.i(TAG, "onStart is repeat activity!");
            }

            @Override
            public void onRestart() {
                super.onRestart();
                Log.i(TAG, "onRestart is repeat activity!");
            }

            @Override
            public void onStop() {
                super.onStop();
                Log.i(TAG, "onStop is repeat activity!");
                // 如果返回false则说明App停留在后台
                if (!ReYunGame.isAppOnForeground()) {
                    isActive = false;
                }
            }

            @Override
            public void onNewIntent(Intent newIntent) {
                super.onNewIntent(newIntent);
                Log.i(TAG, "onStart is repeat activity!");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                Log.i(TAG, "onActivityResult is repeat activity!");
            }

            @Override
            public void onResume() {
                super.onResume();
                Log.i(TAG, "onResume is repeat activity!");
                DybSdkMatrix.onResume(context);
                // The heartbeat restarts only after onStop saw the app leave the foreground, so
                // pause and resume cycles while the app stays visible do not restart it.
                if (!isActive) {
                    ReYunGame.startHeartBeat(context);//重新唤起心跳事件
                    isActive = true;
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                DybSdkMatrix.onPause(context);
                Log.i(TAG, "onPause is repeat activity!");
            }

        });
        ToutiaoInfo info = new ToutiaoInfo();
        info.setAppName(touTiaoAppName);
        info.setChannnel(touTiaoAppChannel);
        info.setAid(touTiaoAppAid);
        DybSdkMatrix.init(mActivity, 1, info);
        SDKHelper.initSuccess();

        ReYunGame.initWithKeyAndChannelId(context, trackAppkey, "diyibo");
    }


    public void login(final Activity context) {
        // Only the success callback is handled; the user id and token go to UserManager as a JSON
        // string.
        DybSdkMatrix.executeLogin(context, new DybSdkUserListener() {
            @Override
            public void onSuccess(long userId, String userToken, boolean isFirstLogin) {
                // For userId 42 and token "t", UserManager receives {"user_id":42,"tokens":"t"}; a
                // JSONException is printed and no login is reported.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id", userId);
                    jsonObject.put("tokens", userToken);
                    UserManager.getInstance().login(jsonObject.toString(), context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Switching account reruns the normal login flow, so the new session reaches UserManager
     * through the same success callback.
     */
    public void switchAccount(Activity context) {
        login(context);
    }


    /**
     * Every call passes the role to DybSdkMatrix; only some submit types also report to ReYunGame.
     */
    public void setData(Activity context, SubmitExtraDataParams params) {
        DybRoleBean role = new DybRoleBean();
        role.setServerId(params.getServerId());
        role.setServerName(params.getServerName());
        role.setRoleId(params.getRoleId());
        role.setRoleName(params.getRoleName());
        role.setRoleLevel(params.getRoleLevel());
        role.setRoleVip(params.getRoleVIPLevel());
        DybSdkMatrix.submitData(role);
        // Submit type 1 also reports a ReYun login, preceded by a registration event when
        // UserManager.isRegister() is true.
        if (params.getSubmitType() == 1) {
            Log.d(TAG, "start dyb login!!!!!");
            if (UserManager.getInstance().isRegister()) {
                Log.d(TAG, "start dyb register!!!!!");
                ReYunGame.setRegisterWithAccountID(UserManager.getInstance().getThirdUserId(), //账号ID
                        ReYunGame.AccountType.ANONYMOUS.name(),//账号类型
                        ReYunGame.Gender.UNKNOWN, //性别
                        "",//年龄
                        params.getServerName(),//游戏区服
                        params.getRoleName() //角色名
                );
            }
            // roleLevel must be a decimal integer string here, or parseInt throws and
            // setDataSuccess is never reached.
            ReYunGame.setLoginWithAccountID(UserManager.getInstance().getThirdUserId(), //账号ID
                    Integer.parseInt(params.getRoleLevel()),//角色等级
                    params.getServerName(),//游戏区服
                    params.getRoleName(), //角色名
                    ReYunGame.Gender.UNKNOWN, //性别
                    null//自定义事件参数
            );
        }
        // Reached for every submit type once the role data has been submitted without an
        // exception.
        SDKHelper.setDataSuccess(params);
    }

    /**
     * With no network this reports payFail and returns.
     */
    public void pay(final Activity context, final PayParams data) {
        if (!NetWorkUtil.isNetworkConnect(context)) {
            LogUtil.d("The network now is unavailable");
            SDKHelper.payFail();
            return;
        }
        Log.d(TAG, "start dyb pay!!!!!");
        // money is a decimal yuan string; for example "6.5" gives fee 6.5, which is sent to ReYun
        // as is and to DybSdkMatrix as 650 fen.
        float fee = Float.parseFloat(data.getMoney());
        System.out.println("balance ::::: " + data.getRoleBalance());
        String channelProductId = data.getChannelProductId();
        // The channel product id falls back to the game's own product id when it is empty; either
        // way it must parse as an int below.
        if (TextUtils.isEmpty(channelProductId)) {
            channelProductId = data.getProductId();
        }
        Log.d(TAG, "channelProductId=" + channelProductId);
        Log.d(TAG, "start dyb start pay!!!!!");
        // The payment start event is sent before the channel payment begins, so ReYun records it
        // even when the payment later fails.
        ReYunGame.setPaymentStart(data.getOrderId(), //唯一订单号
                ReYunGame.PaymentType.FREE.name(), //支付方式
                "CNY",//币种
                fee,//金额
                0.0f,
                data.getProductName(), //商品名称
                data.getCount()//商品数
        );
        // The price is fee times 100, rounded so that a float result slightly below a whole fen
        // becomes that fen; the timestamp is whole seconds since the epoch, cast to int.
        DybSdkMatrix.executePay(context,
                Integer.parseInt(channelProductId), //支付产品id
                Math.round(fee * 100),//price 单位分价格
                data.getOrderId(),//自己的订单号
                (int) (System.currentTimeMillis() / 1000),//当前时间的时间戳（秒）
                "",
                "",
                data.getServerId(), //游戏区服id
                data.getRoleName(), //游戏角色
                new DybSdkPayListener() {

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "excutePay success");
                        Log.d(TAG, "pay finish~~~~~~~~~~~");
                        // Completion re-parses money and also needs roleLevel as an integer
                        // string; SDKHelper.paySuccess runs only if both parse.
                        ReYunGame.setPayment(data.getOrderId(), //唯一订单号
                                ReYunGame.PaymentType.FREE.name(), //支付方式
                                "CNY", //币种
                                Float.parseFloat(data.getMoney()),//金额
                                0.0f,
                                data.getProductName(), //商品名
                                data.getCount(), //商品数
                                Integer.parseInt(data.getRoleLevel())//角色等级
                        );
                        SDKHelper.paySuccess(data);
                    }

                    @Override
                    public void onFailed(int errorIndex, String errorResp) {
                        Log.d(TAG, "excutePay failed");
                        SDKHelper.payFail();
                    }
                });
    }


    public void sdkExit(final Activity context) {
        // The activity finishes and the process is killed only when the channel SDK calls exit;
        // without that callback the game keeps running.
        DybSdkMatrix.executeExit(context, new DybSdkExitListener() {

            @Override
            public void exit() {
                Log.d(TAG, "exit success");
                context.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

}
