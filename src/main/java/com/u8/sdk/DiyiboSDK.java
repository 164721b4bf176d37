/*
 * Connects U8SDK's game-facing calls to the DYBSDK channel library. initSDK reads the debug flag
 * from U8SDK params and registers an activity callback. That callback starts DYBSDK initialisation
 * and the switch-account listener on onCreate, and passes every later lifecycle event on to
 * DYBSDK. Login, switching, payment, logout and exit each call DYBSDK and turn its callbacks into
 * U8SDK results, tokens and logout events. One state enum, shared by all calls, records progress
 * and gates payment. submitExtraData also stores the server name that later payments reuse.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;

import org.json.JSONObject;

public class DiyiboSDK {

    /**
     * Set only by initSDK and read by Toast and submitExtraData, so those need initSDK to have run
     * first.
     */
    private Activity context;

    private static DiyiboSDK instance = null;
    /**
     * Moves through StateIniting and StateInited during init and through StateLogin and
     * StateLogined during login; isInited and isLogined compare ordinals against it.
     */
    private SDKState state = SDKState.StateDefault;
    /**
     * Raw string from the SDK params; only the exact value "1" turns on debug toasts.
     */
    private String isDebug;
    /**
     * Written by submitExtraData from "zoneName" and read by pay; it is null until the first
     * successful read of that key.
     */
    private String serverName;
    private boolean loginAfterInit = false;

    private DiyiboSDK(){
    }

    /**
     * Lazily creates the single shared instance on first call, so DiyiboUser and every other
     * caller see the same state, context and server name.
     */
    public static DiyiboSDK getInstance(){
        if(DiyiboSDK.instance == null){
            DiyiboSDK.instance = new DiyiboSDK();
        }
        return DiyiboSDK.instance;
    }

    private void parseSDKParams(SDKParams sdkParams){
        isDebug = sdkParams.getString("isDebug");
    }

    /**
     * DYBSDK.initSDK is not called here but inside the registered onCreate, so state stays
     * StateIniting until initSuccess fires; if initFail fires, it stays there and isInited keeps
     * returning false.
     */
    public void initSDK(final Activity context){

        this.context = context;

        SDKParams sdkParams = U8SDK.getInstance().getSDKParams();
        parseSDKParams(sdkParams);

        state = SDKState.StateIniting;

        try{

            // DYBSDK is initialised from inside this callback, so initialisation depends on U8SDK
            // later dispatching onCreate to it.
            U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

                @Override
                public void onCreate() {

                    DYBSDK.initSDK(context, new GameInitCallBack() {

                        @Override
                        public void initSuccess() {

                            // Only this success path lifts state to StateInited, which is what pay
                            // checks before starting a payment.
                            state = SDKState.StateInited;
                            Toast("DYBSDK 初始化成功！");

                        }

                        @Override
                        public void initFail() {
                            Toast("DYBSDK 初始化失败，请退出重试！");
                        }
                    });

                    // Intent.getExtras returns null when the launch intent carries no extras, so
                    // DYBSDK.onCreate may receive null.
                    Bundle data = context.getIntent().getExtras();
                    DYBSDK.onCreate(data);

                    // 设置切换账号监听。
                    DYBSDK.switchListener(context, new SDKSwitchCallBack() {

                        @Override
                        public void doSwitch() {

                            Toast("DYBSDK 切换账号!");
                            // An account switch started from DYBSDK's own UI is reported to U8SDK
                            // as a logout, not through onSwitchAccount.
                            U8SDK.getInstance().onLogout();
                        }
                    });
                }

                // The remaining lifecycle events are passed straight to the matching DYBSDK static
                // method without touching state.
                @Override
                public void onStart() {
                    DYBSDK.onStart();
                }

                @Override
                public void onResume() {
                    DYBSDK.onResume();
                }

                @Override
                public void onPause() {
                    DYBSDK.onPause();
                }

                @Override
                public void onStop() {
                    DYBSDK.onStop();
                }

                @Override
                public void onRestart() {
                    DYBSDK.onRestart();
                }

                @Override
                public void onDestroy() {
                    DYBSDK.onDestroy();
                }

                @Override
                public void onNewIntent(Intent intent) {
                    DYBSDK.onNewIntent(intent);
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    DYBSDK.onActivityResult(requestCode, resultCode, data);
                }

            });


        }catch(Exception e){

            // Any exception while registering the callback is only logged; state then remains
            // StateIniting.
            U8SDK.getInstance().serverLogThrowable(e);
        }
    }

    /**
     * With no network it reports code 0 and returns, leaving state unchanged; otherwise state
     * becomes StateLogin before DYBSDK.login runs with an empty string argument.
     */
    public void login(final Activity context){
        if (!SDKTools.isNetworkAvailable(context)) {
            U8SDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        state = SDKState.StateLogin;
        DYBSDK.login(context, "", new GameLoginCallBack() {
            @Override
            public void loginSuccess(LoginResult loginResult) {

                state = SDKState.StateLogined;
                Toast("登录账号成功！ ThirdAppId:" + loginResult.getThirdAppId() + " ChannelName:"
                        + loginResult.getChannelName() + " SubChannel:" + loginResult.getAdvChannel() + " Token:"
                        + loginResult.getToken());
                try {
                    // Integer.valueOf throws NumberFormatException for a null or non-numeric app
                    // id; it is caught and logged, and the token is still delivered below.
                    U8SDK.getInstance().setPackageId(loginResult.getAdvChannel());
                    U8SDK.getInstance().setAppID(Integer.valueOf(loginResult.getAppId()));
                } catch (Exception e) {
                    U8SDK.getInstance().serverLogThrowable(e);
                }
                String token = loginResult.getToken();
                // The token goes out twice: as code 4 with the message "token=<token>" (token
                // "abc" gives "token=abc"), then raw through onLoginResult.
                U8SDK.getInstance().onResult(4, "token=" + token);
                U8SDK.getInstance().onLoginResult(token);
            }

            @Override
            public void loginFail() {
                Toast("登录账号失败！");
                // On failure it reports code 5 with an empty message, then a logout; state stays
                // at StateLogin.
                U8SDK.getInstance().onResult(5, "");
                U8SDK.getInstance().onLogout();
            }
        });
    }

    public void pay(final Activity context, final PayParams data){

        try{

            // isInited is true for any state from StateInited on; otherwise it reports code 11 and
            // returns without calling DYBSDK.
            if(!this.isInited()){

                U8SDK.getInstance().onResult(11, "");
                return;
            }

            com.dorrivan.integrate.bean.PayParams payParams = new com.dorrivan.integrate.bean.PayParams();
            Toast("setOrderId: " + data.getOrderID());
            payParams.setOrderId(data.getOrderID());
            // Uses the zone name from the latest submitExtraData call.
            payParams.setServerName(serverName);
            payParams.setServerId(data.getServerId());
            payParams.setRoleId(data.getRoleId());
            // Numeric fields become strings through String.valueOf, so an int role level of 30 is
            // sent as "30"; ratio and price are converted the same way.
            payParams.setRoleLevel(String.valueOf(data.getRoleLevel()));
            payParams.setRoleName(data.getRoleName());
            payParams.setExchangeRate(String.valueOf(data.getRatio()));
            // The balance is fixed at "0", the product id comes from the extension field, and the
            // description reuses the product name.
            payParams.setRoleBalance("0");
            payParams.setRoleVIPLevel(data.getVip());
            payParams.setRoleParty(data.getCorpsName());
            payParams.setMoney(String.valueOf(data.getPrice()));
            payParams.setProductId(data.getExtension());
            payParams.setProductName(data.getProductName());
            payParams.setProductDesc(data.getProductName());

            // Each payment callback only shows a debug toast; none of them is forwarded to U8SDK
            // from here.
            DYBSDK.startPay(context, payParams, new GameNewPayCallBack() {
                @Override
                public void paySuccess() {
                    Toast("支付成功！");
                }

                @Override
                public void payFail() {
                    Toast("支付失败！");
                }

                @Override
                public void payCancel() {
                    Toast("取消支付！");
                }

                @Override
                public void payTransactionId(String s) {
                    Toast(s);
                }
            });

        }catch(Exception e){
            // Any exception while building the parameters or starting the payment is logged, and
            // the method returns normally.
            U8SDK.getInstance().serverLogThrowable(e);
        }
    }

    public void logout(final Activity context){

        // U8SDK.onLogout is raised only once DYBSDK confirms through its callback; state is not
        // changed here.
        DYBSDK.logout(context, new GameLogoutCallback() {
            @Override
            public void onLogout() {
                U8SDK.getInstance().onLogout();
            }
        });
    }

    public void exit(final Activity context){

        DYBSDK.onBackPressed();

        DYBSDK.exit(context, new GameExitCallBack() {
            @Override
            public void didExit() {

                Toast("DYBSDK 退出成功!");
                context.finish();//游戏关闭当前activity
                // After finishing the Activity, System.exit(0) ends the whole process; cancelExit
                // does nothing, so the game keeps running.
                System.exit(0);// 游戏完全退出

            }

            @Override
            public void cancelExit() {
            }
        });
    }

    public void switchLogin(final Activity context){

        // Unlike login, success here updates only the package id and not the app id, ends with
        // onSwitchAccount(token), and leaves state untouched; failure only shows a toast.
        DYBSDK.switchAccount(context, new GameLoginCallBack() {
            @Override
            public void loginSuccess(LoginResult loginResult) {

                Toast("切换账号成功！ ThirdAppId:" + loginResult.getThirdAppId() + " ChannelName:"
                        + loginResult.getChannelName() + " SubChannel:" + loginResult.getAdvChannel() + " Token:"
                        + loginResult.getToken());
                try {
                    U8SDK.getInstance().setPackageId(loginResult.getAdvChannel());
                } catch (Exception e) {
                    U8SDK.getInstance().serverLogThrowable(e);
                }
                String token = loginResult.getToken();
                U8SDK.getInstance().onResult(4, "token=" + token);
                U8SDK.getInstance().onSwitchAccount(token);
            }

            @Override
            public void loginFail() {
                Toast("切换账号失败！");
            }
        });

    }


    // Helper Function
    public void Toast(final String msg){
        // Posts the toast through runOnUiThread, so it can be called from DYBSDK callbacks on any
        // thread.
        if("1".equals(isDebug)){
            context.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * JSONObject.getString throws for any missing key, which skips the rest of the method and logs
     * the error. Because serverName is assigned before later keys are read, a missing
     * "roleCreateTime" still updates serverName but never calls setData.
     */
    public void submitExtraData(JSONObject data){

        try {
            SubmitExtraDataParams submitExtraDataParams = new SubmitExtraDataParams();
            submitExtraDataParams.setRoleLevel(data.getString("roleLevel"));
            submitExtraDataParams.setRoleId(data.getString("roleId"));
            submitExtraDataParams.setRoleName(data.getString("roleName"));
            submitExtraDataParams.setRoleVIPLevel(data.getString("vipLevel"));
            submitExtraDataParams.setRoleBalance(data.getString("moneyNum"));
            submitExtraDataParams.setServerName(data.getString("zoneName"));
            serverName = data.getString("zoneName");
            submitExtraDataParams.setServerId(data.getString("zoneId"));
            submitExtraDataParams.setSociety(data.getString("corpsName"));
            submitExtraDataParams.setrExInfo(data.getString("roleCreateTime"));

            // Maps "levelUp" to 3, "exit" to 4 and "register" to 2; every other value becomes 1.
            String type = data.getString("type");
            if ("levelUp".equals(type)) {
                submitExtraDataParams.setSubmitType(3);
            } else if ("exit".equals(type)) {
                submitExtraDataParams.setSubmitType(4);
            } else if ("register".equals(type)) {
                submitExtraDataParams.setSubmitType(2);
            } else {
                submitExtraDataParams.setSubmitType(1);
            }

            Toast("设置数据  zoneName:" + data.getString("zoneName")  + " corpsName:" + data.getString("corpsName"));
            // Both setData callbacks are empty, so the result of the submission is ignored.
            DYBSDK.setData(context, submitExtraDataParams, new GameSetDataBack() {

                @Override
                public void setDataSuccess() {
                }

                @Override
                public void setDataFail() {
                }

            });


        }catch (Exception e){
            U8SDK.getInstance().serverLogThrowable(e);
        }

    }

    public boolean isInited(){
        // Works because the enum constants are declared in progress order; StateLogin has ordinal
        // 3, which is at least 2, so it counts as inited.
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    public boolean isLogined(){
        // Only StateLogined, with ordinal 4, passes this check.
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    /**
     * The declaration order is the progress order that isInited and isLogined rely on, so
     * reordering these constants changes both checks.
     */
    enum SDKState{
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }
}
