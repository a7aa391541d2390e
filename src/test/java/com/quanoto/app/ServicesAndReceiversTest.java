/*
 * Robolectric tests that start the app's services and receivers and check what they leave behind.
 * They cover the clock offset after a time change, the network kind cached by the APM monitor, the
 * web start service's tips request, the inside SDK's RPC context, the failure toasts of both
 * upgrade download services, and the web upload error for a photo with no path. serve lazily
 * starts one local HTTP server per test, points the API host, the gateway and both request queues
 * at it, and records each path asked. stopServer puts these back afterwards, and waitFor pumps the
 * main looper until answers from other threads have taken effect.
 */
package com.quanoto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.InvalidRpcRequestPB;
import com.alipay.android.phone.inside.barcode.rpc.MobileDeviceFacade;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.android.phone.inside.commonservice.pub.RpcServiceForPub;
import com.alipay.mobile.common.rpc.RpcException;
import android.os.Environment;

import com.android.volley.RequestQueue;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.jsbridge.api.WVUploadService;
import com.quanoto.R;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.download.DownloadFileService;
import com.quanoto.modules.update.ApkDownloadService;
import com.netease.mam.agent.NetworkType;
import com.netease.mam.agent.util.NetworkMonitor;
import com.netease.mam.agent.util.NetworkUtils;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.quanoto.common.network.ApiClient;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.webview.MainStartWebService;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import app.util.PreferenceUtils;
import app.webview.bridge.WebServiceImpl;
import lib.common.biz.web.intent.WebIntents;
import lib.common.biz.webview.task.WebServiceTasks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Services and receivers, started by the intents and broadcasts their code uses; requests to the
 * app's hosts are answered by a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndReceiversTest {

    /**
     * Created by the first serve call of a test. It stays null in tests that never call serve, so
     * stopServer then has nothing to undo.
     */
    private HttpServer server;
    private RequestQueue queue;
    /**
     * The queue HttpRequests held before serve replaced it; stopServer restores it.
     */
    private Object originalQueue;
    /**
     * The gateway host in place before serve; stopServer restores it.
     */
    private String originalGateway;
    /**
     * Request paths in arrival order. The server's handler threads add to this list under its own
     * lock.
     */
    private final List<String> asked = new ArrayList<>();

    /** Answers the path on this machine; the spring requests to the API host and the gateway's requests come here. */
    private void serve(String path, String answer) throws Exception {
        // Only the first call in a test builds the server and swaps the globals. Later calls just
        // add another path.
        if (server == null) {
            // Port 0 lets the system choose a free port, which is read back on the next line to
            // build the local base url.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
            final String local = "http://127.0.0.1:" + server.getAddress().getPort();
            originalGateway = ApiHosts.gatewayHost;
            ApiHosts.gatewayHost = local;
            HttpsDebugSwitch.setDebugSwitch(1);
            // The HurlStack url rewriter replaces ApiConfig.HOST with the local base. A url that
            // starts with the API host therefore keeps its path but goes to this server.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(url -> url.replace(ApiConfig.HOST, local))));
            queue.start();
            // requestQueue is private in HttpRequests, so reflection first reads the static
            // field's current value for later restoring and then sets the test queue. ApiClient's
            // field is set directly.
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            originalQueue = field.get(null);
            field.set(null, queue);
            ApiClient.requestQueue = queue;
        }
        final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        // A context matches every request path that starts with path. It answers with status 200
        // and the fixed body, whose length is sent up front.
        server.createContext(path, exchange -> {
            synchronized (asked) {
                asked.add(exchange.getRequestURI().getPath());
            }
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            // Puts the queues and the gateway host back before stopping the queue's threads and
            // the server. The server stops with no delay.
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            field.set(null, originalQueue);
            ApiClient.requestQueue = (RequestQueue) originalQueue;
            ApiHosts.gatewayHost = originalGateway;
            queue.stop();
            server.stop(0);
        }
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds. Each round advances the main looper by 50 ms of fake time,
        // then sleeps 20 ms of real time so the network threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more so that a timeout fails with a message instead of
        // returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void aTimeChangeRereadsTheServerTimeIntoTheClockOffset() throws Exception {
        // One hour ahead, so the expected offset is 3,600,000 ms.
        long serverTime = System.currentTimeMillis() + 3_600_000L;
        serve("/api/application/time", "{\"code\":0,\"body\":{\"serverTime\":" + serverTime + "}}");
        // Zero is the value waitFor watches for a change from, so the offset must start there.
        InitializationAppInfo.sDiffTime = 0;

        // declared as a plain receiver: its own intent reaches it
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), TimeChangeListener.class));

        waitFor(() -> InitializationAppInfo.sDiffTime != 0);
        assertEquals("/api/application/time", asked.get(0));
        // The 60,000 ms tolerance absorbs the delay between building serverTime and the reading of
        // the clock. For example, a delay of 2 s gives an offset near 3,598,000, which is well
        // inside the bound.
        assertTrue(String.valueOf(InitializationAppInfo.sDiffTime), Math.abs(InitializationAppInfo.sDiffTime - 3_600_000L) < 60_000L);
    }

    /** The kind the APM utility keeps between connectivity changes (its reader needs the agent, which nothing starts). */
    private static Object cachedNetworkType() {
        try {
            // netWorkType is private, so it is read by reflection each time waitFor polls.
            Field field = NetworkUtils.class.getDeclaredField("netWorkType");
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theApmMonitorRereadsTheNetworkKindOnEachConnectivityChangeUntilStopped() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkMonitor monitor = new NetworkMonitor();
        // start and stop bracket the period in which connectivity broadcasts are expected to
        // update the cached kind.
        monitor.start(app);

        // Wi-Fi with subtype 0, available and connected; the expected cached kind is
        // NETWORK_TYPE_WIFI.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> cachedNetworkType() == NetworkType.NETWORK_TYPE_WIFI);

        // Mobile with the LTE subtype, which the test expects to show up as NETWORK_TYPE_4G.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> cachedNetworkType() == NetworkType.NETWORK_TYPE_4G);

        // After stop, a broadcast announcing no network must leave the last cached kind, 4G, in
        // place. The idle call lets any queued delivery run before that check.
        monitor.stop();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkType.NETWORK_TYPE_4G, cachedNetworkType());
    }

    @Test
    public void theWebStartServiceLoadsTheBusinessTipsForItsActionTypeOnly() throws Exception {
        serve("/gw/web/bizTips", "{\"code\":0,\"body\":{\"tips\":[\"Customs duty included\"]}}");
        Intent intent = WebIntents.webServiceIntent(RuntimeEnvironment.getApplication());
        // The intent comes from WebIntents, so this check confirms that it targets
        // MainStartWebService.
        assertEquals(MainStartWebService.class.getName(), intent.getComponent().getClassName());

        // an unknown action type asks nothing
        intent.putExtra("action_type", 3);
        // Each start builds a fresh service instance with its own start id. Action type 3 goes
        // first and action type 1 second.
        Robolectric.buildService(MainStartWebService.class, intent).create().startCommand(0, 1);
        intent.putExtra("action_type", 1);
        Robolectric.buildService(MainStartWebService.class, intent).create().startCommand(0, 2);

        waitFor(() -> !PreferenceUtils.getString(WebServiceTasks.KEY_BIZ_TIPS, "").isEmpty());
        // Exactly one recorded path proves that the start with action type 3 sent nothing.
        assertEquals("[/gw/web/bizTips]", asked.toString());
        // The stored value is the body object alone, without the surrounding code field.
        assertEquals("{\"tips\":[\"Customs duty included\"]}", PreferenceUtils.getString(WebServiceTasks.KEY_BIZ_TIPS, ""));
    }

    @Test
    public void theInsideSdksPublicRpcServiceTagsEachProxyWithTheAppIdAndItsCallsFailWithoutTheGateway() {
        RpcService service = CommonServiceFactory.getInstance().getRpcService();
        // The factory must hand out the public RpcServiceForPub variant.
        assertTrue(service instanceof RpcServiceForPub);
        MobileDeviceFacade facade = BarcodeFacadeFactory.getDeviceFacade();

        // The invoke context of each facade proxy carries the app's package name as its app id.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), service.getRpcInvokeContext(facade).getAppId());
        service.prepareResetCookie(facade);
        // prepareResetCookie on a facade must show up as isResetCookie on that same facade's
        // context.
        assertTrue(service.getRpcInvokeContext(facade).isResetCookie());
        try {
            // No gateway path is served in this test, so the call must throw RpcException with
            // code NETWORK_ERROR. A normal return fails the test.
            facade.codeInvalid(new InvalidRpcRequestPB());
            fail("no gateway answers");
        } catch (RpcException e) {
            assertEquals(com.alipay.mobile.common.rpc.RpcFactory.NETWORK_ERROR, e.getCode());
        }
    }

    /** The app's page on screen, above which the upgrade runs and its toasts show. */
    private static void aPageOnScreen() {
        // setup drives the activity through create, start and resume, so it ends up as the resumed
        // page.
        Robolectric.buildActivity(com.quanoto.modules.brick.component.BaseActivity.class).setup();
    }

    /** The upgrade package's url on this machine, which has no such package (404). */
    private String missingPackage() throws Exception {
        // Registering /other starts the server, and nothing is registered under /upgrade.
        // HttpServer answers unmatched paths with 404.
        serve("/other", "{}");
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade/quanoto.apk";
    }

    @Test
    public void theOldUpgradeDownloadSaysTheDownloadFailedWhenTheServerHasNoPackage() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The package size, the url and the free blocks registered on external storage give the
        // service a package to fetch and room for it. The expected failure then comes from the
        // server's answer.
        SpUtils.setInt(app, "new_package_size", 2048);
        SpUtils.setString(app, "upgrade_apk_url", missingPackage());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        aPageOnScreen();

        // Only create is called. The failure toast arrives from another thread, which is why the
        // test waits for it.
        Robolectric.buildService(DownloadFileService.class, new Intent(app, DownloadFileService.class)).create();

        String failed = app.getString(R.string.download_fail_retry_later);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOldUpgradeDownloadSaysTheDownloadFailedWhenTheServerRedirectsThePackage() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        SpUtils.setInt(app, "new_package_size", 2048);
        SpUtils.setString(app, "upgrade_apk_url", missingPackage());
        final byte[] page = "<html>moved</html>".getBytes(StandardCharsets.UTF_8);
        // Registered after missingPackage, this context takes every path under /upgrade/ and
        // answers 302 towards /other. /other serves {} rather than a package, so the download must
        // still fail.
        server.createContext("/upgrade/", exchange -> {
            exchange.getResponseHeaders().add("Location", "/other");
            exchange.sendResponseHeaders(302, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        aPageOnScreen();

        Robolectric.buildService(DownloadFileService.class, new Intent(app, DownloadFileService.class)).create();

        String failed = app.getString(R.string.download_fail_retry_later);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theUpgradeApkDownloadSaysTheDownloadFailedWhenTheServerHasNoPackage() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Uses the same keys as the older service's tests, but stores them through
        // PreferenceUtils.
        PreferenceUtils.storeInt("new_package_size", 2048);
        PreferenceUtils.saveString("upgrade_apk_url", missingPackage());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        aPageOnScreen();

        Robolectric.buildService(ApkDownloadService.class, new Intent(app, ApkDownloadService.class)).create();

        // This toast text is a literal here rather than a resource string.
        waitFor(() -> "安装包下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theUpgradeApkDownloadRefusesWithoutAPackageUrl() {
        PreferenceUtils.storeInt("new_package_size", 2048);
        // An empty url. The toast is expected as soon as create returns, so no waitFor is needed.
        PreferenceUtils.saveString("upgrade_apk_url", "");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        aPageOnScreen();

        // Built without an intent, since only the stored values matter here.
        Robolectric.buildService(ApkDownloadService.class).create();

        assertEquals("下载链接为空，无法下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWebSetupsUploadServiceReportsAPhotoWithoutAPathAsFailed() throws Exception {
        // init3 is called first so that WVCamera.getUploadServiceClass returns the upload service
        // under test.
        new WebServiceImpl().init3(RuntimeEnvironment.getApplication(), "user");
        WVUploadService upload = WVCamera.getUploadServiceClass().newInstance();
        final List<String> errors = new ArrayList<>();
        WVCamera.UploadParams photo = new WVCamera.UploadParams();
        // An empty file path is the case under test.
        photo.filePath = "";

        // A callback context with no web view that collects whatever error calls arrive. Success
        // calls are left as they are.
        upload.doUpload(photo, new WVCallBackContext(null) {
            @Override
            public void error(String data) {
                errors.add(data);
            }
        });

        // errors.get(0) throws if no error was reported, so doUpload must report its error before
        // it returns.
        com.alibaba.fastjson.JSONObject error = com.alibaba.fastjson.JSON.parseObject(errors.get(0));
        // The error JSON must carry code -90000 and echo the empty localPath back.
        assertEquals(-90000, error.getIntValue("code"));
        assertEquals("", error.getString("localPath"));
    }
}
