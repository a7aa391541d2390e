/*
 * Opens the app's home screens and their helpers under Robolectric. Each test builds its own host
 * activity or fragment, and some feed answers from a local HTTP server. serve points
 * ApiHosts.spHost at a server that returns one fixed body for every path and logs each request; it
 * must be called before the screen opens, and stopServer puts the host and debug switch back
 * afterwards. Screens that need the app's start go through agreed, which grants privacy consent
 * and runs the queued InitializeService by hand. Other tests drive managers and parsers directly,
 * and tests that change static user, preference or network state restore it in finally blocks.
 */
package com.quanoto.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.FragmentActivity;

import com.quanoto.R;
import com.quanoto.analysis.AnalysisFragment;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.boot.init.InitializeService;
import com.quanoto.modules.discovery.NewDiscoverySetActivity;
import com.quanoto.modules.main.controller.AdvertisePopActivity;
import com.quanoto.modules.main.controller.HomeDynamicFragmentV6;
import com.quanoto.modules.main.manager.SpringDataManager;
import com.quanoto.modules.main.model.spring.HomeCSectionTabDataSource;
import com.quanoto.modules.main.model.spring.HomeCSectionTabLoadingModel;
import com.quanoto.modules.main.model.spring.HomeLimitBuyModel;
import com.quanoto.modules.main.model.spring.SpringData;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.main.model.popwindow.PushBirthdayPopWindow;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.main.debug.DynamicPreviewActivity;
import com.quanoto.modules.main.model.spring.HomeLongArticleModel;
import com.quanoto.modules.main.model.spring.NewDiscoveryItem;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.sun.net.httpserver.HttpServer;
import com.quanoto.modules.track.TrackUtils;

import net.quatetia.HttpsDebugSwitch;

import android.app.Application;
import android.widget.LinearLayout;

import app.util.PreferenceUtils;
import privacy.PrivacyState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The home screens, opened the way their callers open them (or in a plain host). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Set only by serve. stopServer restores the globals only when it is non-null.
     */
    private HttpServer server;
    private String savedSpHost;
    private int savedSwitch;
    /**
     * Holds one "path?query" entry per request, appended on the server thread and read by the
     * tests, sometimes by index to check which request came first.
     */
    private final List<String> served = Collections.synchronizedList(new ArrayList<String>());

    /** The sp host becomes a local server that answers every request with the answer given. */
    private void serve(final String answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context on "/" catches every path, so the same body answers whichever endpoint
        // the screen calls.
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Saved first, so that stopServer can restore both globals for the next test.
        savedSpHost = ApiHosts.spHost;
        savedSwitch = HttpsDebugSwitch.getInstance().debugSwitch;
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
            ApiHosts.spHost = savedSpHost;
            HttpsDebugSwitch.setDebugSwitch(savedSwitch);
        }
    }

    /** Waits until the requests are answered and their callbacks have run on the main looper. */
    private void awaitServed(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // The main looper is not idled inside this loop. A callback posted there runs only in the
        // closing idle, and any request that callback starts is not waited for.
        while (served.size() < count || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            // 20 second deadline. The failure message shows how many requests arrived.
            assertTrue("requests served: " + served.size(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // A short pause, then one idle to run the callbacks posted to the main looper.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A ListView with headers or footers wraps its adapter in HeaderViewListAdapter. Unwrapping it
     * makes counts and positions refer to data rows only.
     */
    private static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * The fragment is added by tag with no container, so it has no place in the layout. commitNow
     * still takes it to the host's resumed state, where it reports its page.
     */
    @Test
    public void analysisFragmentMakesItsRoutedPageTheCurrentOneWhileInFront() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnalysisFragment page = new AnalysisFragment();
        Bundle args = new Bundle();
        // The routed name arrives as an argument and becomes both the fragment's page name and the
        // tracker's current page.
        args.putString(AnalysisFragment.AnalyseRouter, "brandPage");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(page, "analysis").commitNow();

        assertEquals("brandPage", page.getPageName());
        assertEquals("brandPage", TrackUtils.getCurrentPage());
    }

    @Test
    public void discoverySetOpenedByItsLinkShowsTheSetAndItsArticles() throws Exception {
        // Three modules: types 48 and 70 are known, and 999 is not.
        serve("{\"code\":0,\"body\":{\"title\":\"Tea set\",\"introduction\":\"Cups and pots\",\"hasMore\":0,"
                + "\"moduleList\":[{\"quanotoType\":48,\"imgBlockType\":0,\"title\":\"Green tea\"},"
                + "{\"quanotoType\":70,\"title\":\"Long read\"},{\"quanotoType\":999}]}}");
        // Opened by a view link, as an outside caller would open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.quanoto.com/discover/subject/tea.html"),
                RuntimeEnvironment.getApplication(), NewDiscoverySetActivity.class);
        ActivityController<NewDiscoverySetActivity> controller = Robolectric.buildActivity(NewDiscoverySetActivity.class, intent).setup();
        NewDiscoverySetActivity page = controller.get();
        awaitServed(1);
        // The link's last segment, "tea" without ".html", becomes the request path's last segment,
        // and the query asks for the first page.
        assertTrue(served.get(0), served.get(0).startsWith("/api/newFound/tea?") && served.get(0).contains("pageNo=1"));
        assertEquals("Tea set", ((TextView) page.findViewById(R.id.a_l)).getText().toString());
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.a_i)).getRefreshableView();
        ListAdapter adapter = wrapped(list);
        // the unknown type is dropped; the article card and the long article keep their order
        assertEquals(2, adapter.getCount());
        assertEquals("Green tea", ((NewDiscoveryItem) adapter.getItem(0)).getTitle());
        assertTrue(adapter.getItem(1) instanceof HomeLongArticleModel);
        // Taking the activity to destroyed releases it before the next test.
        controller.pause().stop().destroy();
    }

    /** The home opened by a user who agreed to privacy and has seen the welcome page (its tabs are built). */
    private static ActivityController<MainActivity> openHome() {
        agreed();
        MainActivity.setColdLaunching(false);
        // setup runs create, start and resume. The idle then runs the work they posted, including
        // building the tabs.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** A user who agreed to privacy (the app's start has run) and has seen the welcome page. */
    private static void agreed() {
        // Consent is given first, and AppInitializer.init then runs the start steps that depend on
        // it.
        PrivacyState.getInstance().agree();
        AppInitializer.init();
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Robolectric records started services without running them. Each queued intent is taken
        // off the queue, and only the initialisation service is created and given its start
        // command by hand; the others are dropped.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null && InitializeService.class.getName().equals(started.getComponent().getClassName())) {
                // Flags 0 and start id 1, as for a first start request.
                Robolectric.buildService(InitializeService.class, started).create().startCommand(0, 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // This stored value marks the welcome page as seen.
        PreferenceUtils.putInt("show_welcome", 20180525);
    }

    @Test
    public void dynamicPreviewRendersTheScannedTemplateWithTheHomesDynamicManager() {
        ActivityController<MainActivity> home = openHome();
        // The scanned text is JSON whose data field is itself a JSON string, so its quotes are
        // escaped twice.
        DynamicPreviewActivity.startForScanData(home.get(), "{\"viewCode\":\"home_banner\",\"data\":\"{\\\"title\\\":\\\"Sale\\\"}\"}");
        // The preview is started from the home activity. Its intent is taken from the shadow and
        // used to build the preview for real.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<DynamicPreviewActivity> controller = Robolectric.buildActivity(DynamicPreviewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DynamicPreviewActivity page = controller.get();
        assertEquals(false, page.isFinishing());
        // The scan's view code is shown as the title.
        assertEquals("home_banner", ((TextView) page.findViewById(R.id.home_dynamic_preview_title).findViewWithTag(0x100000)).getText().toString());
        LinearLayout container = page.findViewById(R.id.home_dynamic_preview_container);
        // One scanned template gives exactly one rendered view in the container.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.tmall.wireless.vaf.virtualview.b.d);
        controller.pause().stop().destroy();
        // The activities are torn down in reverse order of creation.
        home.pause().stop().destroy();
    }

    @Test
    public void pushedBirthdayPopupShowsItsCardAndItsButtonOpensTheGiftAndReportsTheClick() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PushBirthdayPopWindow window = new PushBirthdayPopWindow();
        window.setTitle("Happy birthday");
        window.setContent("A gift for you");
        window.setActionContent("Open");
        window.setActionUrl("https://m.quanoto.com/gift.html");
        // Starts the popup for a result; the intent is then taken from the host's shadow. The last
        // argument, "t1", later appears as the ID jump attribute.
        AdvertisePopActivity.launchActivity(host, window, 7, 0, "t1");
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<AdvertisePopActivity> controller = Robolectric.buildActivity(AdvertisePopActivity.class, intent).setup();
        AdvertisePopActivity page = controller.get();
        // the card shows half a second later
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // The card is a DialogFragment, the popup activity's first fragment.
        TextView title = (TextView) ((androidx.fragment.app.DialogFragment) page.getSupportFragmentManager().getFragments().get(0))
                .getView().findViewById(R.id.title_2);
        assertEquals("Happy birthday", title.getText().toString());
        assertEquals("t1", BaseDotBuilder.jumpAttributeMap.get("ID"));

        ((androidx.fragment.app.DialogFragment) page.getSupportFragmentManager().getFragments().get(0)).getView()
                .findViewById(R.id.action_2).performClick();
        // Another 600 ms lets the delayed work after the click run before the results are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // The click records the popup's zone label and its action link in the jump attributes.
        assertEquals("生日提醒弹窗", BaseDotBuilder.jumpAttributeMap.get("zone"));
        assertEquals("https://m.quanoto.com/gift.html", BaseDotBuilder.jumpAttributeMap.get("content"));
        assertTrue(page.isFinishing());
        // The popup finishes with action 2 in the result it hands to its caller.
        assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("action", 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void homeV6BuildsItsNewDynamicContainerAndRendersTheKeptHomePage() {
        agreed();
        // The kept page is stored under its request name as the key. It has to be in DiskCache
        // before the fragment is attached, because it is read while the page is built.
        com.quanoto.base.data.DiskCache.getInstance().putString("mtop.quanoto.home.page.get", "{\"homeData\":{\"floor\":1}}");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        HomeDynamicFragmentV6 home = new HomeDynamicFragmentV6();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup root = (android.view.ViewGroup) home.getView();
        KLDynamicContainerPlus container = null;
        // The container is searched for among the root's direct children only. If several match,
        // the last one wins.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof KLDynamicContainerPlus) {
                container = (KLDynamicContainerPlus) root.getChildAt(i);
            }
        }
        assertTrue("the new container is the default", container != null);
        assertEquals(android.view.View.VISIBLE, container.getVisibility());
        // the kept page is shown: the loading layer is gone
        com.quanoto.modules.net.LoadingView loading = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            // The loading view is recognised as the only child of a FrameLayout directly in the
            // root.
            if (root.getChildAt(i) instanceof android.widget.FrameLayout
                    && ((android.widget.FrameLayout) root.getChildAt(i)).getChildCount() == 1
                    && ((android.widget.FrameLayout) root.getChildAt(i)).getChildAt(0) instanceof com.quanoto.modules.net.LoadingView) {
                loading = (com.quanoto.modules.net.LoadingView) ((android.widget.FrameLayout) root.getChildAt(i)).getChildAt(0);
            }
        }
        assertEquals(android.view.View.GONE, loading.getVisibility());
    }

    /**
     * Wraps a body the way the server sends it, as {"code":0,"body":...}, and runs the manager's
     * own parser synchronously, so tests can build pages without a network.
     */
    private static SpringData page(SpringDataManager manager, String body) throws Exception {
        return manager.createParser().onParse("{\"code\":0,\"body\":" + body + "}").mResult;
    }

    @Test
    public void cSectionKeepsEachTabsRowsWhileAnotherTabShows() throws Exception {
        // Every request, for whatever tab, gets one page holding a single goods module titled
        // Kettle.
        serve("{\"code\":0,\"body\":{\"hasMore\":1,\"moduleList\":[{\"quanotoType\":52,\"title\":\"Kettle\"}]}}");
        SpringDataManager manager = new SpringDataManager(20);
        SpringData first = page(manager, "{\"containsCSectionTab\":1,\"moduleList\":[{\"quanotoType\":90},"
                + "{\"quanotoType\":84,\"tabList\":[{\"title\":\"All\",\"type\":1},{\"title\":\"New\",\"type\":2}]},"
                + "{\"quanotoType\":52,\"title\":\"Cup\"}]}");
        manager.addModules(first.getSpringModuleList());
        // Position 1 is the index of the tab module (type 84) in the list: type 90 is at 0, the
        // tab at 1 and the goods at 2.
        manager.initCSectionTab();
        assertEquals(1, manager.cSectionTabPosition);

        HomeCSectionTabDataSource source = new HomeCSectionTabDataSource();
        final List<SpringData> answers = new ArrayList<>();
        // Tab index 1 is the "New" tab of type 2, which has nothing kept yet.
        manager.switchCSectionTab(source, 1, 0, 0, null, new RequestCallbacks.RequestCallback<SpringData>() {
            @Override
            public void onSuccess(SpringData data, boolean fromCache) {
                answers.add(data);
            }
        });
        // the new tab asks for its first page and shows its loading row meanwhile
        assertEquals(HomeCSectionTabDataSource.SOURCE_NET, source.source);
        // The loading row stands at the end of the list until the tab's page arrives.
        assertTrue(manager.getLastModule() instanceof HomeCSectionTabLoadingModel);
        awaitServed(1);
        assertTrue(served.get(0), served.get(0).startsWith("/api/home/tab?") && served.get(0).contains("tabType=2"));
        // The test adds the answer's modules itself; the callback only collects them.
        manager.addModules(answers.get(0).getSpringModuleList());
        assertEquals("Kettle", ((com.quanoto.modules.main.model.spring.HomeGoodsModel) manager.getLastModule()).title);

        // back to the first tab: its rows come from the keep, no request
        HomeCSectionTabDataSource back = new HomeCSectionTabDataSource();
        // No callback is passed, since rows from the keep need no request.
        manager.switchCSectionTab(back, 0, 0, 0, null, null);
        assertEquals(HomeCSectionTabDataSource.SOURCE_CACHE, back.source);
        // The first page's three modules come back, and Kettle and the loading row are gone.
        assertEquals(3, manager.getSpringModuleList().size());
        assertEquals("Cup", ((com.quanoto.modules.main.model.spring.HomeGoodsModel) manager.getLastModule()).title);
        // Still only the one request made for the New tab.
        assertEquals(1, served.size());
    }

    @Test
    public void flashSaleIsAskedNoMoreAfterItsRefreshLimitWithoutNews() throws Exception {
        SpringDataManager manager = new SpringDataManager(20);
        // One flash-sale module of type 58, ending at 5000.
        String sale = "{\"moduleList\":[{\"quanotoType\":58,\"startTime\":1000,\"endTime\":5000}]}";
        manager.addModules(page(manager, sale).getSpringModuleList());
        manager.updateRefreshTimes();
        // The next refresh is due at the module's end time, 5000.
        assertEquals(5000L, manager.flashSaleRefreshTime);
        for (int i = 0; i < HomeLimitBuyModel.REFRESH_LIMIT; i++) {
            // The cast picks the RequestCallback2 overload of wrapCallback for the null argument.
            // Each answer repeats the same end time, so none of them counts as news.
            manager.wrapCallback((RequestCallbacks.RequestCallback2) null).onSuccess2(page(manager, sale));
        }
        // After REFRESH_LIMIT answers without a change, Long.MIN_VALUE marks the sale as not to be
        // asked for again.
        assertEquals(Long.MIN_VALUE, manager.flashSaleRefreshTime);
        // a later end is news: the module is replaced and asked again at its new end
        manager.wrapCallback((RequestCallbacks.RequestCallback2) null).onSuccess2(
                page(manager, "{\"moduleList\":[{\"quanotoType\":58,\"startTime\":1000,\"endTime\":9000}]}"));
        // The refresh time follows the new end, moving from 5000 to 9000.
        assertEquals(9000L, manager.flashSaleRefreshTime);
    }

    /** Hears the live room's BecomeVip on the app's event bus. */
    public static class VipListener {
        /**
         * Keeps each event received, in arrival order.
         */
        final List<Object> heard = new ArrayList<>();

        public void onEvent(com.quanoto.modules.seeding.live.chat.model.BecomeVip event) {
            heard.add(event);
        }
    }

    @Test
    public void registryHandsTheLiveRoomAndTheScannerWorkingServices() {
        VipListener listener = new VipListener();
        // Registered before the call, so an event posted synchronously during handleSelfMessage is
        // caught.
        de.greenrobot.event.EventBus.getDefault().register(listener);
        try {
            account.ServiceRegistry.getService(com.quanoto.base.service.SelfMessageService.class).handleSelfMessage();
            // With the chat mode unset, one handling posts exactly one BecomeVip.
            assertEquals(1, listener.heard.size());
            // another chat mode leaves the member state to the server
            PreferenceUtils.putInt("liveChatMode", 1);
            account.ServiceRegistry.getService(com.quanoto.base.service.SelfMessageService.class).handleSelfMessage();
            assertEquals(1, listener.heard.size());
        } finally {
            // The preference is reset and the listener unregistered even when an assertion fails,
            // so neither leaks into later tests.
            PreferenceUtils.putInt("liveChatMode", 0);
            de.greenrobot.event.EventBus.getDefault().unregister(listener);
        }
        // an outside link that is no mini app is not claimed: the scanner asks the user
        assertEquals(false, account.ServiceRegistry.getService(app.scan.ThirdPartyScanService.class)
                .handleScanResult(RuntimeEnvironment.getApplication(), "https://shop.example.com/a.html"));
    }

    @Test
    public void oldMyTabAsksASignedOutUserToSignInAndOpensTheFavourites() {
        // No session is set, so the tab opens signed out.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.quanoto.ui.quanoto.MyQuanotoFragment tab = new com.quanoto.ui.quanoto.MyQuanotoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        android.view.View root = tab.getView();
        // Signed out: the follow area is shown and the user info panel is hidden.
        assertEquals(android.view.View.VISIBLE, root.findViewById(R.id.rl_to_focus).getVisibility());
        assertEquals(android.view.View.GONE, root.findViewById(R.id.user_info_layout).getVisibility());
        assertEquals("020-55550100", ((TextView) root.findViewById(R.id.tv_my_quanoto_hot_tel)).getText().toString());

        // The hobbies page opens without a session.
        root.findViewById(R.id.rl_my_hobby).performClick();
        assertEquals(com.quanoto.modules.personal.quanoto.userinfo.MyHobbiesActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // the coupons need a session: the sign-in page comes first
        root.findViewById(R.id.my_coupon_layout).performClick();
        assertEquals(com.quanoto.spring.ui.login.LoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldMyTabOpensTheOnlineServiceOverHttpsForASignedInUser() {
        // Setting these three static fields of UserInfoStore is what makes the tab see a signed-in
        // user. The finally block clears them for later tests.
        com.quanoto.spring.ui.login.UserInfoStore.email = "a@b";
        com.quanoto.spring.ui.login.UserInfoStore.token = "t1";
        com.quanoto.spring.ui.login.UserInfoStore.userId = "u1";
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            com.quanoto.ui.quanoto.MyQuanotoFragment tab = new com.quanoto.ui.quanoto.MyQuanotoFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            tab.getView().findViewById(R.id.online_service_layout).performClick();
            // The online service opens in a web activity whose URL arrives as the web_activity_url
            // extra, here over https.
            assertEquals("https://im.service.example/shopapp.action",
                    shadowOf(host).getNextStartedActivity().getStringExtra("web_activity_url"));
        } finally {
            com.quanoto.spring.ui.login.UserInfoStore.email = null;
            com.quanoto.spring.ui.login.UserInfoStore.token = null;
            com.quanoto.spring.ui.login.UserInfoStore.userId = null;
        }
    }

    @Test
    public void oldHomeTabShowsTheServedBannerAndPicksAndTheBannerOpensItsLink() throws Exception {
        // the old home asks its own host: the test's server answers for it
        serve("{\"code\":1,\"body\":{\"serverTime\":1000,\"hasMore\":false,\"headImageAds\":[{\"imageUrl\":"
                + "\"http://img.shop.example/a.jpg\",\"siteUrl\":\"https://m.quanoto.com/activity/detail/9.html\"}],"
                + "\"globalPick\":{\"title\":\"Picks\"}}}");
        // The old home sends its requests through the Volley queue in ApiClient rather than
        // through spHost. The queue is therefore swapped for one aimed at the local server and put
        // back in finally.
        com.android.volley.RequestQueue oldQueue = com.quanoto.common.network.ApiClient.requestQueue;
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        // NoCache keeps no answers between runs. The HurlStack URL rewriter replaces each URL's
        // https host prefix with the local server's address and leaves the path and query
        // unchanged.
        com.quanoto.common.network.ApiClient.requestQueue = new com.android.volley.RequestQueue(new com.android.volley.toolbox.NoCache(),
                new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack(url -> url.replace("https://sp.shop.example", local))));
        // A new Volley queue does nothing until it is started, which launches its dispatcher
        // threads.
        com.quanoto.common.network.ApiClient.requestQueue.start();
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            com.quanoto.ui.home.HomeFragment home = new com.quanoto.ui.home.HomeFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            PullToRefreshListView refresh = home.getView().findViewById(R.id.pull_refresh_list_view);
            long end = System.currentTimeMillis() + 20000;
            // Volley answers on worker threads and posts delivery to the main looper. The loop
            // therefore idles the looper until the list becomes visible, within 20 seconds.
            while (refresh.getVisibility() != android.view.View.VISIBLE) {
                assertTrue("home shown", System.currentTimeMillis() < end);
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The first request asks for the home path from offset 0.
            assertTrue(served.get(0), served.get(0).startsWith("/api/home?") && served.get(0).contains("offset=0"));
            ListView list = refresh.getRefreshableView();
            ListAdapter adapter = wrapped(list);
            // the banner, then the picks' spacing and title
            assertEquals(3, adapter.getCount());
            // getView is called directly, with no layout pass, to read each row.
            assertEquals("Picks", ((TextView) adapter.getView(2, null, list).findViewById(R.id.home_page_item_title)).getText().toString());
            com.quanoto.common.widgets.banner.Banner banner = (com.quanoto.common.widgets.banner.Banner) adapter.getView(0, null, list);
            // the indicator sits where the banner's defaults put it: top, centred
            assertEquals(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL,
                    ((android.widget.FrameLayout.LayoutParams) banner.getChildAt(1).getLayoutParams()).gravity);
            // The banner's first child is the pager and its second child the indicator.
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) banner.getChildAt(0);
            assertEquals(1, pager.getAdapter().getCount());
            // instantiateItem adds the page view to the pager by hand, since no layout pass has
            // run, so that child 0 exists to be clicked.
            pager.getAdapter().instantiateItem(pager, 0);
            pager.getChildAt(0).performClick();
            // The banner's click opens the ad's siteUrl as the intent's data.
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals("https://m.quanoto.com/activity/detail/9.html", opened.getDataString());
        } finally {
            // The test's queue is stopped before the previous one is put back, so its threads do
            // not outlive the test.
            com.quanoto.common.network.ApiClient.requestQueue.stop();
            com.quanoto.common.network.ApiClient.requestQueue = oldQueue;
        }
    }

    @Test
    public void oldHomeListDrawsAnActivityOfAnUnlistedStyleAsASpacer() {
        com.quanoto.meta.home.HomeActivityItem item = new com.quanoto.meta.home.HomeActivityItem();
        // Style 2 is one the adapter does not list.
        item.setActivityStyle(2);
        com.quanoto.ui.home.HomeGoodsAdapter adapter = new com.quanoto.ui.home.HomeGoodsAdapter(RuntimeEnvironment.getApplication(),
                java.util.Collections.<com.quanoto.meta.home.HomeItem>singletonList(item));
        // ListView needs every view type to be below getViewTypeCount, so the unlisted style must
        // still map into that range.
        assertTrue(adapter.getItemViewType(0) < adapter.getViewTypeCount());
        assertTrue(adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication())) != null);
    }

    @Test
    public void oldHomeActivityBlockTappedBeforeItsAdsArriveOpensNothing() {
        // Built directly on the application context, so no ads are ever set on it.
        com.quanoto.ui.home.widget.HomeActivityStyleFive block = new com.quanoto.ui.home.widget.HomeActivityStyleFive(RuntimeEnvironment.getApplication());
        block.findViewById(R.id.first_left_image).performClick();
        // Nothing was started: while the block has no ads, the tap is ignored.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    @Test
    public void brandFocusTabListsTheFollowedBrandsAndItsEditModeUnfollowsTheSelectedOnes() throws Exception {
        // Every request gets this body: one followed brand, one category and three brand news
        // entries, with newNum 5.
        serve("{\"code\":0,\"body\":{\"hasMore\":0,\"brandList\":[{\"id\":7,\"name\":\"Acme\",\"isFocus\":1}],"
                + "\"categoryList\":[{\"categoryId\":\"3\",\"categoryName\":\"Shoes\",\"itemNum\":1}],"
                + "\"brandNewsView\":{\"newNum\":5,\"brandNewsViewList\":[{\"businessId\":1},{\"businessId\":2},{\"businessId\":3}]}}}");
        // the tab's host is the following page, whose edit title it drives
        com.quanoto.modules.personalcenter.page.MyFollowingActivity host =
                Robolectric.buildActivity(com.quanoto.modules.personalcenter.page.MyFollowingActivity.class).setup().get();
        com.quanoto.modules.personalcenter.page.MyBrandFocusFragment page = new com.quanoto.modules.personalcenter.page.MyBrandFocusFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        long end = System.currentTimeMillis() + 20000;
        // The recommendation request comes only after the followed-brand answer has been handled
        // on the main looper. This loop therefore idles the looper until that request appears.
        while (!served.toString().contains("/api/user/brand/recommend")) {
            assertTrue("served " + served, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits for every request seen so far, the recommendations included, and runs their
        // callbacks.
        awaitServed(served.size());
        // the followed brands end on the first page, the recommendations (none) follow: the list ends
        assertEquals(0, page.mManager.pageState);
        assertEquals(1, page.mManager.brandList.size());
        assertEquals(android.view.View.VISIBLE, page.mBrandSearchBar.getVisibility());
        // three brands with news: the dynamics header is shown
        assertEquals(page.mTotalDynamicView, page.mNestedScrollView.getChildAt(0));
        androidx.recyclerview.widget.RecyclerView list = ((com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView)
                page.getView().findViewById(R.id.c2r)).getRefreshableView();
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out at 1080 by 1920 before its rows are read.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Acme", ((TextView) list.getChildAt(0).findViewById(R.id.brand_focused_title)).getText().toString());

        // edit mode: a tap selects the row, the delete bar counts it; delete unfollows it
        page.changeEditStatus(1);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(android.view.View.VISIBLE, list.getChildAt(0).findViewById(R.id.checkbox).getVisibility());
        // In edit mode, tapping a row selects it instead of opening the brand.
        list.getChildAt(0).findViewById(R.id.ll_layout).performClick();
        assertEquals(1, page.mManager.selectedBrands.size());
        assertTrue(page.getView().findViewById(R.id.cq1).isEnabled());
        assertEquals("已选 1 个品牌", ((TextView) page.getView().findViewById(R.id.cq2)).getText().toString());
        // The request count before the delete, so that the next entry in served is the unfollow
        // request.
        int before = served.size();
        page.getView().findViewById(R.id.cq1).performClick();
        awaitServed(before + 1);
        assertTrue(served.toString(), served.get(before).startsWith("/api/user/brand?"));
        // With its only brand removed, the list shows an empty model in its place, and the
        // selection is cleared.
        assertTrue(page.mManager.brandList.get(0) instanceof com.quanoto.modules.personalcenter.model.brand.BrandEmptyModel);
        assertEquals(0, page.mManager.selectedBrands.size());
    }

    /** A home float model whose ad is no longer valid removes the ad shown before instead of redrawing it. */
    @Test
    public void floatModelWithOnlyAnInvalidAdClearsTheShownAd() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The container stands in for the screen's float area, and the manager adds its ad view to
        // it.
        android.widget.FrameLayout container = new android.widget.FrameLayout(host);
        com.quanoto.modules.main.manager.FloatAdvertiseManager manager =
                new com.quanoto.modules.main.manager.FloatAdvertiseManager(host, container);
        com.quanoto.modules.main.homedialog.HomeFloatAdvertiseListModel model =
                new com.quanoto.modules.main.homedialog.HomeFloatAdvertiseListModel();
        model.suspensionPopup = new com.quanoto.modules.main.model.advertise.FloatAdvertise();
        model.suspensionPopup.setAdImg("https://img.example/float.png");
        model.suspensionPopup.setAdType(101);
        model.suspensionPopup.setAdLocation("left-bottom");
        // A model with an image, type 101 and a location is drawn as one view in the container.
        manager.updateModel(model, true);
        assertEquals(1, container.getChildCount());

        com.quanoto.modules.main.homedialog.HomeFloatAdvertiseListModel next =
                new com.quanoto.modules.main.homedialog.HomeFloatAdvertiseListModel();
        next.suspensionPopup = new com.quanoto.modules.main.model.advertise.FloatAdvertise();
        next.suspensionPopup.setAdType(101);
        next.suspensionPopup.setAdLocation("left-bottom");
        // Same type and location but no image: the ad shown before is removed instead of redrawn.
        manager.updateModel(next, true);
        assertNull(manager.suspensionPopup);
        assertEquals(0, container.getChildCount());
    }

    /** The promotion banner needs both background images: a config without its content image is not shown. */
    @Test
    public void promotionBannerWithoutItsContentImageIsNotValid() {
        com.quanoto.modules.main.model.HomeV7ConfigModel config = new com.quanoto.modules.main.model.HomeV7ConfigModel();
        // Only the corner image and a height are set, and the content image stays null.
        config.promotionCornerBg = "https://img.example/corner.png";
        config.promotionContentBgHeight = 480;
        assertFalse(new com.quanoto.modules.main.manager.HomePromotionBanner().isContentValid(config));
    }
}
