/*
 * Checks that the V5 dynamic home, hosted in a bare FragmentActivity, fetches its first page from
 * a local HttpServer and shows it. The test starts the server, points ApiHosts at it and attaches
 * the fragment. It then waits until the component list reaches the expected size and no client
 * call is running, lays out the list and checks its rows, visibility and background colour.
 * stopServer puts back the global hosts and debug switch that the test overwrote.
 */
package com.quanoto.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.data.DiskCache;
import com.quanoto.modules.main.controller.HomeDynamicFragmentV5;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.pagetrack.PageTrackerHelper;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The older dynamic home (HomeDynamicFragmentV5) in a plain host, its first page from a local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeV5PageTest {

    /**
     * Set only by the test, so stopServer restores globals only when the test got as far as
     * creating the server.
     */
    private HttpServer server;
    private String savedSpHost;
    private String savedGateway;
    private int savedSwitch;
    /**
     * Each path the server was asked for, so the test can prove the home page endpoint was really
     * called.
     */
    private final List<String> asked = new ArrayList<>();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
            ApiHosts.spHost = savedSpHost;
            ApiHosts.gatewayHost = savedGateway;
            HttpsDebugSwitch.setDebugSwitch(savedSwitch);
        }
    }

    @Test
    public void firstPageShowsItsCardsAndItsConfigColoursTheBackground() throws Exception {
        // Two cards without a registered widget, plus a config whose promotion colour should reach
        // the upper background.
        String page = "{\"code\":0,\"body\":{\"hasMore\":false,\"pageVersion\":\"v1\","
                + "\"appHomeInitialConfig\":{\"promotionBgColorV5\":\"#ff0000\"},\"dynamicJsonArray\":["
                + "{\"type\":\"container-oneColumn\",\"items\":[{\"type\":\"notice\"},{\"type\":\"brandWall\"}]}]}}";
        // Clearing the cached first page makes the fragment's data come from the server rather
        // than from disk.
        DiskCache.getInstance().remove("home_dynamic_page_1");
        // Port 0 lets the system pick a free port, which is read back below to build the host URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // Only /api/home/dynamic gets the page; any other path gets a code -1 error body.
            byte[] bytes = (exchange.getRequestURI().getPath().equals("/api/home/dynamic") ? page
                    : "{\"code\":-1,\"msg\":\"no such page\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        savedSpHost = ApiHosts.spHost;
        savedGateway = ApiHosts.gatewayHost;
        savedSwitch = HttpsDebugSwitch.getInstance().debugSwitch;
        // Both sp and gateway hosts point at the same local server, so a request to either lands
        // in the handler above.
        ApiHosts.spHost = ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        PageTrackerHelper.INSTANCE.init("", Collections.<String>emptySet(), Collections.<String>emptySet());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeDynamicFragmentV5 home = new HomeDynamicFragmentV5();
        // commitNow attaches the fragment synchronously, so getView below is already non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        awaitRequests(() -> home.getComponentList() != null && home.getComponentList().size() == 2);

        View root = home.getView();
        RecyclerView list = root.findViewById(R.id.home_dynamic_listview);
        // Without an exact measure and layout the RecyclerView creates no children, and getChildAt
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        // the page's cards are the list's rows (types without a registered widget keep the plain row)
        assertEquals("notice", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("brandWall", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.home_dynamic_loading).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_dynamic_list_layout).getVisibility());
        // the page's config reaches the page: its promotion colour is the upper background's
        assertEquals(0xffff0000, ((ColorDrawable) root.findViewById(R.id.home_upper_bg).getBackground()).getColor());
        // The list is printed as the failure message.
        assertTrue(asked.toString(), asked.contains("/api/home/dynamic"));
    }

    /** Until the condition holds, no request runs and the main looper has nothing left. */
    private static void awaitRequests(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The 20 second deadline makes the assert in the loop fail instead of hanging the test.
        long end = System.currentTimeMillis() + 20000;
        // Sleeping gives the network threads time to answer; idling runs whatever they posted to
        // the main looper.
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(System.currentTimeMillis() < end);
        } while (!done.getAsBoolean() || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0);
        // One more pass flushes callbacks posted just as the last call finished.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
