package com.quanoto.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.net.ApiHosts;
import com.sun.net.httpserver.HttpServer;
import com.netease.loginapi.NEConfig;
import com.quanoto.spring.ui.login.ThirdPartLoginActivity;
import com.quanoto.modules.account.AccountState;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.jsbridge.event.TransparentAuthActivity;
import com.quanoto.modules.boot.init.QuanotoAuthActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.yxapi.YXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void yixinsAnswerToAShareIsToastedAndHandedToTheSharePage() {
        PreferenceUtils.saveString("share_transaction", "webpage1");
        // the page that shared stays under the entry page, which toasts over it
        ActivityStack.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        Intent answer = new Intent(app(), YXEntryActivity.class).putExtra("yx_resp_type", 1).putExtra("yx_err_code", 0);
        YXEntryActivity page = Robolectric.buildActivity(YXEntryActivity.class, answer).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.alk), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        Intent result = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals("com.quanoto.share_action_result", result.getAction());
        assertEquals("webpage1", result.getStringExtra("share_transaction"));
        assertTrue(result.getBooleanExtra("share_result", false));

        answer.putExtra("yx_err_code", -2);
        Robolectric.buildActivity(YXEntryActivity.class, answer).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.alm), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yixinAnnouncingItselfRegistersTheApp() {
        Intent refresh = new Intent(YXAPIBaseBroadcastReceiver.ACTION_REFRESH_YXAPP).setPackage(app().getPackageName());
        List<android.content.pm.ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(refresh, 0);
        assertEquals("com.quanoto.yxapi.AppRegister", receivers.get(0).activityInfo.name);
        PackageInfo yixin = new PackageInfo();
        yixin.packageName = "im.yixin";
        shadowOf(app().getPackageManager()).installPackage(yixin);
        app().sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        boolean registered = false;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            registered |= YXAPIFactory.ACTION_REGISTER_APP.equals(sent.getAction()) && "im.yixin".equals(sent.getPackage());
        }
        assertTrue(registered);
    }

    @Test
    public void anAuthLinkThatIsNotTheAppsOwnOpensTheHomePage() {
        Intent link = new Intent(app(), QuanotoAuthActivity.class)
                .setData(Uri.parse("https://m.example/auth?action=1&openurl=https%3A%2F%2Fm.example%2Fo"));
        QuanotoAuthActivity page = Robolectric.buildActivity(QuanotoAuthActivity.class, link).create().get();
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page = Robolectric.buildActivity(QuanotoAuthActivity.class, new Intent(app(), QuanotoAuthActivity.class)).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTransparentAuthPageAnswersItsCallerThatNoSignInCameOfIt() {
        AppInitializer.init();
        // a while after the start, as a tap comes (the channels refuse taps closer than 3 s)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TransparentAuthActivity.launchActivity(caller, 2, 7);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(2, started.getIntExtra(TransparentAuthActivity.LOGIN_TYPE, -1));
        TransparentAuthActivity page = Robolectric.buildActivity(TransparentAuthActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals(false, shadowOf(page).getResultIntent().getBooleanExtra("result", true));
        assertEquals("", shadowOf(page).getResultIntent().getStringExtra("ursToken"));
        assertEquals(false, AccountState.weixinAuthInProgress);

        page = Robolectric.buildActivity(TransparentAuthActivity.class,
                new Intent(app(), TransparentAuthActivity.class)).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void theThirdPartyPageAsksUrsToSetUpThenOpensThePlatformsSignIn() {
        NEConfig.reset();
        Intent qq = new Intent(app(), ThirdPartLoginActivity.class).putExtra("thirdpart", "tencent_qq");
        ThirdPartLoginActivity page = Robolectric.buildActivity(ThirdPartLoginActivity.class, qq).setup().get();
        assertEquals(page.getString(R.string.qq_login),
                ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        // URS can't be set up here: the page says so and leaves an answer
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("success", shadowOf(page).getResultIntent().getStringExtra("result"));

        NEConfig.setId("app1");
        NEConfig.setKey("00");
        NEConfig.newInitDone();
        try {
            page = Robolectric.buildActivity(ThirdPartLoginActivity.class, qq).setup().get();
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.third_login_container)).getChildAt(0);
            assertEquals("https://reg.163.com/outerLogin/oauth2/connect.do?target=1&id=app1"
                    + "&url=http%3A%2F%2Fwww.shop.example%2Fsuccess&url2=http%3A%2F%2Fwww.shop.example%2Ffailed"
                    + "&display=mobile&product=your_product_id", shadowOf(web).getLastLoadedUrl());
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/failed"));
            assertTrue(page.isFinishing());
            assertEquals("failed", shadowOf(page).getResultIntent().getStringExtra("result"));
        } finally {
            NEConfig.reset();
        }
    }

    /** A local server standing in for the gateway; records the path of each request. */
    private static HttpServer serveGateway(List<String> served) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            byte[] bytes = "{\"code\":0,\"body\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        return server;
    }

    private static boolean heard(List<String> served, String path) throws InterruptedException {
        for (int i = 0; i < 100 && !served.contains(path); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return served.contains(path);
    }

    @Test
    public void theLoginStatusBroadcastMakesTheStartServicesListenerRefreshTheMessageCounts() throws Exception {
        List<String> served = new CopyOnWriteArrayList<>();
        String savedHost = ApiHosts.gatewayHost;
        HttpServer server = serveGateway(served);
        try {
            Intent status = new Intent("com.quanoto.ACTION_LOGIN_STATUS").setPackage(app().getPackageName());
            app().sendBroadcast(new Intent(status).putExtra("login_status", false));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
            assertTrue(served.isEmpty());
            // as spring's login page sends it
            app().sendBroadcast(new Intent(status).putExtra("login_status", true)
                    .putExtra("login_trigger", "login_trigger_message_center"));
            assertTrue(heard(served, UnreadMessageUpdater.PATH_MESSAGE_BOX));
        } finally {
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }
}
