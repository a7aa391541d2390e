/*
 * Exercises two parts of the community code against real views under Robolectric. The focus-tab
 * test gets fixed JSON from a local HTTP server that all tests of the class share and that starts
 * only once. The server's handler logs each request as method and path in served, and answers from
 * the answers map. awaitServed then waits until a given request has been served and the HTTP
 * client is idle. The live-room tests drive CompoManager directly on a FrameLayout, with RoomPage
 * recording every container callback in order, while find and showsText search the resulting view
 * trees.
 */
package com.quanoto.modules.seeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.seeding.live.component.CompoCallback;
import com.quanoto.modules.seeding.live.component.CompoManager;
import com.quanoto.modules.seeding.live.component.LiveComponentView;
import com.quanoto.modules.seeding.tab.SeedingTabActivity;
import com.quanoto.modules.seeding.tab.widget.SeedingFocusTopView;
import com.quanoto.modules.seeding.tab.widget.SeedingOneFeedBottomBarNew;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.Before;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The community tab's focus cards (on a local server) and the live room's component container. */
@RunWith(RobolectricTestRunner.class)
public class SeedTabRowsTest {

    /**
     * Static so the server outlives each test instance: JUnit builds a new instance per test, and
     * an instance field would start a new server every time.
     */
    private static HttpServer server;
    /**
     * Maps a path to its response body. It is concurrent because the handler thread reads it while
     * the test thread fills it.
     */
    private static final Map<String, String> answers = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Synchronized because the handler thread appends to it while awaitServed reads it from the
     * test thread.
     */
    private static final List<String> served = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        AppInitializer.init();
        // Both are emptied before each test, so one test's answers and logged requests never
        // satisfy another test's checks.
        answers.clear();
        served.clear();
        HttpsDebugSwitch.setDebugSwitch(1);
        // The switch and the maps are reset every time, but the server and the host fields are set
        // only by the first test that runs.
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            served.add(exchange.getRequestMethod() + " " + path);
            // Closing the request body drains it before the answer is written.
            exchange.getRequestBody().close();
            // Unknown paths still get status 200, with code -1 in the body.
            String answer = answers.containsKey(path) ? answers.get(path) : "{\"code\":-1,\"msg\":\"nothing here\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        ApiHosts.communityHost = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both hosts point at the same local server, so requests built on either one reach this
        // handler.
        ApiHosts.spHost = ApiHosts.communityHost;
    }

    /**
     * Polls every 20 ms until the request string, such as "POST /api/timeline/default/pull", is in
     * served and the client's dispatcher reports no running calls. After 20 seconds it fails and
     * prints the served list. Idling the main looper on each round lets callbacks posted from
     * network threads run. The final sleep and idle give the last response time to be posted and
     * handled.
     */
    private void awaitServed(String request) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!served.contains(request) || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("served: " + served, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first and pre-order: a root comes before its children, and children come in index
     * order, so the first match in the list is the earliest in the tree. The given list is filled
     * and returned, which lets a caller pass a new empty list inline.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /**
     * A view counts only if it is shown, meaning it and every ancestor are visible and attached.
     * Its text must match in full, not as a substring.
     */
    private static boolean showsText(View root, String text) {
        for (TextView view : find(root, TextView.class, new ArrayList<TextView>())) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void focusTabShowsEachFeedAsItsTopCardAndBottomBar() throws Exception {
        answers.put("/api/index/banner", "{\"code\":0,\"body\":{}}");
        // The navbar answer holds a single entry, with index 0.
        answers.put("/api/navbar", "{\"code\":0,\"body\":{\"index\":0,\"list\":[{\"id\":7,\"type\":2,\"title\":\"关注\"}]}}");
        // Two feeds in this order, each with a different title and text, so the checks below can
        // tell which field each card displays.
        answers.put("/api/timeline/default/pull", "{\"code\":0,\"body\":{\"hasMore\":false,\"feeds\":["
                + "{\"code\":\"010102\",\"id\":\"i1\",\"entity\":{\"id\":\"i1\",\"title\":\"春季通勤\",\"desc\":\"三件衬衫的搭配\"}},"
                + "{\"code\":\"010101\",\"id\":\"d2\",\"entity\":{\"id\":\"d2\",\"title\":\"问题标题\",\"desc\":\"哪件外套耐穿\"}}]}}");
        // the focus tab asks its feed only for a signed-in user
        LoginSession.setSid("sid-seedtab");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeedingTabActivity.class);
        // setup takes the activity through create, start, resume and visible before the wait for
        // the feed request begins.
        ActivityController<SeedingTabActivity> controller = Robolectric.buildActivity(SeedingTabActivity.class, intent).setup();
        awaitServed("POST /api/timeline/default/pull");
        SeedingPagesTest.settle();
        View root = controller.get().getWindow().getDecorView();
        // two feeds, each a top card and a bottom bar
        List<SeedingFocusTopView> tops = find(root, SeedingFocusTopView.class, new ArrayList<SeedingFocusTopView>());
        // Two feeds give two cards, so both counts are 2.
        assertEquals(2, tops.size());
        assertEquals(2, find(root, SeedingOneFeedBottomBarNew.class, new ArrayList<SeedingOneFeedBottomBarNew>()).size());
        // an experience (010102) shows its title and its text; a question (010101) its text as the title
        assertTrue(showsText(tops.get(0), "春季通勤"));
        assertTrue(showsText(tops.get(0), "三件衬衫的搭配"));
        assertTrue(showsText(tops.get(1), "哪件外套耐穿"));
        // The question's own title must not appear anywhere shown inside its card.
        assertTrue(!showsText(tops.get(1), "问题标题"));
        // The page is torn down and the session id cleared, so a later test starts signed out.
        controller.pause().stop().destroy();
        LoginSession.setSid(null);
    }

    /** The room page's side of a component container: what CompoCallback hears. */
    private static final class RoomPage implements CompoCallback {
        /**
         * Each callback adds one entry, so the list records both which callbacks ran and their
         * order.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void compoOpenSucc() {
            heard.add("open");
        }

        @Override
        public void compoOpenError(int errorCode, String errorTip) {
            heard.add("error " + errorCode + " " + errorTip);
        }

        @Override
        public void compoClose() {
            heard.add("close");
        }

        @Override
        public void sendLiveCompoMotion(String eventName, String index2, String index3, boolean flag) {
            // Only the event name is kept and the other arguments are dropped, which is why the
            // expected lists hold bare names such as interactContainerBegin.
            heard.add(eventName);
        }
    }

    @Test
    public void liveRoomComponentContainerLoadsItsPageShowsWhenReadyAndTakesTheComponents() {
        // A plain activity hosts the parent, so the container's views live in a window.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(room);
        room.setContentView(parent);
        RoomPage page = new RoomPage();
        // loadCompo adds a container view tagged CONTAINER_KEY to parent, and the next line finds
        // it by that tag.
        CompoManager.getInstance().loadCompo(parent, "https://live.example/compo.html", CompoManager.CONTAINER_KEY, page);
        LiveComponentView container = (LiveComponentView) parent.findViewWithTag(CompoManager.CONTAINER_KEY);
        // The first WebView found in pre-order inside the container is the one its page loads
        // into.
        WebView web = find(container, WebView.class, new ArrayList<WebView>()).get(0);
        // (the test set-up's debug switch serves https links over http)
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("//live.example/compo.html"));
        // hidden until its page says it is ready
        assertFalse(CompoManager.getInstance().isShowing(parent, CompoManager.CONTAINER_KEY));
        // the page says it is ready through the bridge's liveComponentsCommand
        JSONObject ready = new JSONObject();
        // commandType 0 with jumpType 0 is the ready message, and handleCall returns true when the
        // bridge accepts the command.
        ready.put("commandType", 0);
        ready.put("jumpType", 0);
        assertTrue(container.getJsBridgeManager().handleCall(room, "liveComponentsCommand", 1, ready, null));
        assertTrue(CompoManager.getInstance().isShowing(parent, CompoManager.CONTAINER_KEY));
        // The begin motion event is heard before the open callback.
        assertEquals(Arrays.asList("interactContainerBegin", "open"), page.heard);
        JSONObject data = new JSONObject();
        data.put("componentList", Collections.singletonList("vote-7"));
        // The data travels to the page as JavaScript, so the last evaluated script must name both
        // the component key and the component id.
        CompoManager.getInstance().showCompoWithData(parent, CompoManager.CONTAINER_KEY, CompoManager.COMPONENT_KEY, data);
        String fired = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(fired, fired.contains(CompoManager.COMPONENT_KEY) && fired.contains("vote-7"));
        CompoManager.getInstance().hideCompo(parent, CompoManager.CONTAINER_KEY);
        // Hiding removes the container from parent, and the end motion event comes before close.
        assertNull(parent.findViewWithTag(CompoManager.CONTAINER_KEY));
        assertEquals(Arrays.asList("interactContainerBegin", "open", "interactContainerEnd", "close"), page.heard);
    }

    @Test
    public void liveRoomComponentContainerWithoutNetworkReportsTheErrorAndStaysClosed() {
        // With no active network info, loadCompo reports error 1 at once.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RoomPage page = new RoomPage();
        CompoManager.getInstance().loadCompo(parent, "https://live.example/compo.html", CompoManager.CONTAINER_KEY, page);
        // The error is the only callback: no begin event and no open.
        assertEquals(Collections.singletonList("error 1 无网络"), page.heard);
        // The container is still attached under its tag, but set to GONE.
        assertEquals(View.GONE, parent.findViewWithTag(CompoManager.CONTAINER_KEY).getVisibility());
        assertFalse(CompoManager.getInstance().isShowing(parent, CompoManager.CONTAINER_KEY));
    }
}
