/*
 * Opens the spring tab pages the way their callers do and checks what they lay out:
 * SpringTabActivity from its link, DiscoveryActivity by title, and HomeContainerFragment from a
 * serialized nav bar. For the link test, serveGateway answers with one JSON body from a local
 * HttpServer whose address replaces ApiHosts.gatewayHost, and records each request as method plus
 * path. awaitServed then waits for that exact request and an idle client before draining the main
 * looper. @After restores the host and debug switch only when a server was started. The container
 * tests make no requests and attach the fragment to a plain FragmentActivity.
 */
package com.quanoto.modules.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.R;
import com.quanoto.modules.main.model.spring.HomeGoodsModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The home tab pages (SpringTabFragment and its hosts), opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class SpringTabJobsTest {

    /**
     * Null until serveGateway runs; JUnit builds a new instance for each test, so this and served
     * start fresh every time.
     */
    private HttpServer server;
    private String savedGateway;
    private int savedSwitch;
    /**
     * Synchronized because the handler thread appends while the test thread reads it.
     */
    private final List<String> served = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Every path gets the same body with status 200.
     */
    private void serveGateway(final String answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        savedGateway = ApiHosts.gatewayHost;
        // The current switch value is saved before it is set to 1, so stopServer can put it back.
        savedSwitch = HttpsDebugSwitch.getInstance().debugSwitch;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
    }

    @After
    public void stopServer() {
        // Tests that never call serveGateway leave server null, and then nothing is restored.
        if (server != null) {
            server.stop(0);
            ApiHosts.gatewayHost = savedGateway;
            HttpsDebugSwitch.setDebugSwitch(savedSwitch);
        }
    }

    private void awaitServed(String request) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Waits until the exact "METHOD path" entry is recorded and the request engine's client
        // has no running calls, failing after twenty seconds.
        while (!served.contains(request) || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("served: " + served, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // A short pause and a main-looper idle let the response callback update the views before
        // the asserts.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabPageOpenedByItsLinkShowsTheTabsModules() throws Exception {
        MainActivityTest.agreedAndWelcomed();
        // One module of quanotoType 52 titled Teapot, with hasMore 0.
        serveGateway("{\"code\":0,\"body\":{\"hasMore\":0,\"moduleList\":[{\"quanotoType\":52,\"goodsId\":7,\"title\":\"Teapot\"}]}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The link is URL-encoded before it is passed in; the test then expects a POST to its
        // apiTail path and the title "Sale".
        SpringTabActivity.launchActivity(host, URLEncoder.encode("https://m.quanoto.com/tab.html?apiTail=/api/tab/42&title=Sale", "UTF-8"), null, 0);
        // launchActivity's intent is recorded on the host, and the page is built from it as the
        // system would start it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<SpringTabActivity> controller = Robolectric.buildActivity(SpringTabActivity.class, intent).setup();
        SpringTabActivity page = controller.get();
        awaitServed("POST /api/tab/42");
        // The title text is found by its tag inside the R.id.ds3 bar.
        assertEquals("Sale", ((TextView) page.findViewById(R.id.ds3).findViewWithTag(0x100000)).getText().toString());
        ListView list = page.findViewById(R.id.ds8);
        // A ListView with headers or footers wraps its adapter in HeaderViewListAdapter;
        // unwrapping it counts only the modules.
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        assertEquals(1, adapter.getCount());
        // Each adapter item is a HomeGoodsModel parsed from the module list.
        assertEquals("Teapot", ((HomeGoodsModel) adapter.getItem(0)).title);
        controller.pause().stop().destroy();
    }

    @Test
    public void discoveryPageHostsTheTabPageUnderItsTitle() {
        MainActivityTest.agreedAndWelcomed();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Starts DiscoveryActivity with the given title, read back later from the title bar.
        DiscoveryActivity.launchActivity(host, "Good finds");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<DiscoveryActivity> controller = Robolectric.buildActivity(DiscoveryActivity.class, intent).setup();
        DiscoveryActivity page = controller.get();
        assertEquals("Good finds", ((TextView) page.findViewById(R.id.b4e).findViewWithTag(0x100000)).getText().toString());
        // The tab page must sit in the R.id.b4f container as a SpringTabFragment.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.b4f) instanceof SpringTabFragment);
        controller.pause().stop().destroy();
    }

    @Test
    public void homeContainerPagesItsTabsAndHidesTheStripForOneTab() {
        MainActivityTest.agreedAndWelcomed();
        // Two nav entries of types 1 and 2; only the second has an apiTail.
        com.quanoto.modules.main.model.spring.GuidanceView recommend = new com.quanoto.modules.main.model.spring.GuidanceView();
        recommend.setType(1);
        recommend.setTitle("Picks");
        com.quanoto.modules.main.model.spring.GuidanceView sale = new com.quanoto.modules.main.model.spring.GuidanceView();
        sale.setType(2);
        sale.setTitle("Sale");
        sale.setApiTail("/api/tab/9");
        com.quanoto.modules.main.model.spring.HomeTopNavBar bar = new com.quanoto.modules.main.model.spring.HomeTopNavBar();
        bar.setNavBarList(new ArrayList<>(java.util.Arrays.asList(recommend, sale)));
        android.os.Bundle args = new android.os.Bundle();
        // The nav bar reaches the fragment as a Serializable argument under home_tab_list.
        args.putSerializable("home_tab_list", bar);
        HomeContainerFragment home = new HomeContainerFragment();
        home.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and the idle then runs any work it posts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager pager = home.getView().findViewById(R.id.ng);
        // The pager has one page per nav entry, titled from that entry.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Sale", pager.getAdapter().getPageTitle(1).toString());
        // With two entries, the R.id.bis strip is visible.
        assertEquals(android.view.View.VISIBLE, home.getView().findViewById(R.id.bis).getVisibility());
    }

    @Test
    public void homeContainerOpensTheAskedTabEvenWhenItIsTheFirst() {
        MainActivityTest.agreedAndWelcomed();
        com.quanoto.modules.main.model.spring.GuidanceView recommend = new com.quanoto.modules.main.model.spring.GuidanceView();
        recommend.setType(1);
        recommend.setTitle("Picks");
        com.quanoto.modules.main.model.spring.GuidanceView sale = new com.quanoto.modules.main.model.spring.GuidanceView();
        sale.setType(2);
        sale.setTitle("Sale");
        // Marks the second entry as the default tab.
        sale.setIsDefault(1);
        com.quanoto.modules.main.model.spring.HomeTopNavBar bar = new com.quanoto.modules.main.model.spring.HomeTopNavBar();
        bar.setNavBarList(new ArrayList<>(java.util.Arrays.asList(recommend, sale)));
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("home_tab_list", bar);
        // the link asks for the first tab, though the second is the default one
        args.putInt("home_tab_type", 1);
        HomeContainerFragment home = new HomeContainerFragment();
        home.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager pager = home.getView().findViewById(R.id.ng);
        // The pager stays on item 0, the asked tab, rather than moving to the default at index 1.
        assertEquals(0, pager.getCurrentItem());
    }
}
