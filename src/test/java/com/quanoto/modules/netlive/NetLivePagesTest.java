/*
 * Opens the live feed and live room through their own launchActivity helpers, captures the Intent
 * each one starts, and builds the target activity from it. ApiHosts.spHost points at a local HTTP
 * server that answers from the answers map by path and records the method and path of every
 * request; unknown paths get an error body. The room detail request is held on the server thread
 * until the test releases a latch, so its answer arrives after the room page is set up. Waiting
 * combines the recorded requests with the request engine's running call count, then idles the main
 * looper.
 */
package com.quanoto.modules.netlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.PtrRecyclerView;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.netlive.activity.LiveFeedActivity;
import com.quanoto.modules.netlive.activity.LiveRoomActivity;
import com.quanoto.modules.netlive.adapter.LiveFeedAdapter;
import com.quanoto.modules.netlive.fragment.LiveFeedFragment;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The live feed and the live room (netlive), opened as their callers open them, on a local server. */
@RunWith(RobolectricTestRunner.class)
public class NetLivePagesTest {

    private HttpServer server;
    /**
     * savedSp and savedSwitch are restored in tearDown, so later tests keep their original host
     * and switch value.
     */
    private String savedSp;
    private int savedSwitch;
    /**
     * Filled before the page is opened, so the handler sees the answers when the request arrives.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Entries have the form "GET /api/live/index", method then path. Synchronized because server
     * threads append to it.
     */
    private final List<String> served = Collections.synchronizedList(new ArrayList<String>());
    /** The room's detail is answered once the room page has laid its tabs out, as on a real network. */
    private final java.util.concurrent.CountDownLatch roomLaidOut = new java.util.concurrent.CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        AppInitializer.init();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            served.add(exchange.getRequestMethod() + " " + path);
            // Holds this exchange for up to ten seconds, until the room test counts the latch
            // down. After the timeout it answers anyway. An interrupt is re-flagged on the thread
            // rather than dropped.
            if (path.equals("/api/live/roomDetail")) {
                try {
                    roomLaidOut.await(10, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // An unmapped path gets code -1, so the page sees a failed answer instead of waiting
            // on a missing one.
            String answer = answers.containsKey(path) ? answers.get(path) : "{\"code\":-1,\"msg\":\"nothing here\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        savedSp = ApiHosts.spHost;
        // Read from the singleton before it is changed, so tearDown can put it back.
        savedSwitch = HttpsDebugSwitch.getInstance().debugSwitch;
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
    }

    @After
    public void tearDown() {
        server.stop(0);
        ApiHosts.spHost = savedSp;
        HttpsDebugSwitch.setDebugSwitch(savedSwitch);
    }

    /**
     * The request string must match an entry exactly, method included. After the 20-second bounded
     * poll, a further 50 ms lets a callback that is still posting reach the main queue before it
     * is idled.
     */
    private void awaitServed(String request) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!served.contains(request) || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("served: " + served, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the launch helper on a set-up FragmentActivity and returns the Intent it started, or
     * null if none.
     */
    private static Intent started(java.util.function.Consumer<FragmentActivity> launch) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        launch.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null. contentEquals compares against any CharSequence, styled text included.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void liveFeedOpenedByItsLaunchAsksTheIndexAndListsItsRooms() throws Exception {
        // The index answer has a recommended section (room 7, with more available) and a page list
        // (rooms 7 and 8). The expected 7 items are reserved, title, room 7, see more, divider,
        // room 8 and its reminder. The repeated room 7 is not listed twice.
        answers.put("/api/live/index", "{\"code\":0,\"body\":{"
                + "\"homeDetailInfo\":{\"favorCount\":2,\"liveRecList\":[{\"liveType\":1,\"hasMore\":1,\"liveRecList\":["
                + "{\"roomId\":7,\"liveType\":1,\"title\":\"Tea live\",\"countStr\":\"12\",\"imageUrl\":\"http://127.0.0.1/a.jpg\"}]}]},"
                + "\"livePageInfo\":{\"hasMore\":0,\"hasMoreHome\":0,\"liveRecList\":["
                + "{\"roomId\":7,\"liveType\":1,\"title\":\"Tea live\"},"
                + "{\"roomId\":8,\"liveType\":0,\"title\":\"Soon\",\"liveStartTime\":1700000000000}]}}}");
        Intent intent = started(host -> LiveFeedActivity.launchActivity(host, -1, false));
        ActivityController<LiveFeedActivity> controller = Robolectric.buildActivity(LiveFeedActivity.class, intent).setup();
        LiveFeedActivity page = controller.get();
        awaitServed("GET /api/live/index");

        // The feed fragment is found under the tag "LiveFeedActivity", so a change to that tag in
        // the activity breaks the lookup.
        LiveFeedFragment feed = (LiveFeedFragment) page.getSupportFragmentManager().findFragmentByTag("LiveFeedActivity");
        assertNotNull(feed);
        RecyclerView list = ((PtrRecyclerView) feed.getView()).getRecyclerView();
        LiveFeedAdapter adapter = (LiveFeedAdapter) list.getAdapter();
        // reserved, title, room 7, see more, divider, room 8 with its reminder (room 7 again is left out)
        assertEquals(7, adapter.getDataSize());
        // Destroys the page so it does not keep running into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void liveRoomOpenedFromTheFeedShowsItsDetail() throws Exception {
        // Room 42 with a replay source, a chat room and intro fields. The intro's videoTitle is
        // the text later looked for on screen.
        answers.put("/api/live/roomDetail", "{\"code\":0,\"body\":{\"roomId\":42,\"roomStatus\":2,"
                + "\"liveSourceInfo\":{\"replayUrl\":\"http://127.0.0.1/v.m3u8\"},"
                + "\"chatRoomInfo\":{\"chatRoomId\":9},"
                + "\"liveIntroInfo\":{\"roomStatus\":2,\"videoTitle\":\"Tea tasting\",\"anchorName\":\"Lin\"},"
                + "\"livePurchaseInfo\":{\"roomStatus\":2,\"hasTimeInfo\":true}}}");
        Intent intent = started(host -> LiveRoomActivity.launchActivity(host, 42L));
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity page = controller.get();
        // Idling first lets the page lay out its tabs. Only then does the latch release the held
        // roomDetail answer.
        shadowOf(Looper.getMainLooper()).idle();
        roomLaidOut.countDown();
        awaitServed("GET /api/live/roomDetail");
        assertEquals(42L, page.getRoomId());
        assertNotNull(page.mliveRoomDetailView);
        // The title can appear only after several further posts, so it is polled for with
        // SeedingPagesTest.waitUntil before the assertion.
        com.quanoto.modules.seeding.SeedingPagesTest.waitUntil(() -> findText(page.getWindow().getDecorView(), "Tea tasting") != null);
        assertNotNull(findText(page.getWindow().getDecorView(), "Tea tasting"));
        controller.pause().stop().destroy();
    }
}
