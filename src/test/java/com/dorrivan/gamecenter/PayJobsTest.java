/*
 * Drives the SDK's pay flow under Robolectric the way a game would. Each test either logs in
 * through the account dialogs or only inits, then calls DYBSDK.startPay through pay(). It then
 * taps rows in the selectPayDlg dialog or the H5 pay screens. Finally it checks three things: the
 * forms StandInServer received, the toasts shown, and the outcome names payCallBack wrote into
 * results. Every SDK entry call is preceded by resetThrottle and followed by settle, so queued
 * work has run before dialogs, toasts or started intents are read. Static state that a test
 * changes is put back in finally blocks so later tests start from the defaults: DybSdkMatrix
 * fields, config properties, the network, the server's pay ways and the server itself.
 */
package com.dorrivan.gamecenter;

import static com.dorrivan.SdkTestSupport.click;
import static com.dorrivan.SdkTestSupport.dialog;
import static com.dorrivan.SdkTestSupport.newActivity;
import static com.dorrivan.SdkTestSupport.resetThrottle;
import static com.dorrivan.SdkTestSupport.settle;
import static com.dorrivan.SdkTestSupport.startServer;
import static com.dorrivan.SdkTestSupport.type;
import static com.dorrivan.SdkTestSupport.view;
import static com.dorrivan.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.activity.H5PaySelectActivity;
import com.dorrivan.gamecenter.sdk.activity.H5WebActivity;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.pay.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.payment.DybPayInfo;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import standin.StandInServer;

/** The pay jobs, played as a game plays them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * Two pay ways with ids 32 and 33, whose display names choose() matches. refusalsReportNothing
     * swaps other lists in and always restores this one with flag 1. With flag 0 the SDK shows its
     * pay-closed toast instead of the dialog.
     */
    private static final String WAYS = "[{\"pay_way_class\":\"sdkwxpay\",\"pay_way_id\":32,\"name\":\"微信支付\",\"icon\":\"\"},"
            + "{\"pay_way_class\":\"sdkalipay\",\"pay_way_id\":33,\"name\":\"支付宝支付\",\"icon\":\"\"}]";

    /**
     * Callback outcomes in arrival order. Tests clear it between steps and compare its toString,
     * so one payFail reads as "[payFail]".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Shared by pay() and simulate(). payTransactionId records nothing, so results only ever holds
     * the three outcome names.
     */
    private final GameNewPayCallBack payCallBack = new GameNewPayCallBack() {
        public void paySuccess() { results.add("paySuccess"); }
        public void payFail() { results.add("payFail"); }
        public void payCancel() { results.add("payCancel"); }
        public void payTransactionId(String id) { }
    };

    @Test
    public void payAfterLoginIsReportedAsTheServerSays() throws Exception {
        // The order form must carry the fixed params: money "6.00" is posted as order_rmb=600,
        // product "101" as product_id=101, and the way named in choose() as pay_way=32.
        Activity game = login("pjt_pay");
        H5WebActivity web = choose(game, pay(game, "PJT-1"), "微信支付");
        assertTrue(StandInServer.received("sdk.order.php").toString().contains("pay_way=32&product_id=101&order_rmb=600&game_order_id=PJT-1"));
        WebView page = web.findViewById(ResourceUtil.getid("web_view"));
        // The web view loads exactly the payUrl extra, and that URL ends with the orderId extra,
        // so the page opened belongs to the order the server just created.
        assertEquals(web.getIntent().getStringExtra("payUrl"), shadowOf(page).getLastLoadedUrl());
        assertTrue(web.getIntent().getStringExtra("payUrl").endsWith(web.getIntent().getStringExtra("orderId")));
        // Leaving the H5 page by back with nothing paid must report payFail and finish the
        // activity. The callback arrives later, hence the waitUntil.
        web.onBackPressed();
        waitUntil(() -> !results.isEmpty());
        assertEquals("[payFail]", results.toString());
        assertTrue(web.isFinishing());

        results.clear();
        web = choose(game, pay(game, "PJT-2"), "支付宝支付");
        // The order is marked paid before backToGame so the SDK finds it paid. Waiting for the
        // client/log/payment post and then settling lets paySuccess and the ReYunGame log line
        // land before they are checked.
        StandInServer.markPaid(web.getIntent().getStringExtra("orderId"));
        web.backToGame();
        waitUntil(() -> StandInServer.received("client/log/payment").toString().contains("gameOrderId=PJT-2"));
        settle();
        assertEquals("[paySuccess]", results.toString());
        assertTrue(ShadowLog.getLogsForTag("ReYunGame").stream().anyMatch(l -> l.msg.startsWith("payment order=PJT-2 ")));

        results.clear();
        // Closing the selection dialog with img_back reports payFail with no waiting, and the
        // dialog is gone afterwards.
        click(pay(game, "PJT-3"), "img_back");
        assertEquals("[payFail]", results.toString());
        assertNull(dialog(game, "selectPayDlg"));

        // no network: payFail at once
        results.clear();
        // The current network is kept and put back in finally, so later steps and tests still have
        // one. With no network the SDK reports payFail before showing any dialog, which is why
        // pay() returns null here.
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            assertNull(pay(game, "PJT-4"));
        } finally {
            shadowOf(manager).setActiveNetworkInfo(network);
        }
        assertEquals("[payFail]", results.toString());

        // a device that refuses the phone's id still orders
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Earlier orders are still in the received list, so only the newest form is checked for
        // PJT-5.
        choose(game, pay(game, "PJT-5"), "微信支付");
        assertTrue(last(StandInServer.received("sdk.order.php")).contains("game_order_id=PJT-5"));
    }

    @Test
    public void refusalsReportNothing() throws Exception {
        // Only init, no login; nulling _userInfo makes sure no earlier login counts. The SDK must
        // refuse with its not-logged-in toast.
        startServer();
        Activity game = newActivity();
        DYBSDK.initSDK(game, "1.0", initCallBack);
        settle();
        DybSdkMatrix._userInfo = null;
        pay(game, "PJT-10");
        assertEquals("SDK支付错误：尚未登录SDK", toast());

        game = login("pjt_refuse");
        // executePay is called directly with a DybSdkPayListener and a callback argument of "a%b".
        // The expected toast rejects that callback, and neither listener method may be called.
        resetThrottle();
        DybSdkMatrix.executePay(game, 101, 600, "PJT-11", 1, "a%b", "", "s1", "勇者", new DybSdkPayListener() {
            public void onSuccess() { results.add("onSuccess"); }
            public void onFailed(int index, String resp) { results.add("onFailed"); }
        });
        assertEquals("请传入正确的callback参数", toast());
        try {
            // Each server pay-way setting leads to its own toast instead of a dialog: flag 0 is
            // refused as closed, and the old non-sdk classes alipay and wxpay are refused as
            // unsupported.
            StandInServer.setPayWays(WAYS, 0);
            pay(game, "PJT-12");
            assertEquals("支付关闭，请检查后台设置", toast());
            StandInServer.setPayWays("[{\"pay_way_class\":\"alipay\",\"pay_way_id\":1,\"name\":\"支付宝\",\"icon\":\"\"}]", 1);
            pay(game, "PJT-13");
            assertEquals("您配置的是支付宝sdk支付，sdk已不支持该支付方式，请到后台修改后再支付", toast());
            StandInServer.setPayWays("[{\"pay_way_class\":\"wxpay\",\"pay_way_id\":2,\"name\":\"微信\",\"icon\":\"\"}]", 1);
            pay(game, "PJT-14");
            assertEquals("您配置的是微信sdk支付，sdk已不支持该支付方式，请到后台修改后再支付", toast());
        } finally {
            StandInServer.setPayWays(WAYS, 1);
        }
        // The check_payway count taken before pay("") must be unchanged after it. This proves an
        // empty orderId is refused locally, before the server is asked for pay ways.
        int asked = StandInServer.received("sdk.check_payway.php").size();
        pay(game, "");
        assertEquals("参数orderId不能为空！", toast());
        assertEquals(asked, StandInServer.received("sdk.check_payway.php").size());
        assertNull(dialog(game, "selectPayDlg"));
        // None of the refusals above reached payCallBack or the DybSdkPayListener.
        assertEquals("[]", results.toString());
    }

    @Test
    public void simulateModeShowsTheParamsThenPaysForRealOrCancels() throws Exception {
        Activity game = login("pjt_sim");
        // The config Properties sit in a private field, so reflection is used to turn isSimulate
        // on. It is turned off in finally because this object belongs to the SDKDYB singleton that
        // later tests share.
        Field field = SDKConfigData.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties config = (Properties) field.get(SDKDYB.getInstance().getSDKParams());
        config.setProperty("isSimulate", "true");
        try {
            AlertDialog shown = simulate(game, "PJT-20");
            assertEquals("支付接口测试", shadowOf(shown).getTitle().toString());
            assertTrue(shadowOf(shown).getMessage().toString().startsWith("以下是传入的支付参数："));
            // In simulate mode a params dialog shows first. Its positive button goes on to the
            // real selection dialog without any callback yet.
            shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertTrue(dialog(game, "selectPayDlg").isVisible());
            assertEquals("[]", results.toString());
            // Closing the dialog reports payFail, which is why results is cleared before the next
            // step.
            click(dialog(game, "selectPayDlg"), "img_back");

            results.clear();
            // The negative button of the params dialog ends the pay with payCancel.
            simulate(game, "PJT-21").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            settle();
            assertEquals("[payCancel]", results.toString());
        } finally {
            config.setProperty("isSimulate", "false");
        }
    }

    @Test
    public void h5PaySelectOrdersTheChosenWayAndOpensItsPage() throws Exception {
        // Only init, no login: H5PaySelectActivity is built directly from a DybPayInfo and places
        // orders without the login flow.
        startServer();
        Activity game = newActivity();
        DYBSDK.initSDK(game, "1.0", initCallBack);
        settle();
        DybPayInfo info = new DybPayInfo();
        info.setName("pjt_h5");
        info.setWaresId(101);
        info.setOrderRMB(600);
        info.setGameOrderID("PJT-30");
        // "32,33" lists both ways, so both rows are visible. Tapping the row for 33 orders
        // pay_way=33 and opens the pay page in a browser through an ACTION_VIEW intent.
        info.setPayWay("32,33");
        Activity screen = payScreen(game, info);
        assertEquals(View.VISIBLE, screen.findViewById(ResourceUtil.getid("rl_wx")).getVisibility());
        screen.findViewById(ResourceUtil.getid("rl_ali")).performClick();
        settle();
        String order = last(StandInServer.received("sdk.order.php"));
        assertTrue(order.contains("pay_way=33") && order.contains("game_order_id=PJT-30"));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("http://127.0.0.1:18080/pay_page?order_id="));

        // With only way 32 and the sdkwxpay class, the other row is hidden. Tapping is refused
        // with a toast until the package the SDK looks for is installed in the shadow package
        // manager.
        info.setPayWay("32");
        info.setPayName("sdkwxpay");
        screen = payScreen(game, info);
        assertEquals(View.GONE, screen.findViewById(ResourceUtil.getid("rl_ali")).getVisibility());
        View wx = screen.findViewById(ResourceUtil.getid("rl_wx"));
        wx.performClick();
        assertEquals("请先安装微信再支付", toast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(screen.getPackageManager()).installPackage(weChat);
        wx.performClick();
        settle();
        assertTrue(last(StandInServer.received("sdk.order.php")).contains("pay_way=32"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        // With the server stopped, the order request gets no answer and the SDK shows its
        // order-failed toast. The server restarts on the same port in finally for the tests that
        // follow.
        StandInServer.stop();
        try {
            wx.performClick();
            settle();
            assertEquals("下单失败", toast());
        } finally {
            StandInServer.start(18080);
        }
    }

    @Test
    public void payScreenReportsReachTheServerOnceTheRoleIsHandedOn() throws Exception {
        Activity game = login("pjt_report");
        // Without a role bean, showing and closing the pay dialog posts nothing to
        // sdk.submit_data.php.
        DybSdkMatrix.mRoleBean = null;
        int before = StandInServer.received("sdk.submit_data.php").size();
        click(pay(game, "PJT-40"), "img_back");
        assertEquals(before, StandInServer.received("sdk.submit_data.php").size());

        SubmitExtraDataParams role = new SubmitExtraDataParams();
        role.setSubmitType(1);
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("pjt_role");
        role.setRoleName("勇者");
        role.setRoleLevel("12");
        // Once setData hands on the role, each pay-screen step is posted with that role's id.
        DYBSDK.setData(game, role, new GameSetDataBack() {
            public void setDataSuccess() { }
            public void setDataFail() { }
        });
        H5WebActivity web = choose(game, pay(game, "PJT-41"), "微信支付");
        settle();
        List<String> events = new ArrayList<>();
        for (String form : StandInServer.received("sdk.submit_data.php")) {
            if (form.contains("role_id=pjt_role")) {
                // Reduces a form to "event_type/extra_info1/order_id". For example
                // "…&event_type=show_pay_dlg&…&extra_info1=show_success&…&order_id=&…" becomes
                // "show_pay_dlg/show_success/". This relies on the three fields appearing in that
                // order.
                events.add(form.replaceAll(".*&event_type=([^&]*).*&extra_info1=([^&]*).*&order_id=([^&]*).*", "$1/$2/$3"));
            }
        }
        // Exactly three events: the dialog shown and the way chosen, both with an empty order id,
        // and the order placed with the id the H5 page received.
        assertEquals(3, events.size());
        assertTrue(events.contains("show_pay_dlg/show_success/") && events.contains("select_pay_way/pay_wx/"));
        assertTrue(events.contains("place_order/order_success/" + web.getIntent().getStringExtra("orderId")));
    }

    /**
     * The init outcome is ignored; the tests only settle after init.
     */
    private final GameInitCallBack initCallBack = new GameInitCallBack() {
        public void initSuccess() { }
        public void initFail() { }
    };

    /** Init, then register a new account on the login screen and play without binding. */
    private Activity login(String name) throws Exception {
        // Any name works because it is registered fresh. The name is marked verified on the server
        // between registering and tapping btn_play. The method returns only after loginSuccess has
        // delivered a user id, with the game activity logged in.
        startServer();
        Activity game = newActivity();
        DYBSDK.initSDK(game, "1.0", initCallBack);
        settle();
        resetThrottle();
        final List<String> logins = new ArrayList<>();
        DYBSDK.login(game, "", new GameLoginCallBack() {
            public void loginSuccess(LoginResult result) { logins.add(result.getUserId()); }
            public void loginFail() { }
        });
        settle();
        DialogFragment screen = dialog(game, "userSwitchLoginDlg");
        type(screen, "et_user", name);
        type(screen, "et_pwd", "pjt123456");
        click(screen, "btn_register");
        StandInServer.setVerified(name, true);
        click(dialog(game, "newUserBindTipDlg"), "btn_play");
        waitUntil(() -> !logins.isEmpty());
        settle();
        return game;
    }

    private DialogFragment pay(Activity game, String orderId) throws Exception {
        // Returns the selection dialog, or null when the SDK refused before showing it.
        resetThrottle();
        DYBSDK.startPay(game, params(orderId), payCallBack);
        settle();
        return dialog(game, "selectPayDlg");
    }

    /**
     * Same start as pay(), but returns the latest AlertDialog, which in simulate mode is the
     * params dialog.
     */
    private AlertDialog simulate(Activity game, String orderId) throws Exception {
        resetThrottle();
        DYBSDK.startPay(game, params(orderId), payCallBack);
        settle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the row showing this way's name; the order's page opens in H5WebActivity. */
    private H5WebActivity choose(Activity game, DialogFragment dlg, String way) {
        // The click goes to the parent of the matching name view, the row itself. If no row
        // matches, nothing is clicked and no H5WebActivity intent is found, so the assertion below
        // cannot pass.
        LinearLayout rows = (LinearLayout) view(dlg, "ll_pay_way");
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(ResourceUtil.getid("tv_pay_way"));
            if (name != null && name.getText().toString().equals(way)) {
                ((View) name.getParent()).performClick();
            }
        }
        settle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent. The activity is built from that same intent
        // so its extras (payUrl, orderId) match what the SDK sent.
        return Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
    }

    private static Activity payScreen(Activity game, DybPayInfo info) {
        // The activity is built directly from the payInfo extra, without going through the SDK's
        // pay dialog.
        Intent intent = new Intent(game, H5PaySelectActivity.class).putExtra("payInfo", info);
        return Robolectric.buildActivity(H5PaySelectActivity.class, intent).setup().get();
    }

    /**
     * The same order every time, apart from its id. The assertions in
     * payAfterLoginIsReportedAsTheServerSays expect these exact values.
     */
    private static PayParams params(String orderId) {
        PayParams params = new PayParams();
        params.setOrderId(orderId);
        params.setMoney("6.00");
        params.setProductId("101");
        params.setProductName("60钻石");
        params.setServerId("s1");
        params.setRoleName("勇者");
        params.setRoleLevel("12");
        params.setCount(1);
        return params;
    }

    private static String toast() {
        // The latest toast is cleared after reading, so the next call cannot return stale text
        // from an earlier step.
        settle();
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private static String last(List<String> list) {
        // Throws on an empty list; callers use it only after a request has been made.
        return list.get(list.size() - 1);
    }
}
