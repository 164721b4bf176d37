package com.u8.sdk;

import static com.dorrivan.SdkTestSupport.click;
import static com.dorrivan.SdkTestSupport.dialog;
import static com.dorrivan.SdkTestSupport.resetThrottle;
import static com.dorrivan.SdkTestSupport.settle;
import static com.dorrivan.SdkTestSupport.type;
import static com.dorrivan.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorrivan.SdkTestSupport;
import com.dorrivan.example.U8Host;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.userment.DybUserInfo;
import com.dorrivan.integrate.api.UserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/**
 * The U8 plug-in's jobs, each tried as a U8 host tries it: the example's host (U8Host) starts the
 * plug-in on a game Activity and records what the plug-in reports through IU8SDKListener.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyiboUserTest {

    private Activity activity;
    /**
     * host.results holds each listener call as a string such as "onResult 4 token=…", in arrival
     * order; tests compare whole lists, so any extra or reordered report fails them.
     */
    private U8Host host;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        activity = SdkTestSupport.newActivity();
        host = new U8Host();
    }

    @Test
    public void initThenPay() {
        U8SDK.getInstance().init(new SDKParams(Collections.singletonMap("isDebug", "0")));
        U8SDK.getInstance().setSDKListener(host);
        // In the U8SDK stub, onCreate calls the one registered IActivityCallback without a null
        // check. Later in this test, U8SDK.onCreate sets isInited; that shows this constructor
        // registered the plug-in's callback, since without one onCreate would throw
        // NullPointerException.
        new DiyiboUser(activity);
        // Paying before onCreate has run gives code 11 with an empty message, and DiyiboSDK stays
        // uninited.
        host.pay(activity, order());
        assertEquals(Collections.singletonList("onResult 11 "), host.results);
        assertFalse(DiyiboSDK.getInstance().isInited());

        U8SDK.getInstance().onCreate();
        assertTrue(DiyiboSDK.getInstance().isInited());
        assertEquals(activity, DybSdkMatrix.getActivty());
    }

    @Test
    public void login() throws Exception {
        host.start(activity);
        assertFalse(DiyiboSDK.getInstance().isLogined());
        resetThrottle();
        host.user.login();
        enter("u8login" + System.nanoTime());
        // Both reports arrive only after login returns, so the test waits for two entries before
        // comparing them.
        waitUntil(() -> host.results.size() >= 2);
        // The token is read only after the reports arrive, because both expected strings must
        // carry the token the login produced.
        String token = UserManager.getInstance().getToken();
        assertEquals(List.of("onResult 4 token=" + token, "onLoginResult " + token), host.results);
        assertTrue(DiyiboSDK.getInstance().isLogined());
    }

    /** No network: code 0 and no login screen; a token the integration server did not issue: 5, then onLogout. */
    @Test
    public void loginFailures() throws Exception {
        host.start(activity);
        // The original NetworkInfo is kept so it can be restored; setting the active network to
        // null makes SDKTools.isNetworkAvailable return false, because it requires a non-null,
        // connected NetworkInfo.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        resetThrottle();
        host.user.login();
        settle();
        assertEquals(List.of("onResult 0 The network now is unavailable"), host.results);
        assertNull(dialog(activity, "userSwitchLoginDlg"));

        shadowOf(manager).setActiveNetworkInfo(network);
        // The offline report is cleared, so the next assertion sees only the reports of the second
        // login.
        host.results.clear();
        host.user.login();
        settle();
        assertNotNull(dialog(activity, "userSwitchLoginDlg"));
        DybUserInfo forged = new DybUserInfo();
        forged.setId(1L);
        forged.setTokens("forged");
        DybSdkMatrix.onUserLoginSuccess(forged, false);
        waitUntil(() -> host.results.size() >= 2);
        assertEquals(List.of("onResult 5 ", "onLogout"), host.results);
    }

    @Test
    public void switchLogin() throws Exception {
        host.start(activity);
        resetThrottle();
        host.user.switchLogin();
        enter("u8switch" + System.nanoTime());
        waitUntil(() -> host.results.size() >= 2);
        String token = UserManager.getInstance().getToken();
        assertEquals(List.of("onResult 4 token=" + token, "onSwitchAccount " + token), host.results);
    }

    /** Every key it reads goes on to the log server; one key missing stops the submission and is only logged. */
    @Test
    public void submitExtraData() throws Exception {
        loggedIn("u8submit");
        JSONObject data = new JSONObject().put("roleLevel", "3").put("roleId", "r1").put("roleName", "u8role")
                .put("vipLevel", "2").put("moneyNum", "50").put("zoneName", "zoneA").put("zoneId", "7")
                .put("corpsName", "guild").put("roleCreateTime", "1700000000").put("type", "enterServer");
        // The server's log keeps requests from earlier tests, so the current count is taken first,
        // and get(sent) below is the first request this call adds.
        int sent = StandInServer.received("api/submitGameUserInfo").size();
        host.user.submitExtraData(data);
        waitUntil(() -> StandInServer.received("api/submitGameUserInfo").size() > sent);
        String form = StandInServer.received("api/submitGameUserInfo").get(sent);
        // These pairs trace the key mapping: roleLevel 3 goes out as level=3, moneyNum 50 as
        // roleBalance=50, zoneName and zoneId as thirdGameZoneName and thirdGameZoneId, corpsName
        // as guildName, and type "enterServer" as submitType=1.
        for (String field : new String[]{"roleName=u8role", "roleId=r1", "level=3", "vipLevel=2", "roleBalance=50",
                "thirdGameZoneName=zoneA", "thirdGameZoneId=7", "guildName=guild", "submitType=1"}) {
            assertTrue(field + " in " + form, form.contains(field));
        }

        // With corpsName gone, exactly one report naming that key is expected, and the request
        // count must stay at sent + 1, proving no second form went out.
        data.remove("corpsName");
        host.results.clear();
        host.user.submitExtraData(data);
        settle();
        assertEquals(1, host.results.size());
        assertTrue(host.results.get(0), host.results.get(0).contains("corpsName"));
        assertEquals(sent + 1, StandInServer.received("api/submitGameUserInfo").size());
    }

    @Test
    public void pay() throws Exception {
        loggedIn("u8pay");
        resetThrottle();
        host.pay(activity, order());
        // The pay-method dialog opens asynchronously, so the test waits for it before checking
        // that the server was asked for the available pay ways.
        waitUntil(() -> dialog(activity, "selectPayDlg") != null);
        assertTrue(StandInServer.received("sdk.check_payway.php").size() > 0);
    }

    @Test
    public void logout() throws Exception {
        loggedIn("u8logout");
        host.user.logout();
        settle();
        assertEquals(List.of("onLogout"), host.results);
    }

    @Test
    public void exit() throws Exception {
        host.start(activity);
        resetThrottle();
        host.user.exit();
        settle();
        // Robolectric's shadow records the most recent AlertDialog; the exit call must leave it
        // showing with the confirmation text, which asks whether to quit the game.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());
    }

    @Test
    public void isSupportMethod() {
        DiyiboUser user = new DiyiboUser(activity);
        for (String name : new String[]{"login", "pay", "logout", "switchLogin", "exit"}) {
            assertTrue(name, user.isSupportMethod(name));
        }
        // submitExtraData is reported as unsupported, although the submitExtraData test shows that
        // calling it still sends the role data to the server.
        assertFalse(user.isSupportMethod("submitExtraData"));
        assertFalse(user.isSupportMethod("showAccountCenter"));
    }

    /** The classes of a package under the classpath root, on any system; none for a package that isn't there. */
    @Test
    public void packageUtilListsClassNames() {
        // The package scan must find this very test class, so its result is checked against a
        // class known to be on the classpath.
        assertTrue(PackageUtil.getClassNames("com.u8.sdk").contains(DiyiboUserTest.class.getName()));
        assertTrue(PackageUtil.getClassNames("com.u8.sdk.none").isEmpty());
    }

    private void loggedIn(String prefix) throws Exception {
        host.start(activity);
        resetThrottle();
        host.user.login();
        enter(prefix + System.nanoTime());
        // The wait is for the onLoginResult with the current token, rather than for a count, so
        // the earlier onResult 4 report alone cannot end it; clearing afterwards leaves the caller
        // an empty list.
        waitUntil(() -> host.results.contains("onLoginResult " + UserManager.getInstance().getToken()));
        host.results.clear();
    }

    /** Registers an account on the login screen, then enters the game from the bind tip. */
    private void enter(String uname) {
        // Each dialog is looked up again before every action, because the helper finds it by name
        // on the Activity rather than holding a reference.
        waitUntil(() -> dialog(activity, "userSwitchLoginDlg") != null);
        type(dialog(activity, "userSwitchLoginDlg"), "et_user", uname);
        type(dialog(activity, "userSwitchLoginDlg"), "et_pwd", "pw123456");
        click(dialog(activity, "userSwitchLoginDlg"), "btn_register");
        waitUntil(() -> dialog(activity, "newUserBindTipDlg") != null);
        // The account is marked verified on the server before btn_play is clicked, so it is
        // already verified when entering the game is handled.
        StandInServer.setVerified(uname, true);
        click(dialog(activity, "newUserBindTipDlg"), "btn_play");
    }

    private static PayParams order() {
        PayParams order = new PayParams();
        order.setOrderID("u8order" + System.nanoTime());
        order.setExtension("1");
        // The price 6 with ratio 10 gives 6 × 10 = 60, which matches the 60 units named in the
        // product name.
        order.setPrice(6);
        order.setProductName("60元宝");
        order.setRatio(10);
        order.setServerId("7");
        order.setRoleId("r1");
        order.setRoleName("u8role");
        order.setRoleLevel(3);
        order.setVip("2");
        order.setCorpsName("guild");
        return order;
    }
}
