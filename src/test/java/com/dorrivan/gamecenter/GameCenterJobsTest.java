/*
 * Drives DybSdkMatrix as a player would, against StandInServer on port 18080. Each test starts
 * from a fresh Activity and calls init. It then opens screens by tag, types into fields and clicks
 * buttons, waiting on toasts, dialogs or the logins list. Helpers build phone accounts directly
 * through UserAction. They also reset the two-second throttle before each login or exit.
 */
package com.dorrivan.gamecenter;

import static com.dorrivan.SdkTestSupport.click;
import static com.dorrivan.SdkTestSupport.dialog;
import static com.dorrivan.SdkTestSupport.type;
import static com.dorrivan.SdkTestSupport.view;
import static com.dorrivan.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrivan.SdkTestSupport;
import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.httptask.DybFindPwdInfoTask;
import com.dorrivan.gamecenter.sdk.httptask.DybUserPhoneRegisterTask;
import com.dorrivan.gamecenter.sdk.listener.DybSdkUserListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.pay.DybAdUtils;
import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.userment.DybUserInfo;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.USerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The game-centre jobs as a player meets them: DybSdkMatrix init, login, registration, binding, exit, find password. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterJobsTest {

    /**
     * Base address of StandInServer; the service addresses built by init are compared against it.
     */
    private static final String WEB = "http://127.0.0.1:18080/";

    /**
     * Each successful login adds "id token isFirstLogin". Tests split the entry on spaces, so "42
     * t1 false" gives id 42, a non-empty token and false.
     */
    private final List<String> logins = new ArrayList<>();
    private final DybSdkUserListener userListener = new DybSdkUserListener() {
        @Override
        public void onSuccess(long id, String token, boolean isFirstLogin) {
            logins.add(id + " " + token + " " + isFirstLogin);
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Starting is a no-op after the first test, while the Activity is new each time.
        SdkTestSupport.startServer();
        activity = SdkTestSupport.newActivity();
    }

    private void init() {
        DybSdkMatrix.init(activity, 1, null);
        // A non-empty saved IP shows that the IP query has answered, so init's background work is
        // done.
        waitUntil(() -> !USerUtil.getIp(activity).isEmpty());
    }

    private DialogFragment login() throws Exception {
        // Without the reset, a second login within two seconds would be dropped and no screen
        // would open.
        SdkTestSupport.resetThrottle();
        DybSdkMatrix.executeLogin(activity, userListener);
        SdkTestSupport.settle();
        DialogFragment signIn = dialog(activity, "signInDlg");
        // The history screen signInDlg appears when an account was saved before; otherwise the
        // account login screen opens.
        return signIn != null ? signIn : dialog(activity, "userSwitchLoginDlg");
    }

    private void clickAndWaitToast(DialogFragment d, String id, String toast) {
        // Clearing first keeps an older toast from satisfying the wait.
        ShadowToast.reset();
        click(d, id);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A phone-bound account made through UserAction, as the phone registration screen makes it. */
    private long phoneAccount(String phone, String pwd) {
        // Holds one result at a time. onFailed throws an AssertionError carrying the failure
        // object.
        final Object[] got = new Object[1];
        UserActionListener listener = new UserActionListener() {
            public void onSuccess(Object obj) {
                got[0] = obj;
            }

            public void onFailed(Object obj) {
                throw new AssertionError(obj);
            }
        };
        UserAction.onVerifyServer(activity, phone, listener);
        waitUntil(() -> got[0] != null);
        // The verify step yields a token string that registration must send back together with the
        // SMS code.
        String tokens = (String) got[0];
        // Cleared so the second wait sees registration's result, not the token.
        got[0] = null;
        UserAction.onRegisterServer(phone, pwd, tokens, StandInServer.lastCode(phone), listener);
        waitUntil(() -> got[0] != null);
        return ((DybUserInfo) got[0]).getId();
    }

    private void loginOnScreen(String name, String pwd) throws Exception {
        DialogFragment d = login();
        type(d, "et_user", name);
        type(d, "et_pwd", pwd);
        // Counting before the click lets the wait end on this login, not an earlier one.
        int before = logins.size();
        click(d, "btn_login");
        waitUntil(() -> logins.size() > before);
    }

    private boolean logged(String text) {
        // Matches a whole message under the UserAction tag, such as the activation feedback line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserAction")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initReadsManifestSavesIpAndSendsActivation() {
        init();
        // The app id and channel come from the test app's manifest meta-data.
        assertEquals("10001", DybCommonInfo.getCommonInfo().getAppId());
        assertEquals("1001", DybCommonInfo.getCommonInfo().getChannel());
        // The server runs locally, so the saved IP and the one DybAdUtils reports are both the
        // local address.
        assertEquals("127.0.0.1", USerUtil.getIp(activity));
        assertEquals("127.0.0.1", DybAdUtils.getIpAddressString(activity));
        assertTrue(logged("onFeedback convType:MOBILEAPP_ACTIVITE"));
        // A clean init shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // relative service addresses get DYB_SDK_WEB_URL once, however often init runs; absolute ones stay
        DybSdkMatrix.init(activity, 1, null);
        assertEquals(WEB + "login.php?", SdkUtil.loginWeb);
        assertEquals(WEB, SdkUtil.queryIpWeb);
        assertTrue(SdkUtil.authenticationWeb.startsWith("http://sdk1."));
    }

    /** A device that refuses the phone's id still inits; an IP query the server refuses reports a failure. */
    @Test
    public void initWithoutPhoneIdAndRefusedIpQuery() {
        // With phone-state reading refused, init must still finish and send the activation
        // feedback without a toast.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        init();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(logged("onFeedback convType:MOBILEAPP_ACTIVITE"));

        String queryIpWeb = SdkUtil.queryIpWeb;
        // Pointing the IP query at the login address gets a refusal, which must reach onFailed.
        SdkUtil.queryIpWeb = WEB + "login.php?";
        final List<Object> failed = new ArrayList<>();
        try {
            UserAction.onQueryIpAddr(new UserActionListener() {
                public void onSuccess(Object obj) {
                    throw new AssertionError(obj);
                }

                public void onFailed(Object obj) {
                    failed.add(obj);
                }
            });
            waitUntil(() -> !failed.isEmpty());
        } finally {
            // Restored in finally because queryIpWeb is static and later tests share it.
            SdkUtil.queryIpWeb = queryIpWeb;
        }
    }

    @Test
    public void initWithoutManifestSettingsToastsConfigurationError() {
        // Removing all meta-data leaves init nothing to read, so it toasts a configuration error
        // instead of starting.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = null;
        DybSdkMatrix.init(activity, 1, null);
        assertEquals("SDK初始化：AndroidManifest 配置错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLoginShowsLoginScreenTipOnWrongPasswordThenEntersAndAsksRealName() throws Exception {
        init();
        // The account exists before the screen opens, so the account login screen is expected, not
        // the history screen.
        long id = phoneAccount("13755000002", "right2");
        DialogFragment d = login();
        assertNotNull(dialog(activity, "userSwitchLoginDlg"));
        type(d, "et_user", "13755000002");
        type(d, "et_pwd", "wrong2");
        // A wrong password shows the tip and keeps the login screen, with no login reported.
        clickAndWaitToast(d, "btn_login", "账号或密码错误");
        assertNotNull(dialog(activity, "userSwitchLoginDlg"));
        assertTrue(logins.isEmpty());
        type(d, "et_pwd", "right2");
        click(d, "btn_login");
        // The account was never marked verified, so the right password leads to the real-name
        // page.
        waitUntil(() -> dialog(activity, "authenticationDlg") != null);
        WebView page = (WebView) view(dialog(activity, "authenticationDlg"), "web_view_auth");
        // the real-name page gets the account and password in a POST body, never in a loaded URL
        assertFalse(String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("pwd="));
        assertEquals(1, logins.size());
        String[] login = logins.get(0).split(" ");
        assertEquals(String.valueOf(id), login[0]);
        assertFalse(login[1].isEmpty());
        // isFirstLogin is false because the account was registered before this login.
        assertEquals("false", login[2]);
        assertNull(dialog(activity, "userSwitchLoginDlg"));
    }

    @Test
    public void nextLoginShowsHistoryAccountEntersOrSwitches() throws Exception {
        init();
        phoneAccount("13755000003", "pw3");
        // Marked verified so that login goes straight in without the real-name page.
        StandInServer.setVerified("13755000003", true);
        loginOnScreen("13755000003", "pw3");
        DialogFragment d = login();
        assertNotNull(dialog(activity, "signInDlg"));
        // The second login opens the history screen, which shows the last account.
        assertEquals("账号:13755000003", ((TextView) view(d, "tv_user")).getText().toString());
        click(d, "btn_enter");
        waitUntil(() -> logins.size() == 2);
        SdkTestSupport.settle();
        // Entering through history closes every dialog fragment.
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
        d = login();
        // Switch leaves the history screen for the account login screen.
        click(d, "btn_switch");
        assertNull(dialog(activity, "signInDlg"));
        assertNotNull(dialog(activity, "userSwitchLoginDlg"));
    }

    @Test
    public void phoneRegistrationAsksCodeAndPasswordThenEntersGame() throws Exception {
        init();
        String phone = "13755000004";
        DialogFragment d = login();
        type(d, "et_user", phone);
        // Requesting phone registration sends an SMS code, so StandInServer holds one for the
        // number.
        click(d, "btn_phone_register");
        waitUntil(() -> dialog(activity, "userPhoneRegisterDlg") != null);
        assertNotNull(StandInServer.lastCode(phone));
        DialogFragment reg = dialog(activity, "userPhoneRegisterDlg");
        // An empty code is refused first, then an empty password, each with its own tip.
        clickAndWaitToast(reg, "btn_sure", "请输入验证码");
        type(reg, "et_verify", StandInServer.lastCode(phone));
        clickAndWaitToast(reg, "btn_sure", "请输入密码");
        type(reg, "et_pwd", "pw4");
        click(reg, "btn_sure");
        waitUntil(() -> logins.size() == 1);
        // A freshly registered account logs in with isFirstLogin true.
        assertTrue(logins.get(0).endsWith(" true"));
        assertNull(dialog(activity, "userPhoneRegisterDlg"));
        // Reloading history from storage shows the phone and password saved as the newest entry.
        DataUtil.init();
        assertEquals(phone, DataUtil.getUserName(0));
        assertEquals("pw4", DataUtil.getUserPwd(0));
    }

    @Test
    public void accountRegistrationOffersBindingThenPlaysAndNextLoginGoesStraightIn() throws Exception {
        init();
        DialogFragment d = login();
        type(d, "et_user", "j5acct5");
        type(d, "et_pwd", "pw5");
        click(d, "btn_register");
        waitUntil(() -> dialog(activity, "newUserBindTipDlg") != null);
        DialogFragment tip = dialog(activity, "newUserBindTipDlg");
        // Account registration opens the bind tip naming the new account, which is not yet bound.
        assertEquals("账号:j5acct5", ((TextView) view(tip, "tv_user")).getText().toString());
        assertFalse(USerUtil.getUserBind(activity, "j5acct5"));

        click(tip, "btn_bind");
        DialogFragment bind = dialog(activity, "userBindPhoneDlg");
        type(bind, "et_phone", "13755000005");
        click(bind, "btn_identifying_code");
        waitUntil(() -> StandInServer.lastCode("13755000005") != null);
        type(bind, "et_verify", StandInServer.lastCode("13755000005"));
        // A correct SMS code binds the phone, closes the bind screen and records the binding for
        // the account.
        clickAndWaitToast(bind, "btn_bind", "绑定成功");
        assertNull(dialog(activity, "userBindPhoneDlg"));
        assertTrue(USerUtil.getUserBind(activity, "j5acct5"));

        // Play on the tip logs in as a first login and closes the tip.
        click(tip, "btn_play");
        waitUntil(() -> logins.size() == 1);
        assertTrue(logins.get(0).endsWith(" true"));
        assertNull(dialog(activity, "newUserBindTipDlg"));

        // The next login goes through history with isFirstLogin false, and the bind tip does not
        // come back.
        click(login(), "btn_enter");
        waitUntil(() -> logins.size() == 2);
        assertTrue(logins.get(1).endsWith(" false"));
        assertNull(dialog(activity, "newUserBindTipDlg"));
    }

    @Test
    public void exitAsksThenCancelsOrReportsAndExits() throws Exception {
        init();
        final int[] exits = new int[1];
        SdkTestSupport.resetThrottle();
        // The exit call shows a confirm dialog; the callback counts confirmed exits.
        DybSdkMatrix.executeExit(activity, () -> exits[0]++);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());
        // Cancel closes the dialog without calling the exit callback.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SdkTestSupport.settle();
        assertFalse(exit.isShowing());
        assertEquals(0, exits[0]);

        SdkTestSupport.resetThrottle();
        DybSdkMatrix.executeExit(activity, () -> exits[0]++);
        exit = ShadowAlertDialog.getLatestAlertDialog();
        // Confirm calls the callback once and sends the exit feedback.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SdkTestSupport.settle();
        assertEquals(1, exits[0]);
        assertTrue(logged("onFeedback convType:MOBILEAPP_EXIT"));
    }

    @Test
    public void findPasswordResetsWithSmsCodeAndOnlyNewPasswordLogsIn() throws Exception {
        init();
        String phone = "13755000007";
        phoneAccount(phone, "old7");
        final Object[] got = new Object[2];
        DybUserPhoneRegisterTask.DybUserInfoListener listener = new DybUserPhoneRegisterTask.DybUserInfoListener() {
            public void onGotUserInfo(DybUserInfo info) {
                got[1] = info;
            }

            public void onGotSmsVerify(String verifyToken) {
                got[0] = verifyToken;
            }
        };
        // The verify request goes to the find-password address. Its token and the SMS code then
        // authorise the reset.
        DybFindPwdInfoTask.newInstance().doFindPwdVerify(activity, WEB + "find_pwd.php?", phone, listener);
        waitUntil(() -> got[0] != null);
        // The new password holds &, + and #, which change meaning in a request if not encoded.
        // Logging in with it below shows it arrived intact.
        DybFindPwdInfoTask.newInstance().doResetPwd(activity, SdkUtil.findPwdConfirmWeb, "n&w+7#", (String) got[0],
                StandInServer.lastCode(phone), listener);
        waitUntil(() -> got[1] != null);
        // The reset answers with the account's user info, whose name is the phone.
        assertEquals(phone, ((DybUserInfo) got[1]).getName());

        DialogFragment d = login();
        type(d, "et_user", phone);
        type(d, "et_pwd", "old7");
        // The old password no longer works after the reset.
        clickAndWaitToast(d, "btn_login", "账号或密码错误");
        loginOnScreen(phone, "n&w+7#");
        assertEquals(1, logins.size());
    }

    @Test
    public void serverRefusalsShowTheirTipsAndKeepTheScreen() throws Exception {
        init();
        phoneAccount("13755000008", "pw8");
        DialogFragment d = login();
        type(d, "et_user", "13755000008");
        type(d, "et_pwd", "pw8");
        // Account registration refuses an existing name, and phone registration refuses a
        // registered phone, with no register screen opened.
        clickAndWaitToast(d, "btn_register", "账号已存在");
        clickAndWaitToast(d, "btn_phone_register", "该手机号已注册");
        assertNull(dialog(activity, "userPhoneRegisterDlg"));

        type(d, "et_user", "13755000009");
        click(d, "btn_phone_register");
        waitUntil(() -> dialog(activity, "userPhoneRegisterDlg") != null);
        DialogFragment reg = dialog(activity, "userPhoneRegisterDlg");
        type(reg, "et_verify", "x");
        type(reg, "et_pwd", "pw9");
        // A wrong code keeps the register screen open and reports no login.
        clickAndWaitToast(reg, "btn_sure", "验证码错误");
        assertNotNull(dialog(activity, "userPhoneRegisterDlg"));
        assertTrue(logins.isEmpty());
    }

    @Test
    public void historyKeepsNewestFirstWithEncodedPasswords() {
        init();
        // Empty history gives "" for any index.
        assertEquals("", DataUtil.getUserName(0));
        DataUtil.saveUser("j5a", "pwA1");
        DataUtil.saveUser("j5b", "pwB");
        // Saving an existing name again moves it to the front with its new password, instead of
        // adding a second entry.
        DataUtil.saveUser("j5a", "pwA2");
        assertEquals("j5a", DataUtil.getUserName(0));
        assertEquals("pwA2", DataUtil.getUserPwd(0));
        assertEquals("j5b", DataUtil.getUserName(1));
        assertEquals("pwB", DataUtil.getUserPwd(1));
        // Past the last entry the name is "" as well.
        assertEquals("", DataUtil.getUserName(2));
        String stored = activity.getSharedPreferences("dybUsers", 0).getAll().toString();
        // The stored preferences must not contain a password in plain form.
        assertFalse(stored.contains("pwB"));
    }
}
