/*
 * Runs the game-facing DYBSDK jobs against StandInServer under Robolectric: init, login, account
 * switch, role data, simulate-mode refusals, the logout/share/parise/invite/anti-addiction calls,
 * exit, lifecycle forwarding, DeviceUtil meta-data and DYBApplication start-up. One Game object
 * takes every callback and records its name in calls, so tests can assert exact sequences. init()
 * starts the server and inits with that Game, and registerAndPlay drives the login dialogs to a
 * loginSuccess. Uploads are read back through StandInServer.received. waitPosted only searches
 * requests after a count taken beforehand, so requests from earlier steps cannot satisfy the wait.
 */
package com.dorrivan.integrate;

import static com.dorrivan.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.userment.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.utils.USerUtil;
import com.dorrivan.integrate.api.IApplicationListener;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.*;
import com.dorrivan.integrate.callback.*;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.sdk.DYBGWSDK;
import com.dorrivan.integrate.util.DYBApplication;
import com.dorrivan.integrate.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import standin.StandInServer;

/** The jobs a game runs through DYBSDK, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IntegrationJobsTest {

    /** The game's side: every callback it receives, in order. */
    static class Game implements GameInitCallBack, GameLoginCallBack, GameSetDataBack, GameExitCallBack,
            GameLogoutCallback, GameShareCallBack, GamePariseCallBack, GameInviteCallBack,
            GameAntiAddictionCallBack, SDKSwitchCallBack {
        /**
         * Callback names in arrival order, for comparing whole sequences.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The last LoginResult delivered; tests read its token and user id after registerAndPlay.
         */
        LoginResult result;

        public void initSuccess() { calls.add("initSuccess"); }
        public void initFail() { calls.add("initFail"); }
        public void loginSuccess(LoginResult r) { result = r; calls.add("loginSuccess"); }
        public void loginFail() { calls.add("loginFail"); }
        public void setDataSuccess() { calls.add("setDataSuccess"); }
        public void setDataFail() { calls.add("setDataFail"); }
        public void didExit() { calls.add("didExit"); }
        public void cancelExit() { calls.add("cancelExit"); }
        public void onLogout() { calls.add("onLogout"); }
        public void shareSuccess() { calls.add("shareSuccess"); }
        public void shareFail() { calls.add("shareFail"); }
        public void shareCancel() { calls.add("shareCancel"); }
        public void pariseSuccess() { calls.add("pariseSuccess"); }
        public void pariseFail() { calls.add("pariseFail"); }
        public void pariseCancel() { calls.add("pariseCancel"); }
        public void inviteSuccess() { calls.add("inviteSuccess"); }
        public void inviteFail() { calls.add("inviteFail"); }
        public void inviteCancel() { calls.add("inviteCancel"); }
        public void doAntiAddiction() { calls.add("doAntiAddiction"); }
        public void onVerifiedSucc() { calls.add("onVerifiedSucc"); }
        public void onFail() { calls.add("onFail"); }
        public void doSwitch() { calls.add("doSwitch"); }
    }

    /** The proxy the app names in DYB_APPLICATION_PROXY_NAME. */
    public static class Proxy implements IApplicationListener {
        /**
         * Static, because the test never holds the proxy instance that receives these calls. It is
         * cleared before each use.
         */
        static final List<String> calls = new ArrayList<>();

        public void onProxyAttachBaseContext(Context base) { calls.add("attach"); }
        public void onProxyCreate() { calls.add("create"); }
        public void onProxyConfigurationChanged(Configuration config) { calls.add("config"); }
    }

    private final Game game = new Game();

    /**
     * The server is started first so init can reach it. settle lets initSuccess be recorded before
     * the caller asserts on calls.
     */
    private Activity init() throws Exception {
        startServer();
        Activity activity = newActivity();
        DYBSDK.initSDK(activity, game);
        settle();
        return activity;
    }

    /** On the login screen: registers the account, then enters the game from the bind tip. */
    private void registerAndPlay(Activity activity, String name) {
        // Each dialog appears asynchronously, so every step waits for it. The method returns once
        // loginSuccess is recorded, which means game.result is set.
        waitUntil(() -> dialog(activity, "userSwitchLoginDlg") != null);
        DialogFragment login = dialog(activity, "userSwitchLoginDlg");
        type(login, "et_user", name);
        type(login, "et_pwd", "pw" + name);
        click(login, "btn_register");
        waitUntil(() -> dialog(activity, "newUserBindTipDlg") != null);
        click(dialog(activity, "newUserBindTipDlg"), "btn_play");
        waitUntil(() -> game.calls.contains("loginSuccess"));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits until a request to path, sent after the first `from`, holds every text. */
    private static void waitPosted(String path, int from, String... texts) {
        // Math.min keeps a stale count from breaking subList. For example, from=3 with only 2
        // requests gives subList(2,2), which is empty, so the wait goes on. All texts must appear
        // in one and the same form.
        waitUntil(() -> {
            List<String> all = StandInServer.received(path);
            return all.subList(Math.min(from, all.size()), all.size()).stream()
                    .anyMatch(form -> List.of(texts).stream().allMatch(form::contains));
        });
    }

    /**
     * One fixed role, varying only the submit type. Level "7" is what the ReYunGame login log is
     * matched against.
     */
    private static SubmitExtraDataParams role(int type) {
        SubmitExtraDataParams params = new SubmitExtraDataParams();
        params.setSubmitType(type);
        params.setServerId("s1");
        params.setServerName("一区");
        params.setRoleId("t4r1");
        params.setRoleName("t4勇者");
        params.setRoleLevel("7");
        return params;
    }

    @Test
    public void initReadsManifestAsksIpAndPostsSubmitInit() throws Exception {
        startServer();
        // Counted before init, so the wait below only accepts a submitInit posted by this init.
        int inits = StandInServer.received("api/submitInit").size();
        Activity activity = init();

        assertEquals(Collections.singletonList("initSuccess"), game.calls);
        assertEquals("10001", DybCommonInfo.getCommonInfo().getAppId().trim());
        // The address comes back from the server asynchronously, so the test waits until
        // USerUtil.getIp returns it.
        waitUntil(() -> "127.0.0.1".equals(USerUtil.getIp(activity)));
        assertTrue(logs("sdk").contains("gameId=10001"));
        waitPosted("api/submitInit", inits, "appId=10001", "sign=");
        // the log key only signs: no upload carries it
        assertTrue(StandInServer.received("api/submitInit").stream().noneMatch(form -> form.contains("dybsamplelogkey")));
    }

    @Test
    public void loginGivesGameTheTokenTheServerIssued() throws Exception {
        Activity activity = init();
        resetThrottle();
        DYBSDK.login(activity, "", game);
        registerAndPlay(activity, "t4login");

        LoginResult result = game.result;
        // The token handed to the game must be one the server issued in an api/login exchange, and
        // no login form may carry the log key.
        waitPosted("api/login", 0, result.getToken(), "appId=10001");
        assertTrue(StandInServer.received("api/login").stream().noneMatch(form -> form.contains("dybsamplelogkey")));
        assertTrue(result.getUserId().matches("\\d+"));
        assertEquals("1", result.getAdvChannel());
        assertEquals("10001", result.getAppId());
    }

    @Test
    public void tokenServerNeverIssuedReachesLoginFail() throws Exception {
        Activity activity = init();
        resetThrottle();
        DYBSDK.login(activity, "", game);
        // Feeding UserManager a token the server never issued must end in loginFail with a
        // login-failed toast.
        UserManager.getInstance().login("{\"user_id\":10001,\"tokens\":\"t4madeup\"}", activity);
        waitUntil(() -> game.calls.contains("loginFail"));

        assertFalse(game.calls.contains("loginSuccess"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));

        game.calls.clear();
        // With the server stopped, the same path also reaches loginFail. The server restarts on
        // the same port in finally for later tests.
        StandInServer.stop();
        try {
            UserManager.getInstance().login("{\"user_id\":10001,\"tokens\":\"t4down\"}", activity);
            waitUntil(() -> game.calls.contains("loginFail"));
        } finally {
            StandInServer.start(18080);
        }
    }

    @Test
    public void switchAccountReportsToItsOwnCallback() throws Exception {
        Activity activity = init();
        Game listener = new Game();
        // A separate Game object listens for switches, so a doSwitch can only be seen in its own
        // calls list.
        DYBSDK.switchListener(activity, listener);
        resetThrottle();
        DYBSDK.switchAccount(activity, game);
        registerAndPlay(activity, "t4switch");
        SDKHelper.doSwitch();

        assertEquals(Collections.singletonList("doSwitch"), listener.calls);
        assertNotNull(game.result.getToken());
    }

    @Test
    public void roleDataOfEachTypeIsPostedAndTrackedOnEnter() throws Exception {
        Activity activity = init();
        resetThrottle();
        DYBSDK.login(activity, "", game);
        registerAndPlay(activity, "t4role");
        // Counted once after login; each wait then finds its own post by its distinct submitType.
        int posted = StandInServer.received("api/submitGameUserInfo").size();
        for (int type = 1; type <= 4; type++) {
            game.calls.clear();
            DYBSDK.setData(activity, role(type), game);
            // setDataSuccess is checked right away with no settle, so it arrives within the
            // setData call itself.
            assertEquals("setDataSuccess", game.calls.get(0));
            waitPosted("api/submitGameUserInfo", posted, "submitType=" + type, "roleId=t4r1");
        }

        assertEquals("t4勇者", DybSdkMatrix.mRoleBean.getRoleName());
        // Across all four submit types, the ReYunGame login line for this user at level 7 is
        // logged exactly once.
        int logins = 0;
        for (String message : logs("ReYunGame")) {
            logins += message.startsWith("login account=" + game.result.getUserId() + " level=7") ? 1 : 0;
        }
        assertEquals(1, logins);
    }

    @Test
    public void simulateModeRefusesMissingRoleFieldAndPayRefusesMissingField() throws Exception {
        Activity activity = init();
        Field field = SDKConfigData.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties config = (Properties) field.get(SDKDYB.getInstance().getSDKParams());
        // Type 3 with an empty roleLevel. Simulate mode is on only for the setData call and is put
        // back in finally, because the Properties belong to the shared SDKDYB instance.
        SubmitExtraDataParams params = role(3);
        params.setRoleLevel("");
        config.setProperty("isSimulate", "true");
        try {
            DYBSDK.setData(activity, params, game);
        } finally {
            config.setProperty("isSimulate", "false");
        }
        settle();
        assertEquals("参数roleLevel不能为空！", ShadowToast.getTextOfLatestToast());

        PayParams pay = new PayParams();
        pay.setOrderId("t4order");
        // An order with only an id and no callback is refused with the missing-money toast.
        DYBSDK.startPay(activity, pay, null);
        settle();
        assertEquals("参数money不能为空！", ShadowToast.getTextOfLatestToast());
        // Neither refusal produced a setData callback.
        assertTrue(game.calls.stream().noneMatch(call -> call.startsWith("setData")));
    }

    @Test
    public void logoutExtrasAndExit() throws Exception {
        // Without a login, logout still reports onLogout. Share, parise and invite each report
        // their Fail callback, anti-addiction reports onFail, and all of them arrive in call
        // order.
        Activity activity = init();
        DYBSDK.logout(activity, game);
        DYBSDK.share(activity, new ShareParams(), game);
        DYBSDK.parise(activity, new PariseParams(), game);
        DYBSDK.invite(activity, new InviteParams(), game);
        DYBSDK.antiAddiction(activity, game);
        assertFalse(DYBSDK.isLoginByQQ());
        assertEquals(List.of("initSuccess", "onLogout", "shareFail", "pariseFail", "inviteFail", "onFail"), game.calls);

        resetThrottle();
        DYBSDK.exit(activity, game);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());
        // The positive exit button finishes the activity and kills this process, which
        // ShadowProcess records.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleReachesTheChannelListener() throws Exception {
        Activity activity = init();
        DYBSDK.onStart();
        DYBSDK.onResume();
        DYBSDK.onPause();
        DYBSDK.onStop();
        DYBSDK.onResume();
        // While the process counts as foreground, no heartbeat is logged.
        assertFalse(logs("ReYunGame").stream().anyMatch(m -> m.startsWith("heartbeat")));

        // Listing this process as cached makes the calls that follow log a heartbeat.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        DYBSDK.onStop();
        DYBSDK.onRestart();
        DYBSDK.onResume();
        DYBSDK.onDestroy();
        assertTrue(logs("ReYunGame").contains("heartbeat Activity"));
        // The four TeaAgent messages after its first one. Only onResume and onPause are forwarded
        // there; onStart, onStop, onRestart and onDestroy add nothing.
        assertEquals(List.of("onResume Activity", "onPause Activity", "onResume Activity", "onResume Activity"),
                logs("TeaAgent").subList(1, 5));
        assertTrue(logs(DYBGWSDK.TAG).contains("onDestroy is repeat activity!"));

        // onCreate leaves the activity alone, unless its intent carries
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT, in which case it finishes it.
        DYBSDK.onCreate(null);
        assertFalse(activity.isFinishing());
        activity.getIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        DYBSDK.onCreate(null);
        assertTrue(activity.isFinishing());
    }

    /** A meta-data value set at run time is read back; only null and "" count as empty. */
    @Test
    public void deviceUtilMetaDataAndEmptyCheck() {
        Context context = RuntimeEnvironment.getApplication();
        // An unknown key yields "metaDataNotFound" rather than null.
        assertEquals("metaDataNotFound", DeviceUtil.getMetaData(context, "t4Set"));
        DeviceUtil.setMetaData("t4Set", "v1", context);
        assertEquals("v1", DeviceUtil.getMetaData(context, "t4Set"));
        assertEquals("1", DeviceUtil.getMetaData(context, "DYB_SDK_PLATFORM"));

        assertTrue(DeviceUtil.isNullOrEmpty(null));
        assertTrue(DeviceUtil.isNullOrEmpty(""));
        assertFalse(DeviceUtil.isNullOrEmpty("a"));
    }

    @Test
    public void applicationLoadsConfigAndProxyAndLogsCrashes() throws Exception {
        Context base = RuntimeEnvironment.getApplication();
        assertTrue(base instanceof DYBApplication);
        // The proxy class name goes into the package's meta-data, where DYBApplication looks up
        // DYB_APPLICATION_PROXY_NAME.
        shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName())
                .applicationInfo.metaData.putString("DYB_APPLICATION_PROXY_NAME", Proxy.class.getName());
        // The SDKDYB singleton is saved and nulled so onCreate must build and load the config
        // again. It is put back in finally together with the original crash handler.
        Field instance = SDKDYB.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object sdk = instance.get(null);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Proxy.calls.clear();
        instance.set(null, null);
        List<Throwable> passedOn = new ArrayList<>();
        // A recording handler is installed before the application starts, so the one
        // DYBApplication installs passes crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
        try {
            DYBApplication app = new DYBApplication();
            app.attachBaseContext(base);
            app.onCreate();
            assertEquals("10001", SDKDYB.getInstance().getSDKParams().getValue("appId"));
            // Calls whichever handler DYBApplication left in place; it must log the crash under
            // DYB_SDK and then hand it on.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("t4 crash"));
        } finally {
            instance.set(null, sdk);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of("attach", "create"), Proxy.calls);
        assertTrue(logs("DYB_SDK").stream().anyMatch(m -> m.contains("IllegalStateException: t4 crash")));
        // the crash goes on to the handler that was there before, which ends the process
        assertEquals("t4 crash", passedOn.get(0).getMessage());
    }
}
