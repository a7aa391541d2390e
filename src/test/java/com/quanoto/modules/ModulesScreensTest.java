/*
 * Robolectric tests that open the package's activities, services and fragments with the extras or
 * arguments their callers set. Each test then drives the screen with clicks and main-looper
 * idling, and checks the views, activity results, notifications, started intents, preferences or
 * log lines that follow. The helper open binds an intent to an activity class and runs its
 * lifecycle. The helper answerOnce serves one HTTP reply from a loopback socket on a background
 * thread and records the request line for the test to check. Tests that change static state, such
 * as ApiHosts.communityHost, HttpsDebugSwitch, KLog's delegate and filter,
 * ProcessUtils.processName or the account listeners, save it first and restore it in finally. Work
 * that finishes off the main thread is awaited by polling loops of up to 300 rounds that idle the
 * main looper and sleep 20 ms.
 */
package com.quanoto.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.account.AccountServiceImpl;
import com.quanoto.modules.account.login.LoginReceiver;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.agoo.AgooAliasManager;
import com.quanoto.modules.agoo.AgooMessageService;
import com.quanoto.modules.boot.init.DonothingActivity;
import com.quanoto.modules.demo.TestRouterActivity;
import com.quanoto.modules.laboratory.ui.NetConnectionInfoActivity;
import com.quanoto.modules.laboratory.ui.QuanotoLaboratoryActivity;
import com.quanoto.modules.net.NetSwitchManager;
import com.quanoto.modules.cart.redemption.RedemptionGoodsActivity;
import com.quanoto.modules.debugpanel.dai.DAIDebugActivity;
import com.quanoto.modules.debugpanel.exposure.ExposureTestActivity;
import com.quanoto.modules.debugpanel.exposure.ExposureTestListViewFragment;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.netipc.IQuanotoNetAidlInterface;
import com.quanoto.modules.net.netipc.IQuanotoRequestListener;
import com.quanoto.modules.net.netipc.QuanotoNetService;
import com.quanoto.modules.onething.OnethingQaFragment;
import com.quanoto.modules.pagetrack.PageTrackerHelper;
import com.quanoto.modules.onething.QuestionsToAnswerActivity;
import com.quanoto.modules.pay.activity.PayWebActivity;
import com.quanoto.modules.pelrito.KLDXTemplatePreviewActivity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import account.AccountService;
import account.ServiceRegistry;
import app.log.KLog;
import app.log.LogConfig;
import app.log.LogDelegate;
import app.log.LogFilter;
import app.util.PreferenceUtils;
import app.util.ProcessUtils;
import ralmerio.DXHomeTapEventHandler;

import java.io.File;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Screens of the modules package, opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class ModulesScreensTest {

    /**
     * Sets the component on the caller's own intent, then runs create, start and resume through
     * setup() and returns the resumed activity, so tests can pass an intent that holds only
     * extras.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent given to buildActivity must name the activity class, and the application
        // serves as the package context for that component.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** One request answered on this machine with the given JSON (its request line kept); the caller closes and joins. */
    private static Thread answerOnce(final ServerSocket server, final String json, final String[] requestLine) {
        // The thread accepts a single connection and then ends. requestLine is a one-element array
        // so the lambda can hand the first line back to the test thread, which reads it only after
        // the screen has shown the response.
        Thread serving = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                // Keeps the HTTP request line, for example "POST /api/onething/question/list?...
                // HTTP/1.1", which the tests match with startsWith.
                requestLine[0] = in.readLine();
                // Reads and drops header lines up to the blank line that ends them. The request
                // body is never read.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                }
                // Content-Length must count UTF-8 bytes, not characters, so the JSON is encoded
                // once and its byte length is used.
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                // "Connection: close", together with try-with-resources closing the socket, ends
                // the exchange so the client does not wait for more data on the connection.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                // If the server socket is closed before a request arrives, accept throws and the
                // exception is swallowed, so the thread ends quietly and join returns.
                out.flush();
            } catch (Exception ignored) {
            }
        });
        // The thread starts before the method returns, so the socket is accepting before the
        // screen sends its request. Callers join it with a timeout.
        serving.start();
        return serving;
    }

    @Test
    public void payWebLoadsThePayUrlAndLeavingAsksThenReportsCancel() {
        // The pay page reads the cashier URL, the token and the account id from these extras.
        Intent intent = new Intent();
        intent.putExtra("payUrl", "https://pay.example/cashier?orderId=7");
        intent.putExtra("ursToken", "tok");
        intent.putExtra("ursId", "u1");
        PayWebActivity page = open(PayWebActivity.class, intent);

        LinearLayout main = page.findViewById(R.id.pay_main_view);
        // The WebView is taken as the first child of pay_main_view, not by an id.
        WebView web = (WebView) main.getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is payUrl followed by "&platform=1", the token and the id joined with
        // "&", then a version parameter whose value the test leaves open.
        assertTrue(loaded, loaded.startsWith("https://pay.example/cashier?orderId=7&platform=1&ursToken=tok&ursId=u1&version="));

        // Leaving does not finish at once. It shows an alert dialog, and its positive button
        // confirms.
        page.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so finishing and the result are set before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // A confirmed leave hands back RESULT_OK with EPAY_RESULT set to "cancel".
        assertEquals("cancel", shadowOf(page).getResultIntent().getStringExtra("EPAY_RESULT"));
    }

    @Test
    public void donothingPageFinishesAtOnce() {
        // Only create() is run: the page is already finishing when onCreate returns.
        DonothingActivity page = Robolectric.buildActivity(DonothingActivity.class).create().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void exposureTestPageShowsTheListTestWithItsHundredRows() {
        ExposureTestActivity page = open(ExposureTestActivity.class, new Intent());
        // The list-view button replaces exposure_test_content with the list fragment. The idle
        // that follows lets the fragment transaction commit before the lookup.
        page.findViewById(R.id.exposure_test_btn_list_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExposureTestListViewFragment list = (ExposureTestListViewFragment)
                page.getSupportFragmentManager().findFragmentById(R.id.exposure_test_content);
        assertNotNull(list);
        ListView rows = list.mListView;
        // The adapter holds 100 rows labelled "LIST_VIEW: n", so index 99 is the last one.
        assertEquals(100, rows.getAdapter().getCount());
        assertEquals("LIST_VIEW: 99", rows.getAdapter().getItem(99));
    }

    @Test
    public void redemptionPageOpensAndShowsRetryWhenTheSchemeCannotLoad() throws Exception {
        // As the cart's gift entry starts it: the scheme id and the activity url.
        Intent intent = new Intent();
        // The scheme id is put as a long (42L), so it is stored as a long extra rather than an int
        // extra.
        intent.putExtra("extra_activity_scheme_id", 42L);
        intent.putExtra("extra_activity_url", "https://m.example/activity/42");
        RedemptionGoodsActivity page = open(RedemptionGoodsActivity.class, intent);
        LoadingView loading = page.findViewById(R.id.loading_view);
        View content = page.findViewById(R.id.fragment_container);
        // Waits until the no-network layout shows and the content container is hidden, for at most
        // 300 rounds of 20 ms. The request finishes off the main thread, so each round idles the
        // main looper to run the callbacks it posted.
        for (int i = 0; i < 300 && (loading.getNoNetworkLayout().getVisibility() != View.VISIBLE
                || content.getVisibility() != View.GONE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No network here: the request fails and the page offers its reload.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.getNoNetworkLayout().getVisibility());
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void netServiceHandsTheFailedRequestToTheCallersListener() throws Exception {
        // A one-element array lets the AIDL listener write the outcome that the test thread reads.
        final String[] failure = new String[1];
        IQuanotoRequestListener listener = new IQuanotoRequestListener.Stub() {
            @Override
            public void onSuccess(String result) {
                // A success is still recorded, with a "success:" prefix, so that the assertion
                // message shows what came back.
                failure[0] = "success:" + result;
            }

            @Override
            public void onFailure(int code, String msg, String type) {
                failure[0] = "failure:" + code;
            }
        };
        // setupService runs the service's onCreate before onBind is called.
        QuanotoNetService service = Robolectric.setupService(QuanotoNetService.class);
        // asInterface turns the binder from onBind into the AIDL interface, so execute reaches the
        // service through it.
        IQuanotoNetAidlInterface stub = IQuanotoNetAidlInterface.Stub.asInterface(service.onBind(new Intent()));
        // The arguments are the content type, base URL, path, method and the listener that
        // receives the outcome.
        stub.execute("application/json", "https://api.example", "/gw/ping", "GET", listener);
        // Polls until either callback has written, for at most 300 rounds of 20 ms, idling the
        // main looper so callbacks posted to it can run.
        for (int i = 0; i < 300 && failure[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(failure[0]);
        assertTrue(failure[0], failure[0].startsWith("failure:"));
    }

    @Test
    public void agooServiceTurnsTheChannelMessageIntoANotification() {
        // As the push channel hands a message to the service it names (AccsManager sets it).
        Intent message = new Intent();
        message.putExtra("id", "msg-7");
        // The body is JSON whose title becomes the notification title, checked at the end.
        message.putExtra("body", "{\"title\":\"到货提醒\",\"text\":\"你关注的商品到货了\",\"url\":\"https://m.shop.example/goods/9.html\"}");
        // handleIntent runs the IntentService's handling on the test thread, so the notification
        // is posted before the idle and the asserts.
        Robolectric.buildIntentService(AgooMessageService.class, message).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // One message must yield exactly one posted notification.
        assertEquals(1, posted.size());
        assertEquals("到货提醒", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void testRouterPageOpensThePageOfItsPath() {
        TestRouterActivity page = open(TestRouterActivity.class, new Intent());
        // The router test button starts an ACTION_VIEW intent whose data holds the target page's
        // path.
        page.findViewById(R.id.btn_test_router).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString(), next.getDataString().contains("/member/activity/vip_help"));
    }

    @Test
    public void laboratoryH5SwitchTurnsOnTheHostsHttpsAndItsEntryOpensTheConnectionPanel() {
        Application app = RuntimeEnvironment.getApplication();
        // launch is given the application, not an activity, and the intent it starts carries
        // FLAG_ACTIVITY_NEW_TASK, as checked next.
        QuanotoLaboratoryActivity.launch(app);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The page is built from the intent that launch started, so it receives the same extras
        // and flags.
        QuanotoLaboratoryActivity page = Robolectric.buildActivity(QuanotoLaboratoryActivity.class, launched).setup().get();

        // Never set (4): the first tap turns it on (0) and sets the host's local https switch.
        page.findViewById(R.id.cjm).performClick();
        assertEquals(0, PreferenceUtils.getInt("quanoto_laboratory_h5_switch", 4));
        // Matches the text NetSwitchManager.getConnectionInfo reports for m.shop.example after the
        // tap. The whole text is passed as the message, so a failure shows every host's line.
        assertTrue(NetSwitchManager.getConnectionInfo(), NetSwitchManager.getConnectionInfo().contains("m.shop.example dns=4/4 https=0/4"));

        page.findViewById(R.id.cjn).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The cjn entry starts NetConnectionInfoActivity, compared by class name.
        assertEquals(NetConnectionInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectionPanelShowsTheHostSwitchesGatheredOffTheMainThread() throws Exception {
        // Seeds a DNS switch of 1 for nos.example before the panel opens, so the panel has a known
        // line to show.
        NetSwitchManager.getInstance().updateDnsSwitches(1, new String[]{"nos.example"});
        NetConnectionInfoActivity page = open(NetConnectionInfoActivity.class, new Intent());
        View loading = page.findViewById(R.id.cjg);
        // cjg is the loading view. The panel gathers its text off the main thread, so the test
        // polls until cjg is gone.
        for (int i = 0; i < 300 && loading.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, loading.getVisibility());
        // Once loading is done, cjf becomes visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cjf).getVisibility());
        String shown = ((TextView) page.findViewById(R.id.cji)).getText().toString();
        // The dns part shows the 1 seeded above for nos.example.
        assertTrue(shown, shown.contains("nos.example dns=1/4 https=4/4"));
    }

    @Test
    public void daiDebugH5PresetFiresItsTriggerAndShowsTheEnginesAnswer() {
        DAIDebugActivity page = open(DAIDebugActivity.class, new Intent());
        // The bf8 preset checks radio button bf2 in group bf1 and runs the trigger in the same
        // click, so no idle is needed before reading bf9.
        page.findViewById(R.id.bf8).performClick();
        assertEquals(R.id.bf2, ((RadioGroup) page.findViewById(R.id.bf1)).getCheckedRadioButtonId());
        // The engine's stand-in runs no model: its error report is what the page shows.
        String shown = ((TextView) page.findViewById(R.id.bf9)).getText().toString();
        // bf9 shows a failure report with the trigger's tag and type on their own lines. Only the
        // text before the message is asserted.
        assertTrue(shown, shown.startsWith("触发器执行失败\ntag: h5WebViewPage\ntype: h5MarketTrigger\nmsg: "));
    }

    @Test
    public void dxPreviewLinkOpensThePreviewWithItsInfoAndTheHomeHandlersRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        // previewParam is URL-encoded "info=abc". showPreview decodes it and passes the value of
        // info as the previewInfo extra.
        KLDXTemplatePreviewActivity.showPreview(app, "https://dx.example/preview?templateMock=1&previewParam=info%3Dabc");
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("abc", launched.getStringExtra("previewInfo"));
        KLDXTemplatePreviewActivity page = Robolectric.buildActivity(KLDXTemplatePreviewActivity.class, launched).setup().get();
        // The preview page's engine must hold a DXHomeTapEventHandler under that event id.
        assertTrue(page.getPelriToEngineRouter().getEngine().getEventHandler(4916450262571820373L) instanceof DXHomeTapEventHandler);
    }

    @Test
    public void laboratoryNosSwitchFlipsAndSetsTheDnsSwitchOfEveryListedHost() {
        QuanotoLaboratoryActivity page = open(QuanotoLaboratoryActivity.class, new Intent());
        // R.array.o lists the hosts whose DNS switch the nos switch sets.
        String[] hosts = page.getResources().getStringArray(R.array.o);
        page.findViewById(R.id.cjk).performClick();
        // The first tap stores 0 for a switch that was never set.
        assertEquals(0, PreferenceUtils.getInt("quanoto_laboratory_nos_switch", 4));
        // Stored 0: the next tap turns it off (1), for every host of the list.
        page.findViewById(R.id.cjk).performClick();
        assertEquals(1, PreferenceUtils.getInt("quanoto_laboratory_nos_switch", 4));
        // Each listed host's line must now show the DNS switch at 1.
        for (String host : hosts) {
            assertTrue(NetSwitchManager.getConnectionInfo(), NetSwitchManager.getConnectionInfo().contains(host + " dns=1/4"));
        }
    }

    @Test
    public void laboratoryClearDataEmptiesPreferencesAndCacheThenSaysSo() throws Exception {
        QuanotoLaboratoryActivity page = open(QuanotoLaboratoryActivity.class, new Intent());
        // A stored value lets the test see it cleared: after the click, getInt falls back to its
        // default of 4.
        PreferenceUtils.saveInt("quanoto_laboratory_h5_switch", 0);
        // The file goes in the app's cache directory, which clear-data is expected to empty.
        File cached = new File(app.util.AppContextHolder.getAppContext().getCacheDir(), "left.tmp");
        assertTrue(cached.createNewFile());
        page.findViewById(R.id.cjp).performClick();
        assertEquals(4, PreferenceUtils.getInt("quanoto_laboratory_h5_switch", 4));
        assertTrue(!cached.exists());
        // The confirmation is a toast whose text is R.string.l0.
        assertEquals(page.getString(R.string.l0), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void daiDebugRefusesParamsThatAreNotJson() {
        DAIDebugActivity page = open(DAIDebugActivity.class, new Intent());
        ((EditText) page.findViewById(R.id.bey)).setText("cartPage");
        ((EditText) page.findViewById(R.id.bez)).setText("cartRealTimeMessage");
        ((EditText) page.findViewById(R.id.bf0)).setText("{pushConfig:");
        // bf5 runs the entered tag, type and params, and its result shows at once in bf9.
        page.findViewById(R.id.bf5).performClick();
        String shown = ((TextView) page.findViewById(R.id.bf9)).getText().toString();
        assertTrue(shown, shown.startsWith("参数错误，JSON序列化错误"));
    }

    @Test
    public void questionsToAnswerPageOpensForItsArticleAndOffersReloadWhenItsQuestionsCannotLoad() throws Exception {
        // As the answer list's row opens it: the article's id and title.
        Intent intent = new Intent();
        // The article id is passed as a String extra.
        intent.putExtra("extra_article_id", "1201");
        intent.putExtra("extra_article_title", "title 1201");
        QuestionsToAnswerActivity page = open(QuestionsToAnswerActivity.class, intent);
        LoadingView loading = page.findViewById(R.id.bp);
        // Waits for the no-network layout of LoadingView bp, idling the main looper so the failed
        // request's callback can run.
        for (int i = 0; i < 300 && loading.getNoNetworkLayout().getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No network here: the first page fails and the page offers its reload.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.getNoNetworkLayout().getVisibility());
    }

    @Test
    public void qaPanelOffersReloadWhenItsQuestionsCannotLoad() throws Exception {
        // The page tracker's start step, as the app's start (TrackHelper.initUTAnalytics) runs it.
        PageTrackerHelper.INSTANCE.init("", Collections.emptySet(), Collections.emptySet());
        // A plain FragmentActivity hosts the panel. commitNow adds it to android.R.id.content at
        // once, so getView() is not null on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnethingQaFragment panel = new OnethingQaFragment();
        Bundle args = new Bundle();
        args.putString(OnethingQaFragment.EXTRA_ARTICLE_ID, "1201");
        panel.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        LoadingView loading = panel.getView().findViewById(R.id.bp);
        // Same polling as the page tests: the panel's first load fails and LoadingView bp shows
        // its reload layout.
        for (int i = 0; i < 300 && loading.getNoNetworkLayout().getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, loading.getNoNetworkLayout().getVisibility());
    }

    @Test
    public void pushAliasFollowsTheLoginStatusTheLoginReceiverHandsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The bind log line prints this user id, as the expected text "u-42" shows.
        LoginSession.setUserId("u-42");
        // The app's main process carries the package's name (the name /proc gives on a device).
        String process = ProcessUtils.processName;
        // With the process name equal to the package name, the alias code takes the main-process
        // path. The old value is kept and restored in finally.
        ProcessUtils.processName = app.getPackageName();
        final List<String> printed = new ArrayList<>();
        LogDelegate delegate = KLog.delegate;
        LogFilter filter = KLog.filter;
        AccountServiceImpl accounts = (AccountServiceImpl) ServiceRegistry.getService(AccountService.class);
        // A copy of the account's login listeners is taken, so those added by
        // registerLoginListener can be removed afterwards.
        List<com.quanoto.base.service.account.AccountErrorListener> listeners = new ArrayList<>(accounts.loginListeners);
        // A null filter lets every log line reach the delegate. The delegate keeps only
        // "AgooAlias" lines, written as "level message".
        KLog.filter = null;
        KLog.delegate = new LogDelegate() {
            @Override public void init(Application application) { }
            @Override public void print(int level, String prefix, String tag, String log, Throwable throwable) {
                if ("AgooAlias".equals(tag)) printed.add(level + " " + log);
            }
            @Override public void configure(LogConfig config) { }
            @Override public void upload(Context context, Map<String, String> map) { }
        };
        try {
            // Clears the static flag so registerLoginListener registers again, even if an earlier
            // test already did so.
            AgooAliasManager.aliasListening = false;
            AgooAliasManager.registerLoginListener(app);
            // Each status goes through the receiver in turn: 1 yields the bind line, 2 the
            // empty-alias line, 3 both lines in that order, and 0 nothing, as the expected list
            // shows.
            for (int status : new int[] {1, 2, 3, 0}) {
                // As LoginReceiver.broadcastLoginStatus builds it.
                Intent intent = new Intent("com.quanoto.ACTION_LOGIN_STATUS");
                intent.putExtra("login_status", status);
                intent.putExtra("login_trigger", "login_trigger_login");
                intent.putExtra("login_account", "acc");
                new LoginReceiver().onReceive(app, intent);
                // "|" marks where one status's output ends.
                printed.add("|");
            }
        } finally {
            // Restores every static that was changed, including the listener list as it was before
            // registration.
            ProcessUtils.processName = process;
            LoginSession.setUserId(null);
            KLog.delegate = delegate;
            KLog.filter = filter;
            accounts.loginListeners.clear();
            accounts.loginListeners.addAll(listeners);
        }
        // The expected lines hold the level (4 or 3), the message and the process name set above.
        String bind = "4 bindUserId onFailure: u-42, errorCode=-1, errorMessage=push channel not available, processName:" + app.getPackageName();
        String noAlias = "3 agoo persistent push alias is empty, ignore to removeAlias, processName:" + app.getPackageName();
        // Login binds the user id (the push channel refuses here); logout finds no alias kept; a change does both;
        // any other status does nothing.
        List<String> steps = new ArrayList<>();
        for (String line : printed) {
            // Only level 4 and level 3 lines and the separators are kept, so lines at other levels
            // do not break the comparison.
            if (line.startsWith("4 ") || line.startsWith("3 ") || line.equals("|")) steps.add(line);
        }
        // Two separators in a row at the end show that status 0 logged nothing at levels 3 or 4.
        assertEquals(java.util.Arrays.asList(bind, "|", noAlias, "|", noAlias, bind, "|", "|"), steps);
    }

    @Test
    public void questionsToAnswerPageShowsTheQuestionsItsArticleWaitsOnAndSendsAnAnswerToTheTappedOne() throws Exception {
        // The community host's setting points at a one-answer server on this machine.
        final String page = "{\"code\":0,\"body\":{\"hasMore\":false,\"totalNum\":1,"
                + "\"OneThingToBeAnsweredQuestionDetailVoList\":[{\"questionId\":5,\"questionAccountNickName\":\"Lin\","
                + "\"questionContent\":\"Does it fit a 2-year-old?\",\"questionDate\":\"12-01\"}]}}";
        final String[] requestLine = new String[1];
        String host = ApiHosts.communityHost;
        // Port 0 picks a free port. The backlog of 1 and the loopback-only address suit a server
        // that answers one request at a time.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread serving = answerOnce(server, page, requestLine);
        // The current https debug switch is kept and restored in finally.
        int https = net.quatetia.HttpsDebugSwitch.getInstance().debugSwitch;
        try {
            // The https debug switch at 1 keeps plain http (NetUrlProcessor.forceScheme).
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
            // The community API host now points at this server over plain http, which the switch
            // set to 1 keeps from being rewritten.
            ApiHosts.communityHost = "http://127.0.0.1:" + server.getLocalPort();
            Intent intent = new Intent();
            intent.putExtra("extra_article_id", "1201");
            intent.putExtra("extra_article_title", "title 1201");
            QuestionsToAnswerActivity screen = open(QuestionsToAnswerActivity.class, intent);
            // Polls until the question row's ahh view exists. idleFor moves the main looper's
            // clock on, so the list's layout frames run.
            for (int i = 0; i < 300 && screen.findViewById(R.id.ahh) == null; i++) {
                // Frames (the list's layout pass) run as the clock moves on.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // Loading the page POSTs to the toBeAnswered endpoint.
            assertTrue(requestLine[0], requestLine[0].startsWith("POST /api/onething/question/toBeAnswered?"));
            assertEquals("Does it fit a 2-year-old?", ((TextView) screen.findViewById(R.id.ahh)).getText().toString());
            // The asker line is R.string.a75 formatted with the nickname.
            assertEquals(screen.getString(R.string.a75, "Lin"), ((TextView) screen.findViewById(R.id.d0p)).getText().toString());
            // The answer view ahb stays hidden while the question has no answer.
            assertEquals(View.GONE, screen.findViewById(R.id.ahb).getVisibility());

            // Tapping the question opens the reply box named after its asker; the answer goes to that question and then shows in its row.
            serving.join(5000);
            // The answer request gets code 0 with an empty body.
            serving = answerOnce(server, "{\"code\":0,\"body\":\"\"}", requestLine);
            ((View) screen.findViewById(R.id.ahh).getParent()).performClick();
            EditText reply = screen.findViewById(R.id.ph);
            assertEquals("回复@Lin", reply.getHint().toString());
            // Surrounding spaces are trimmed before sending: the row then shows "Yes, from 2."
            // after the R.string.a73 prefix.
            reply.setText("  Yes, from 2.  ");
            screen.findViewById(R.id.pi).performClick();
            TextView answer = screen.findViewById(R.id.ahb);
            for (int i = 0; i < 300 && answer.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
                // ahb is looked up again each round, because the row may be rebound after the
                // answer is sent.
                answer = screen.findViewById(R.id.ahb);
            }
            assertTrue(requestLine[0], requestLine[0].startsWith("POST /api/onething/question/answer?"));
            assertEquals(screen.getString(R.string.a73) + "Yes, from 2.", answer.getText().toString());
            // The reply box is emptied after a sent answer.
            assertEquals("", reply.getText().toString());
        } finally {
            // Restores the https switch and the host. Closing the server ends any accept still
            // waiting, so the join returns.
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(https);
            ApiHosts.communityHost = host;
            server.close();
            serving.join(5000);
        }
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void qaPanelShowsTheArticlesQuestionsWithTheirAnswersAndClosingReturnsTheirCount() throws Exception {
        // Two questions: the first is answered ("Yes"), the second is not.
        String page = "{\"code\":0,\"body\":{\"hasMore\":false,\"oneThingQuestionAndAnswerVos\":["
                + "{\"questionId\":1,\"questionAccountNickName\":\"alice\",\"questionContent\":\"Q1\",\"answerOrNot\":true,\"answerContent\":\"Yes\"},"
                + "{\"questionId\":2,\"questionAccountNickName\":\"Bo\",\"questionContent\":\"Q2\",\"answerOrNot\":false}]}}";
        String[] requestLine = new String[1];
        String communityHost = ApiHosts.communityHost;
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread serving = answerOnce(server, page, requestLine);
        int https = net.quatetia.HttpsDebugSwitch.getInstance().debugSwitch;
        try {
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
            ApiHosts.communityHost = "http://127.0.0.1:" + server.getLocalPort();
            PageTrackerHelper.INSTANCE.init("", Collections.emptySet(), Collections.emptySet());
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            OnethingQaFragment panel = new OnethingQaFragment();
            Bundle args = new Bundle();
            args.putString(OnethingQaFragment.EXTRA_ARTICLE_ID, "1201");
            panel.setArguments(args);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
            // The rows live in the RecyclerView inside the PullToRefreshRecyclerView bl2.
            androidx.recyclerview.widget.RecyclerView list =
                    ((com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView) panel.getView().findViewById(R.id.bl2)).getRefreshableView();
            List<String> rows = new ArrayList<>();
            // Rebuilds the row texts from the current children each round until two rows are laid
            // out, idling the looper's clock so the load and layout can run.
            for (int i = 0; i < 300 && rows.size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
                rows.clear();
                for (int c = 0; c < list.getChildCount(); c++) {
                    View row = list.getChildAt(c);
                    if (row.findViewById(R.id.ahh) != null) {
                        // Each row is written as "question | answer line | asker line" for a
                        // single list comparison.
                        rows.add(((TextView) row.findViewById(R.id.ahh)).getText() + " | " + ((TextView) row.findViewById(R.id.ahb)).getText()
                                + " | " + ((TextView) row.findViewById(R.id.d0p)).getText());
                    }
                }
            }
            // The panel's load POSTs to the list endpoint.
            assertTrue(requestLine[0], requestLine[0].startsWith("POST /api/onething/question/list?"));
            // An answered question shows its answer, an open one says so; askers' names longer than two letters are masked.
            assertEquals(java.util.Arrays.asList(
                    "Q1 | " + host.getString(R.string.a73) + "Yes | " + host.getString(R.string.a75, "a**e"),
                    "Q2 | " + host.getString(R.string.a76) + " | " + host.getString(R.string.a75, "Bo")), rows);
            // The panel's header closes the layer and hands back how many questions it holds.
            panel.getView().findViewById(R.id.b18).performClick();
            // b18 finishes the host activity.
            assertTrue(host.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
            // The default of -1 tells a missing extra apart from a real count. Two questions were
            // served, so 2 comes back.
            assertEquals(2, shadowOf(host).getResultIntent().getIntExtra("question_count", -1));
        } finally {
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(https);
            ApiHosts.communityHost = communityHost;
            server.close();
            serving.join(5000);
        }
    }
}
