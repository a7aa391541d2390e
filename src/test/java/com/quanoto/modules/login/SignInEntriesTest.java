/*
 * Robolectric tests drive the app's sign-in and auth entry points: Yixin share replies and
 * register broadcasts, auth deep links, the transparent and third-party auth pages, login-status
 * broadcasts, the old mail login form, the AliLang login pages and the board's AliLang check.
 * Tests that need network replies start a loopback HTTP server with serveGateway, point the static
 * ApiHosts fields at it, then poll with heard or waitFor, idling the main looper between sleeps so
 * callbacks posted from worker threads run. Static state such as ApiHosts, NEConfig and the
 * LoginConfig hook is shared across tests, so each test that changes it restores it in a finally
 * block.
 */
package com.quanoto.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.quanoto.R;
import com.obravex.alilang.login.LoginConfig;
import com.obravex.alilang.login.auth.SecondAuthActivity;
import com.obravex.alilang.login.exchange.PublicAccountActivity;
import com.obravex.alilang.login.network.api.NetworkClient;
import com.taobao.databoard.IDataboardAuthResultCallback;
import com.taobao.databoard.auth.AliLangLogin;
import com.taobao.databoard.auth.AlilangSuccessActivity;
import com.taobao.databoard.session.SessionCallback;
import com.taobao.databoard.session.SessionUtil;
import com.quanoto.modules.account.login.UserInfoStore;
import com.quanoto.modules.push.pushservice.PushBindManager;
import com.quanoto.modules.account.login.LoginWebviewActivity;
import com.quanoto.modules.account.login.OldLoginActivity;
import com.quanoto.modules.net.ApiHosts;
import com.sun.net.httpserver.HttpServer;
import com.netease.loginapi.NEConfig;
import com.quanoto.spring.ui.login.ThirdPartLoginActivity;
import com.quanoto.modules.account.AccountState;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.jsbridge.event.TransparentAuthActivity;
import com.quanoto.modules.boot.init.QuanotoAuthActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.webview.WebviewActivity;
import com.quanoto.yxapi.YXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.message.UnreadMessageUpdater;
import net.quatetia.HttpsDebugSwitch;

import app.util.ActivityStack;
import app.util.PreferenceUtils;
import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;
import im.yixin.sdk.api.YXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class SignInEntriesTest {

    /**
     * Every test builds its intents, reads its strings and takes its shadows from this one
     * Robolectric application.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void yixinsAnswerToAShareIsToastedAndHandedToTheSharePage() {
        // The entry page reads this id back out of preferences and echoes it in its result
        // broadcast, as the check on share_transaction below shows.
        PreferenceUtils.saveString("share_transaction", "webpage1");
        // the page that shared stays under the entry page, which toasts over it
        ActivityStack.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // With reply type 1 and error code 0 the page takes the path asserted below: the alk toast
        // and share_result true.
        Intent answer = new Intent(app(), YXEntryActivity.class).putExtra("yx_resp_type", 1).putExtra("yx_err_code", 0);
        YXEntryActivity page = Robolectric.buildActivity(YXEntryActivity.class, answer).create().get();
        // Toasts and broadcasts are posted to the main looper, so they are not visible until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.alk), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // Only the newest broadcast is checked, because earlier work in the same application may
        // already have queued others.
        Intent result = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals("com.quanoto.share_action_result", result.getAction());
        assertEquals("webpage1", result.getStringExtra("share_transaction"));
        assertTrue(result.getBooleanExtra("share_result", false));

        // The same intent is reused with only the error code changed, and the latest toast then
        // switches to alm.
        answer.putExtra("yx_err_code", -2);
        Robolectric.buildActivity(YXEntryActivity.class, answer).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.alm), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yixinAnnouncingItselfRegistersTheApp() {
        // setPackage confines the broadcast to this app's receivers, so the query and the send
        // below reach only the app's own manifest entries.
        Intent refresh = new Intent(YXAPIBaseBroadcastReceiver.ACTION_REFRESH_YXAPP).setPackage(app().getPackageName());
        List<android.content.pm.ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(refresh, 0);
        // The first receiver resolved for the refresh action has to be AppRegister.
        assertEquals("com.quanoto.yxapi.AppRegister", receivers.get(0).activityInfo.name);
        PackageInfo yixin = new PackageInfo();
        yixin.packageName = "im.yixin";
        // The receiver acts only if a package named im.yixin is present, so one is installed into
        // the shadow package manager first.
        shadowOf(app().getPackageManager()).installPackage(yixin);
        app().sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        boolean registered = false;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            // The |= keeps the flag set once any broadcast matches, so a single register broadcast
            // aimed at im.yixin is enough.
            registered |= YXAPIFactory.ACTION_REGISTER_APP.equals(sent.getAction()) && "im.yixin".equals(sent.getPackage());
        }
        assertTrue(registered);
    }

    @Test
    public void anAuthLinkThatIsNotTheAppsOwnOpensTheHomePage() {
        // The link uses an https scheme instead of kaolaauth, so even with action and openurl
        // present the page falls back to MainActivity.
        Intent link = new Intent(app(), QuanotoAuthActivity.class)
                .setData(Uri.parse("https://m.example/auth?action=1&openurl=https%3A%2F%2Fm.example%2Fo"));
        QuanotoAuthActivity page = Robolectric.buildActivity(QuanotoAuthActivity.class, link).create().get();
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A launch with no data at all takes the same fallback to MainActivity.
        page = Robolectric.buildActivity(QuanotoAuthActivity.class, new Intent(app(), QuanotoAuthActivity.class)).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAuthLinkOpensItsPageOnlyOnTheAppsOwnHost() {
        // Decoded, openurl points at m.shop.example, and on the kaolaauth scheme that host opens a
        // WebviewActivity.
        Intent link = new Intent(app(), QuanotoAuthActivity.class)
                .setData(Uri.parse("kaolaauth://auth?action=1&appid=7&openurl=https%3A%2F%2Fm.shop.example%2Fo"));
        QuanotoAuthActivity page = Robolectric.buildActivity(QuanotoAuthActivity.class, link).create().get();
        assertEquals(WebviewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The same link whose openurl host is m.example goes to MainActivity instead, so the
        // page's choice depends on the decoded openurl host.
        link.setData(Uri.parse("kaolaauth://auth?action=1&appid=7&openurl=https%3A%2F%2Fm.example%2Fo"));
        page = Robolectric.buildActivity(QuanotoAuthActivity.class, link).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTransparentAuthPageAnswersItsCallerThatNoSignInCameOfIt() {
        // The app initializer runs before the clock is advanced and the caller is launched.
        AppInitializer.init();
        // a while after the start, as a tap comes (the channels refuse taps closer than 3 s)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // launchActivity starts the page for a result, so the caller's shadow records the intent
        // and the test builds the page from it.
        TransparentAuthActivity.launchActivity(caller, 2, 7);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Login type 2 has to arrive as the LOGIN_TYPE extra.
        assertEquals(2, started.getIntExtra(TransparentAuthActivity.LOGIN_TYPE, -1));
        TransparentAuthActivity page = Robolectric.buildActivity(TransparentAuthActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        // The cancel result carries result false and an empty ursToken, not a missing one, and
        // weixinAuthInProgress must be cleared afterwards.
        assertEquals(false, shadowOf(page).getResultIntent().getBooleanExtra("result", true));
        assertEquals("", shadowOf(page).getResultIntent().getStringExtra("ursToken"));
        assertEquals(false, AccountState.weixinAuthInProgress);

        // A bare intent without the login extras is also cancelled.
        page = Robolectric.buildActivity(TransparentAuthActivity.class,
                new Intent(app(), TransparentAuthActivity.class)).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void theThirdPartyPageAsksUrsToSetUpThenOpensThePlatformsSignIn() {
        // Resetting NEConfig leaves URS unconfigured, which is the state the first half of the
        // test needs.
        NEConfig.reset();
        Intent qq = new Intent(app(), ThirdPartLoginActivity.class).putExtra("thirdpart", "tencent_qq");
        ThirdPartLoginActivity page = Robolectric.buildActivity(ThirdPartLoginActivity.class, qq).setup().get();
        // For tencent_qq the title bar shows the qq_login string.
        assertEquals(page.getString(R.string.qq_login),
                ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        // URS can't be set up here: the page says so and closes without a sign-in
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        // With an id, a key and init marked done, the page can build its URS connect URL; the id
        // app1 shows up as the id parameter below.
        NEConfig.setId("app1");
        NEConfig.setKey("00");
        NEConfig.newInitDone();
        try {
            page = Robolectric.buildActivity(ThirdPartLoginActivity.class, qq).setup().get();
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.third_login_container)).getChildAt(0);
            assertEquals("https://reg.163.com/outerLogin/oauth2/connect.do?target=1&id=app1"
                    + "&url=http%3A%2F%2Fwww.shop.example%2Fsuccess&url2=http%3A%2F%2Fwww.shop.example%2Ffailed"
                    + "&display=mobile&product=your_product_id", shadowOf(web).getLastLoadedUrl());
            // When the webview is sent to the failure URL, the client takes over the load by
            // returning true, finishes the page and returns result failed.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/failed"));
            assertTrue(page.isFinishing());
            assertEquals("failed", shadowOf(page).getResultIntent().getStringExtra("result"));
        } finally {
            // The reset in finally keeps later tests from seeing the configured id and key.
            NEConfig.reset();
        }
    }

    /** A local server standing in for the gateway; records the path of each request. */
    private static HttpServer serveGateway(List<String> served) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so one handler records and answers all requests.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The path is recorded before the reply goes out, so a poller may see it even while
            // the client is still reading.
            served.add(path);
            // Only /api/user gets a user body, with nickname Ann, VIP flag and cart count 3; every
            // other path gets an empty object.
            String body = "/api/user".equals(path)
                    ? "{\"nickName\":\"Ann\",\"userName\":\"ann@mail.test\",\"isVip\":true,\"cartGoodsNum\":3}" : "{}";
            // Every reply is wrapped as code 0 with the body, for example {"code":0,"body":{}} for
            // any path other than /api/user.
            byte[] bytes = ("{\"code\":0,\"body\":" + body + "}").getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as Content-Length, which lets the client read the body
            // without waiting for the connection to close.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // ApiHosts fields are static and now point at this server, so callers must save the old
        // values first and restore them.
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiHosts.spHost = ApiHosts.gatewayHost;
        HttpsDebugSwitch.setDebugSwitch(1);
        return server;
    }

    /**
     * The loop runs at most 100 rounds of 50 ms, about 5 seconds, and idles the main looper each
     * round so main-thread callbacks that start the next request can run.
     */
    private static boolean heard(List<String> served, String path) throws InterruptedException {
        for (int i = 0; i < 100 && !served.contains(path); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is checked once more after the loop, so a timeout returns false and the
        // caller's assertion fails instead of hanging.
        return served.contains(path);
    }

    @Test
    public void theLoginStatusBroadcastMakesTheStartServicesListenerRefreshTheMessageCounts() throws Exception {
        // The server thread appends while the test thread reads, which is why a copy-on-write list
        // is used.
        List<String> served = new CopyOnWriteArrayList<>();
        // The current hosts are saved here because serveGateway overwrites them.
        String savedHost = ApiHosts.gatewayHost;
        String savedSpHost = ApiHosts.spHost;
        HttpServer server = serveGateway(served);
        try {
            Intent status = new Intent("com.quanoto.ACTION_LOGIN_STATUS").setPackage(app().getPackageName());
            // A broadcast with login_status false must trigger no request.
            app().sendBroadcast(new Intent(status).putExtra("login_status", false));
            shadowOf(Looper.getMainLooper()).idle();
            // The 200 ms sleep gives worker threads a chance to send a request before the test
            // asserts that none arrived.
            Thread.sleep(200);
            assertTrue(served.isEmpty());
            // as spring's login page sends it
            app().sendBroadcast(new Intent(status).putExtra("login_status", true)
                    .putExtra("login_trigger", "login_trigger_message_center"));
            // A logged-in status with the message-center trigger must end in a request to the
            // unread message box path.
            assertTrue(heard(served, UnreadMessageUpdater.PATH_MESSAGE_BOX));
        } finally {
            ApiHosts.gatewayHost = savedHost;
            ApiHosts.spHost = savedSpHost;
            server.stop(0);
        }
    }

    @Test
    public void theOldLoginPageTakesOnlyAMailAccountAndShowsTheHelpLinkWhenUrsRefusesIt() {
        OldLoginActivity page = Robolectric.buildActivity(OldLoginActivity.class,
                new Intent(app(), OldLoginActivity.class)).setup().get();
        ((TextView) page.findViewById(R.id.login_username)).setText("buyer");
        ((TextView) page.findViewById(R.id.login_password)).setText("secret");
        // A user name without an @ is refused before any network check and shows the
        // login_right_user toast.
        page.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.login_right_user), ShadowToast.getTextOfLatestToast());

        ((TextView) page.findViewById(R.id.login_username)).setText("buyer@mail.test");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are marked disconnected, so the page finds no network and shows
        // login_net_error.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        page.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.login_net_error), ShadowToast.getTextOfLatestToast());

        // Once Wi-Fi is connected the login goes ahead: the name is stored under haitao_user_name,
        // and the refusal shows the FAQ link and brings back the button text.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        page.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("buyer@mail.test", PreferenceUtils.getString("haitao_user_name", ""));
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_error_faq).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_button_text).getVisibility());

        // The forgot-password link opens LoginWebviewActivity with the function extra getpassword.
        page.findViewById(R.id.login_forgot_password).performClick();
        Intent forgot = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginWebviewActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals("getpassword", forgot.getStringExtra("function"));
    }

    @Test
    public void theLoginListenerSyncsTheCartAndUserAndTheLogoutUnbindsTheAccountsPushToken() throws Exception {
        List<String> served = new CopyOnWriteArrayList<>();
        String savedHost = ApiHosts.gatewayHost;
        String savedSpHost = ApiHosts.spHost;
        HttpServer server = serveGateway(served);
        try {
            // A login broadcast built by LoginListener must cause both a cart sync request and a
            // user info request.
            app().sendBroadcast(LoginListener.createLoginStatusIntent(true, "login_trigger_message_center", "ann@mail.test")
                    .setPackage(app().getPackageName()));
            assertTrue(heard(served, "/api/user/synccartinfo"));
            assertTrue(heard(served, "/api/user"));
            // The user reply is parsed and stored off the test thread, so the nickname is polled
            // with the same 5 second limit as heard.
            for (int i = 0; i < 100 && !"Ann".equals(UserInfoStore.nickname); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // These values come straight from the /api/user body served above.
            assertEquals("Ann", UserInfoStore.nickname);
            assertEquals("ann@mail.test", UserInfoStore.userName);
            assertEquals(Boolean.TRUE, UserInfoStore.isVip);

            // The token is stored under a key derived from the encoded account, the same key the
            // logout handling looks up.
            String tokenKey = PushBindManager.getTokenKey(PushBindManager.encodeAccount("ann@mail.test"));
            PreferenceUtils.saveString(tokenKey, "device-token");
            PreferenceUtils.saveInt("push_bind_type", 2);
            // The logout broadcast must send an unbind request and remove the stored token; a null
            // default shows the key is gone.
            app().sendBroadcast(LoginListener.createLoginStatusIntent(false, null, "ann@mail.test")
                    .setPackage(app().getPackageName()));
            assertTrue(heard(served, "/api/user/pushToken/unbind"));
            assertEquals(null, PreferenceUtils.getString(tokenKey, null));
        } finally {
            ApiHosts.gatewayHost = savedHost;
            ApiHosts.spHost = savedSpHost;
            server.stop(0);
        }
    }

    private static String alert(FragmentActivity page) {
        // Running pending transactions first attaches a dialog that was only committed, so the tag
        // lookup can find it.
        page.getSupportFragmentManager().executePendingTransactions();
        android.support.v4.app.Fragment alert = page.getSupportFragmentManager().findFragmentByTag("Error_Alert_Dialog");
        // If no fragment carries the Error_Alert_Dialog tag, alert is null and this line throws,
        // which fails the calling test.
        return ((TextView) alert.getView().findViewById(R.id.message)).getText().toString();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Same polling as heard, but it returns nothing, so callers assert the condition
        // themselves once it returns.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theAliLangLoginChecksItsPermissionsThenShowsTheServersRefusal() throws Exception {
        // the host's hook sees each AliLang page as the pages' base gets its context
        List<Activity> hooked = new ArrayList<>();
        // The hook is set before the page is built, because it fires while the page's base gets
        // its context.
        LoginConfig.getInstance().activityHookListener = (activity, base) -> hooked.add(activity);
        com.obravex.alilang.login.login.LoginActivity page;
        try {
            page = Robolectric.buildActivity(com.obravex.alilang.login.login.LoginActivity.class).setup().get();
        } finally {
            // Clearing the hook in finally stops later AliLang pages from adding to this test's
            // list.
            LoginConfig.getInstance().activityHookListener = null;
        }
        // The hook must have fired exactly once, with this page.
        assertEquals(Arrays.asList(page), hooked);
        View login = page.findViewById(R.id.btn_login);
        // The login button stays disabled until both name and password hold text.
        assertFalse(login.isEnabled());
        ((TextView) page.findViewById(R.id.et_login_username)).setText("Zhang San@corp");
        ((TextView) page.findViewById(R.id.et_login_password)).setText("secret");
        assertTrue(login.isEnabled());

        // Without the phone-state and storage permissions, the click shows the
        // permission_check_fail alert instead of logging in.
        login.performClick();
        assertEquals(app().getString(R.string.alilang_login_permission_check_fail), alert(page));

        // All three permissions are granted, so the next click passes the check and starts the
        // network login.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login.performClick();
        // The loading view shows at once and the form comes back only after the request fails, so
        // the test waits for the form.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_login_loading).getVisibility());
        View form = page.findViewById(R.id.ll_login_area);
        waitFor(() -> form.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, form.getVisibility());
        // With no server reachable, the alert shows the NetworkClient MESSAGE_NO_SERVER text.
        assertEquals(NetworkClient.MESSAGE_NO_SERVER, alert(page));

        // without the AliLang app the one-step login offers to install it
        page.findViewById(R.id.rl_OneStepLogin).performClick();
        page.getSupportFragmentManager().executePendingTransactions();
        // The install dialog is found by its tag once pending transactions have run.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("Install_Alilang_Dialog") != null);
    }

    @Test
    public void theSecondAuthSendsItsCodeAtOnceAndAsksForTheCodeAndIdNumber() {
        SecondAuthActivity page = Robolectric.buildActivity(SecondAuthActivity.class,
                SecondAuthActivity.getIntent(app(), "auth-1", false, true)).setup().get();
        TextView send = page.findViewById(R.id.btn_sms_code);
        // The code is sent as soon as the page opens, and idling lets that attempt fail so the
        // button is re-enabled with its original label.
        shadowOf(Looper.getMainLooper()).idle();
        // the code could not be sent: the button is back and the page says why
        assertTrue(send.isEnabled());
        assertEquals(app().getString(R.string.alilang_auth_send), send.getText().toString());
        assertEquals(NetworkClient.MESSAGE_NO_SERVER, alert(page));

        View next = page.findViewById(R.id.btn_next);
        ((TextView) page.findViewById(R.id.et_identity)).setText("1234");
        // The next button stays off while the code field is empty and turns on only when both
        // identity and code are filled.
        assertFalse(next.isEnabled());
        ((TextView) page.findViewById(R.id.et_sms_code)).setText("5678");
        assertTrue(next.isEnabled());

        // Pressing back closes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePublicAccountPageOffersARefreshWhenNoListComesAndTheOwnAccountEndsTheLogin() {
        PublicAccountActivity page = Robolectric.buildActivity(PublicAccountActivity.class).setup().get();
        // After the list request fails, the progress bar and list are hidden and only the refresh
        // button shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.pb_progress).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_refresh).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lv_public_account).getVisibility());
        assertEquals(NetworkClient.MESSAGE_NO_SERVER, alert(page));

        // Choosing the private account ends the page.
        page.findViewById(R.id.tv_private_account).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBoardsAliLangAuthOpensTheLoginAndTheSuccessPageAnswersTheBoard() {
        // The session callback gives an empty uid and token, and its login launch adds
        // FLAG_ACTIVITY_NEW_TASK because it is started from a non-activity context.
        SessionUtil.init(new SessionCallback() {
            public String getUid() { return ""; }
            public String getAccessToken() { return ""; }
            public void startLoginActivity(Context context) {
                context.startActivity(new Intent(context, com.obravex.alilang.login.login.LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            public void logout() { }
            public void refreshToken(boolean flag) { }
        });
        List<String> answers = new ArrayList<>();
        // With that empty session, checkAuth opens the AliLang login page through the callback, as
        // the next assertion checks.
        new AliLangLogin().checkAuth(app(), new IDataboardAuthResultCallback() {
            public void onSuccess() { answers.add("success"); }
            public void onFailed() { answers.add("failed"); }
        });
        assertEquals(com.obravex.alilang.login.login.LoginActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // The success page finishes in onCreate and reports to the board's callback, which records
        // only one answer.
        AlilangSuccessActivity page = Robolectric.buildActivity(AlilangSuccessActivity.class).create().get();
        assertTrue(page.isFinishing());
        // no board is over a screen, so the board hears the auth failed
        assertEquals(Arrays.asList("failed"), answers);
    }
}
