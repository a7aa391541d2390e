/*
 * Robolectric tests that open the app's Weex, Flutter, web-test, mini-app and debug pages from the
 * intents their callers build. They check what each page shows, counts or starts next. Pages that
 * go to the network talk to a local HttpServer that serve() starts on first use. serve() points
 * the sp and gateway hosts of ApiHosts at it and records each request's URI and body in asked.
 * stopServer() puts the hosts back after every test. waitFor() advances the main looper in steps
 * until a condition holds, for work that ends on other threads, and click() presses a view found
 * by its exact text.
 */
package com.quanoto.modules.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import android.widget.FrameLayout;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.triver.tools.AppInfoFragment;
import com.alibaba.triver.tools.LogcatListActivity;
import com.alibaba.triver.tools.TroubleFinderFragment;
import com.google.android.material.tabs.TabLayout;
import com.netease.mobidroid.DADebugSplashActivity;
import com.quanoto.klweb.wv.KLWVTestContainer;
import com.quanoto.klweb.wv.view.KLWVUCWebview;
import com.quanoto.minapp.lbs.MiniLBSActivity;
import com.quanoto.modules.webview.MainWebviewActivity;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.debugpanel.NetTestActivity;
import com.quanoto.modules.net.ApiHosts;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;
import com.quanoto.R;
import com.quanoto.flutter.FlutterActivity;
import com.netease.mobidroid.DAScreenSharer;

import io.flutter.view.FlutterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The Weex pages, the web test container, the Flutter page, the mini-app pages and the debug pages, opened from the
 * intents their callers build, or their own where nothing opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerPagesTest {

    /**
     * Null until serve() is first called in a test; stopServer relies on that to know whether the
     * hosts were changed.
     */
    private HttpServer server;
    /**
     * Hosts as they were before the test, kept so stopServer can put them back.
     */
    private String savedSpHost;
    private String savedGateway;
    /**
     * Each request the server handled, as its URI, a space, then its body, in arrival order. The
     * list is synchronized because server threads add to it while the test thread reads it.
     */
    private final java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /** Answers the path on this machine; the app's sp and gateway hosts point here. */
    private void serve(String path, String answer) throws Exception {
        // Only the first call starts the server and swaps the hosts. Later calls add another path
        // to the same server, so the saved hosts stay the values from before the test.
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back through getAddress
            // below.
            server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
            savedSpHost = ApiHosts.spHost;
            savedGateway = ApiHosts.gatewayHost;
            // Both hosts get the same base, so sp and gateway requests reach this one server and
            // are told apart by path.
            ApiHosts.spHost = ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpsDebugSwitch.setDebugSwitch(1);
        }
        // The answer is encoded once, so the length sent in the headers matches the bytes written.
        byte[] bytes = answer.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            // The request body is read in full before the reply, so a GET is recorded with an
            // empty body after the space.
            asked.add(exchange.getRequestURI() + " " + okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readUtf8());
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing the exchange ends the response, so the app's client sees a complete answer.
            exchange.close();
        });
    }

    @After
    public void stopServer() {
        // When no test started the server, the hosts were never changed and nothing needs
        // restoring.
        if (server != null) {
            ApiHosts.spHost = savedSpHost;
            ApiHosts.gatewayHost = savedGateway;
            server.stop(0);
        }
    }

    private static void click(Activity page, String label) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so a
        // label such as GET can also match a longer button label.
        page.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View view : found) {
            // Only an exact, case-sensitive match is clicked, so GET and API POST (fields) stay
            // apart; if nothing matches, the test fails with the label named.
            if (((TextView) view).getText().toString().equals(label)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Runs the main looper until the condition holds (work done on other threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // At most 20 seconds of wall time. Each round moves the main looper's clock on by 50 ms to
        // run posted work, then sleeps 20 ms so other threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a timeout fails with its message
        // instead of returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Intent intent(Class<? extends Activity> page, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        // Data is optional; when it is null, the intent carries only the target page.
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        return intent;
    }

    @Test
    public void theAnalyticsDebugLinkOfAVisualSessionAsksForTheScreenShare() {
        // type=visual selects the screen-share path: the splash forwards this same link unchanged
        // and stays open.
        String link = "da.app://debug?type=visual&token=t1";
        ActivityController<DADebugSplashActivity> controller =
                Robolectric.buildActivity(DADebugSplashActivity.class, intent(DADebugSplashActivity.class, link)).setup();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DAScreenSharer.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getDataString());
        assertFalse(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void theAnalyticsDebugLinkOfALogSessionOpensTheAppWhenItWasNotRunning() {
        // no page of the app is open
        app.util.ActivityStack.getActivities().clear();
        DADebugSplashActivity splash = Robolectric.buildActivity(DADebugSplashActivity.class,
                intent(DADebugSplashActivity.class, "da.app://debug?type=log&token=t1&upload=true")).setup().get();

        Intent started = shadowOf(splash).getNextStartedActivity();
        // The expected target is the app's own launch activity, as the package manager reports it.
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()).getComponent(), started.getComponent());
        // The splash closes itself after handing over to the app.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theScreenSharerAsksToDrawOverOtherAppsFirst() {
        ActivityController<DAScreenSharer> controller =
                Robolectric.buildActivity(DAScreenSharer.class, intent(DAScreenSharer.class, null)).setup();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        // The overlay-permission settings screen is asked for, with the app's own package as its
        // data.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        assertEquals("package:" + controller.get().getPackageName(), started.getDataString());
        controller.destroy();
    }

    @Test
    public void theFlutterPageShowsItsRouteAndIsCountedUnderItsTrackNameOrPath() {
        // The track name is encoded twice: %2520 becomes %20 and then a space, so the page is
        // counted as goods detail.
        String route = "quanoto://flutter/goods/detail?id=7&flutter_track_page_name=goods%2520detail";
        ActivityController<FlutterActivity> controller = Robolectric.buildActivity(FlutterActivity.class, intent(FlutterActivity.class, route)).setup();
        FrameLayout container = controller.get().findViewById(R.id.flutter_container);
        FlutterView view = (FlutterView) container.getChildAt(0);

        // The Flutter view is given the whole link as its initial route, query included.
        assertEquals(route, view.getInitialRoute());
        assertEquals("goods detail", controller.get().getStatisticPageType());
        controller.pause().stop().destroy();
        // Destroying the page removes the Flutter view from its container.
        assertEquals(0, container.getChildCount());

        FlutterActivity byPath = Robolectric.buildActivity(FlutterActivity.class,
                intent(FlutterActivity.class, "quanoto://flutter/goods/detail?id=7")).setup().get();
        // With no track name, the page type falls back to the route's path after the flutter host:
        // goods/detail.
        assertEquals("goods/detail", byPath.getStatisticPageType());
    }

    @Test
    public void aTrackNameWithAPercentSignIsCountedAsItIs() {
        // Once the query parameter is read, the name holds a bare percent sign before a space; the
        // page still counts it exactly as sale 50% off.
        String route = "quanoto://flutter/sale/list?flutter_track_page_name=sale%2050%25%20off";
        FlutterActivity page = Robolectric.buildActivity(FlutterActivity.class, intent(FlutterActivity.class, route)).setup().get();
        assertEquals("sale 50% off", page.getStatisticPageType());
    }

    @Test
    public void theMiniAppToolsPanelShowsItsThreeTabsAndTheInfoPageKnowsNothingWithoutARunningApp() {
        // The base activity only hosts the panel. commitNow adds the panel at once, and idling the
        // looper lets its child fragments attach.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TroubleFinderFragment panel = TroubleFinderFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = panel.getView().findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        // The tab at index 2 is the third tab; its title is a custom TextView.
        assertEquals("API调用链路", ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
        // The first child fragment is the info page, shown under the first tab.
        AppInfoFragment info = (AppInfoFragment) panel.getChildFragmentManager().getFragments().get(0);
        TextView name = info.getView().findViewById(R.id.name);
        // The name is filled in off the main thread; with no mini app running, it ends as the
        // fallback text checked next.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("未知", name.getText().toString());

        // Clearing the cache without app info only shows a toast, while the log button opens the
        // logcat list page.
        info.getView().findViewById(R.id.remove_cache).performClick();
        assertEquals("小程序信息未获取成功，清理失败", ShadowToast.getTextOfLatestToast());
        info.getView().findViewById(R.id.log_view).performClick();
        assertEquals(LogcatListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNetworkTestPageShowsAFailedGetAndTheAnnotatedApisPostedFields() throws Exception {
        // Two paths on the same server: a failing answer with code -3 for the GET and a successful
        // one for the POST. Their requests are recorded as entries 0 and 1.
        serve("/api/brand/newGoods", "{\"code\":-3,\"msg\":\"no brand\"}");
        serve("/gw/cart/mobile/vipDiscount", "{\"code\":0,\"msg\":\"ok\",\"body\":{\"discount\":12}}");
        NetTestActivity page = Robolectric.buildActivity(NetTestActivity.class, intent(NetTestActivity.class, null)).setup().get();
        // The view zj is where the page prints each response as text.
        TextView shown = page.findViewById(R.id.zj);

        click(page, "GET");
        waitFor(() -> shown.getText().length() > 0);
        // The failed answer is printed as a code line and then a msg line.
        assertTrue(shown.getText().toString(), shown.getText().toString().startsWith("code : -3\nmsg : no brand"));
        // The GET carries its parameters in the query, including brandId 2345, which the page sets
        // itself.
        assertTrue(asked.get(0), asked.get(0).startsWith("/api/brand/newGoods?") && asked.get(0).contains("brandId=2345"));

        click(page, "API POST (fields)");
        // The wait is for code : 0 and not for any text, because the view still holds the earlier
        // GET answer.
        waitFor(() -> shown.getText().toString().startsWith("code : 0"));
        assertTrue(shown.getText().toString(), shown.getText().toString().contains("\"discount\": 12"));
        // The recorded entry is URI, space, body; everything after the first space is the posted
        // JSON, with the annotated fields as keys.
        com.alibaba.fastjson.JSONObject posted = com.alibaba.fastjson.JSON.parseObject(asked.get(1).substring(asked.get(1).indexOf(' ') + 1));
        assertEquals(57, posted.getIntValue("validNum"));
        // skuId is read as a string, so the long number keeps every digit.
        assertEquals("10047780640", posted.getJSONArray("cartVipSkuInfos").getJSONObject(0).getString("skuId"));
    }

    @Test
    public void theMiniAppEntryPageGoesToTheWebPageWhenTheMiniAppCantOpen() {
        Intent open = intent(MiniLBSActivity.class, null);
        // Both a mini-app link and a web fallback link are given; the checks below expect only the
        // web one to open.
        open.putExtra(MiniLBSActivity.EXTRA_HWMURL, "https://wm.shop.example/store?from=app");
        open.putExtra(MiniLBSActivity.EXTRA_H5URL, "https://m.shop.example/hema/home.html");
        MiniLBSActivity page = Robolectric.buildActivity(MiniLBSActivity.class, open).setup().get();

        // no UC core for the mini app: straight to the web page, once
        waitFor(page::isFinishing);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("https://m.shop.example/hema/home.html", started.getDataString());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anH5WeexPageFetchesItsBundleAndWithoutTheEngineFallsBackToItsWebPage() throws Exception {
        // The bundle is served locally, so the page's fetch shows up in asked.
        serve("/weex/sale.js", "// the sale page's bundle");
        Intent open = intent(WeexActivity.class, "https://m.shop.example/sale.html");
        // The bundle URL goes under the bundleUrl extra, with the wh_weex query kept.
        open.putExtra("bundleUrl", ApiHosts.spHost + "/weex/sale.js?wh_weex=true");
        ActivityController<WeexActivity> controller = Robolectric.buildActivity(WeexActivity.class, open).setup();
        WeexActivity page = controller.get();

        // A page given both a web link and a bundle URL is counted as h5page.
        assertEquals("h5page", page.getStatisticPageType());
        waitFor(page::isFinishing);
        // Exactly one request was made: the bundle path with its query, followed by a space and an
        // empty body.
        assertEquals("[/weex/sale.js?wh_weex=true ]", asked.toString());
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(MainWebviewActivity.class.getName(), web.getComponent().getClassName());
        // The fallback hands the intent's own data link to the main web page.
        assertEquals("https://m.shop.example/sale.html", web.getStringExtra("web_activity_url"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aBuiltInWeexBundleIsCountedUnderItsPageTypeAndAMissingBundleFallsBackOnce() {
        Intent open = intent(WeexActivity.class, "https://m.shop.example/pay/way.html");
        // bundleId names a bundle built into the app; it sets both the page type and
        // isUsingAssetFile.
        open.putExtra("bundleId", "ht-payment-page");
        ActivityController<WeexActivity> controller = Robolectric.buildActivity(WeexActivity.class, open).setup();
        WeexActivity page = controller.get();

        assertEquals("paywayPage", page.getStatisticPageType());
        assertTrue(page.isUsingAssetFile());
        // the bundle's file is not among the app's assets: the page's link opens instead
        waitFor(page::isFinishing);
        assertEquals("https://m.shop.example/pay/way.html", shadowOf(page).getNextStartedActivity().getStringExtra("web_activity_url"));
        // A second check finds nothing, so the fallback page was started only once.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void aWeexPageCanBeSwipedBackBeforeItHasRendered() {
        Intent open = intent(WeexActivity.class, "https://m.shop.example/pay/way.html");
        open.putExtra("bundleId", "ht-payment-page");
        ActivityController<WeexActivity> controller = Robolectric.buildActivity(WeexActivity.class, open).setup();

        // no root component yet
        controller.get().onSwipeBackEnd();
        // Reaching teardown shows the swipe-back call above threw nothing before any render.
        controller.pause().stop().destroy();
    }

    @Test
    public void theWeexFragmentPageHostsTheCommentDetailBundle() {
        WeexFragmentActivity host = Robolectric.buildActivity(WeexFragmentActivity.class, intent(WeexFragmentActivity.class, null)).setup().get();
        // Idling the looper completes the fragment's attach, which the host's layout places in f8.
        shadowOf(Looper.getMainLooper()).idle();

        WeexFragment fragment = (WeexFragment) host.getSupportFragmentManager().findFragmentById(R.id.f8);
        assertEquals("CommentDetail", fragment.getPageId());
        // The intent has no extras, so mainId 95049 comes from the arguments the host gives the
        // fragment.
        assertEquals("95049", fragment.getArguments().getString("mainId"));
        // This is a bundle page, not an H5 Weex page.
        assertFalse(fragment.isH5Weex());
        assertEquals(fragment.getWeexContainerView(), fragment.getView().findViewById(R.id.b5f));
    }

    @Test
    public void aWeexFragmentWithoutArgumentsStillShowsItsContainer() {
        WeexFragmentActivity host = Robolectric.buildActivity(WeexFragmentActivity.class, intent(WeexFragmentActivity.class, null)).setup().get();
        // A new fragment with no arguments replaces the hosted one.
        WeexFragment fragment = new WeexFragment();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.f8, fragment).commitNow();

        assertEquals(fragment.getWeexContainerView(), fragment.getView().findViewById(R.id.b5f));
    }

    @Test
    public void theWebTestContainerShowsAWebViewInItsContainer() {
        KLWVTestContainer page = Robolectric.buildActivity(KLWVTestContainer.class, intent(KLWVTestContainer.class, null)).setup().get();

        FrameLayout container = page.findViewById(R.id.web_container);
        // Exactly one child: the web view that the page creates on its own.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof KLWVUCWebview);
    }

    @Test
    public void aPageOpenedWithAPopLayerLinkHoldingABarePercentSignStillOpensAndDropsTheLink() {
        Intent open = intent(BaseActivity.class, null);
        // The pop-layer link holds a percent sign that is not followed by two hex digits, which a
        // strict URL decode rejects.
        open.putExtra("evnelor", "sale?title=50%");
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class, open).setup().get();

        assertFalse(page.isFinishing());
        // The page stays open and removes the extra from its intent.
        assertFalse(page.getIntent().hasExtra("evnelor"));
    }
}
