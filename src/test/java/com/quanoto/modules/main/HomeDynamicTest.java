/*
 * Exercises the Tangram home tabs under Robolectric, against either a local HTTP server or a dead
 * port, with the kept first page seeded in DiskCache beforehand. serve or noServer redirect
 * ApiHosts.spHost and the debug switch and save the previous values, which the two @After methods
 * put back, so a test must call one of them before it opens a fragment. Fragments are attached
 * with commitNow to a bare FragmentActivity. awaitRequests and awaitServed then pump the main
 * looper until the request engine is idle, and rows reads each adapter position as the text of its
 * bound row. The served log is written on server threads and read on the test thread.
 */
package com.quanoto.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.data.DiskCache;
import com.quanoto.modules.main.controller.HomeDynamicFragment;
import com.quanoto.modules.main.controller.HomeDynamicFragmentNew;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.dynamic.model.HomeResponseModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.pagetrack.PageTrackerHelper;
import com.sun.net.httpserver.HttpServer;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;

import net.quatetia.HttpsDebugSwitch;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import app.main.modules.home.manager.DxTemplateParser;
import app.main.modules.home.manager.HomeCacheLoader;
import app.main.modules.home.manager.HomeDataManager;

/** The Tangram home tab (HomeDynamicFragmentNew) in a plain host, and its page rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeDynamicTest {

    /**
     * Set only by serve. stopServer acts only when it is non-null, and restoreHost acts only when
     * it is null.
     */
    private HttpServer server;
    /**
     * Host and switch in force before the test changed them. restoreHost also takes a non-null
     * value here as the sign that noServer ran.
     */
    private String savedSpHost;
    private int savedSwitch;
    /**
     * Holds one "path?query" entry per request, appended on the server's handler thread and read
     * on the test thread, which is why the list is synchronized.
     */
    private final List<String> served = Collections.synchronizedList(new ArrayList<String>());

    /** The sp host becomes a local server: the home page path gets the answer for its query, any other path an error. */
    private void serve(final String pagePath, final Function<String, String> answers) throws Exception {
        // Port 0 lets the system choose a free port, which is read back when spHost is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            // A request without a query is logged as "path?null", which still starts with "path?"
            // for servedCount.
            served.add(path + "?" + query);
            // Every answer is HTTP 200, so an unknown path is refused only through code -1 in the
            // body, and the client must reject it itself.
            byte[] bytes = (path.equals(pagePath) ? answers.apply(query) : "{\"code\":-1,\"msg\":\"no such page\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Saved before they are overwritten, so the @After methods can restore both globals for
        // the next test.
        savedSpHost = ApiHosts.spHost;
        savedSwitch = HttpsDebugSwitch.getInstance().debugSwitch;
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
    }

    /**
     * Runs after tests that used serve: stops the server with no delay and restores the globals.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
            ApiHosts.spHost = savedSpHost;
            HttpsDebugSwitch.setDebugSwitch(savedSwitch);
        }
    }

    /** The sp host becomes a port where nothing listens: every request fails at once. */
    private void noServer() throws Exception {
        int port;
        // Binding port 0 and closing the socket again gives a port that is free but has no
        // listener, so connections are refused at once instead of timing out.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        savedSpHost = ApiHosts.spHost;
        savedSwitch = HttpsDebugSwitch.getInstance().debugSwitch;
        ApiHosts.spHost = "http://127.0.0.1:" + port;
        HttpsDebugSwitch.setDebugSwitch(1);
    }

    /**
     * Covers tests that used noServer, where server stays null. A test that used serve is left to
     * stopServer, so the globals are not restored twice.
     */
    @After
    public void restoreHost() {
        if (server == null && savedSpHost != null) {
            ApiHosts.spHost = savedSpHost;
            HttpsDebugSwitch.setDebugSwitch(savedSwitch);
        }
    }

    /** Until no request runs and the main looper has nothing left. */
    private void awaitRequests() throws InterruptedException {
        // A 20 second deadline. The assertion fails the test instead of letting it hang when
        // requests never finish.
        long end = System.currentTimeMillis() + 20000;
        // do-while idles the looper at least once even if no call was running yet, so a request
        // queued by a posted task gets started before the count is checked.
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(System.currentTimeMillis() < end);
        } while (QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0);
        // A last pause and idle deliver callbacks posted just as the final call ended.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens HomeDynamicFragment with every request failing, and returns once the failures have
     * been handled on the main looper.
     */
    private HomeDynamicFragment openObfuscatedHome() throws Exception {
        noServer();
        // The page tracker is initialised, as at app start, before the fragment exists.
        PageTrackerHelper.INSTANCE.init("", Collections.<String>emptySet(), Collections.<String>emptySet());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeDynamicFragment home = new HomeDynamicFragment();
        // commitNow brings the fragment up to the host's resumed state at once, so its views exist
        // when the call returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        awaitRequests();
        return home;
    }

    /**
     * With the dead port, what is shown comes from DiskCache alone, and the title falls back to
     * its defaults.
     */
    @Test
    public void obfuscatedHomeWithoutAServerShowsTheKeptPageUnderItsSearchTitle() throws Exception {
        // The kept page is stored as a raw body, without the code/body wrapper the server uses.
        // hasMore false means no next page is due.
        DiskCache.getInstance().putString("home_dynamic_page_1",
                "{\"hasMore\":false,\"dynamicJsonArray\":[" + card("kept", "keptBanner", "keptIcons") + "]}");
        HomeDynamicFragment home = openObfuscatedHome();

        View root = home.getView();
        // One container with two items gives two rows, in item order.
        assertEquals(java.util.Arrays.asList("keptBanner", "keptIcons"), rows((RecyclerView) root.findViewById(R.id.home_dynamic_listview)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_dynamic_list_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.home_dynamic_loading).getVisibility());
        // the title bar's search box shows the default hint while no hot key came
        TextView search = (TextView) ((com.bradelor.title.TitleLayout) root.findViewById(R.id.home_dynamic_title)).getSearchView();
        assertEquals(home.getString(R.string.default_search_text), search.getText().toString());
        // no top banner first: no backdrop behind the title
        assertEquals(View.GONE, root.findViewById(R.id.home_dynamic_top_background).getVisibility());
    }

    @Test
    public void obfuscatedHomeWithoutAServerOrAKeptPageShowsTheNoNetworkView() throws Exception {
        // Removing the key keeps a page stored by an earlier test from being shown.
        DiskCache.getInstance().remove("home_dynamic_page_1");
        HomeDynamicFragment home = openObfuscatedHome();

        View root = home.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_dynamic_loading).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.home_dynamic_list_layout).getVisibility());
        // With nothing kept and nothing fetched, the adapter holds no rows at all.
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.home_dynamic_listview)).getAdapter().getItemCount());
    }

    private void awaitServed(String path, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Both conditions are needed: the count shows the requests arrived, and the dispatcher
        // shows their calls have finished. For example, page 1's answer asks for page 2, so
        // waiting for 2 holds until that second call has been answered too.
        while (servedCount(path) < count || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("requests served: " + served, System.currentTimeMillis() < end);
            Thread.sleep(20);
            // an answer's callback runs on the main looper, and may ask for the next page
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Same closing pause and idle as in awaitRequests, for callbacks posted after the last
        // call ended.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int servedCount(String path) {
        int count = 0;
        // Iterating a synchronized list needs its lock held by hand; otherwise a server thread
        // appending meanwhile could throw ConcurrentModificationException.
        synchronized (served) {
            for (String request : served) {
                // Matching on the path plus "?" keeps a longer path that shares the same prefix
                // from being counted.
                count += request.startsWith(path + "?") ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Builds one one-column container of the page JSON. card("kept", "a", "b") gives
     * {"type":"container-oneColumn","bizId":"kept","items":[{"type":"a"},{"type":"b"}]}, and with
     * no types the items array is empty.
     */
    private static String card(String bizId, String... types) {
        StringBuilder items = new StringBuilder();
        for (String type : types) {
            // A comma goes before every item except the first.
            items.append(items.length() > 0 ? "," : "").append("{\"type\":\"").append(type).append("\"}");
        }
        return "{\"type\":\"container-oneColumn\",\"bizId\":\"" + bizId + "\",\"items\":[" + items + "]}";
    }

    /**
     * Reads the list as its adapter would draw it, one string per position, with no layout pass.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position reaches every row, including rows a
            // real screen would not show. Each row's view is expected to be a TextView whose text
            // names the cell.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText().toString());
        }
        return rows;
    }

    /**
     * Follows one opening from the kept page shown on attach, through two served pages, caching,
     * the page colour and the jump bus, to an in-place card update.
     */
    @Test
    public void newHomeShowsTheKeptPageAtOnceThenTheServersCards() throws Exception {
        DiskCache.getInstance().putString("home_dynamic_page_1",
                "{\"hasMore\":false,\"dynamicJsonArray\":[" + card("kept", "keptBanner") + "]}");
        // page 1: three cells and more to come; page 2: one more cell, the last
        serve("/api/home/dynamic", query -> query.contains("pageNo=1")
                ? "{\"code\":0,\"body\":{\"hasMore\":true,\"quickLocate\":true,\"pageVersion\":\"v2\","
                + "\"appHomeInitialConfig\":{\"refreshTimeV5\":300,\"promotionBgColorV5\":\"#ff0000\"},"
                + "\"dynamicJsonArray\":[" + card("top", "banner", "icons") + ","
                + "{\"type\":\"container-oneColumn\",\"items\":[{\"type\":\"guessLike\",\"quickLocate\":true}]}]}}"
                : "{\"code\":0,\"body\":{\"hasMore\":false,\"dynamicJsonArray\":[" + card("next", "more") + "]}}");
        // the page tracker's start step, as the app's start (TrackHelper.initUTAnalytics) runs it
        PageTrackerHelper.INSTANCE.init("", Collections.<String>emptySet(), Collections.<String>emptySet());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeDynamicFragmentNew home = new HomeDynamicFragmentNew();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        // Read right after commitNow, before any answer has arrived: the kept page is drawn
        // synchronously on attach.
        RecyclerView list = home.getView().findViewById(R.id.dynamic_recyclerview);
        assertEquals(Collections.singletonList("keptBanner"), rows(list));
        assertEquals(View.VISIBLE, home.mRefreshLayout.getVisibility());

        // the first page replaces the kept one; its last row is on screen, so the next page is asked for and added
        awaitServed("/api/home/dynamic", 2);
        // Page 1 replaced the kept banner with three rows, and page 2's single row was appended
        // after them.
        assertEquals(java.util.Arrays.asList("banner", "icons", "guessLike", "more"), rows(list));
        assertTrue(home.getComponentList().get(0) instanceof DynamicCell);
        // the last page: paging stops
        assertFalse(home.mRefreshLayout.isEnableLoadMore());
        // the fresh first page is kept for the next start
        assertEquals("v2", HomeCacheLoader.load(1).pageVersion);

        // the page's config colours the band behind the list
        assertEquals(0xffff0000, ((ColorDrawable) home.getView().getBackground()).getColor());
        // a cell's jump travels over the page's bus and opens its link
        HomeEventHandler.sendJumpEvent(home.getComponentList().get(0), "https://m.shop.example/sale.html");
        // The event is handled on the page's bus, which starts an activity whose data is the link.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("https://m.shop.example/sale.html", String.valueOf(opened.getData()));

        // a card's count-down answer replaces the card of its bizId, in place
        home.updateBizIdData(new JSONArray("[" + card("top", "flashSale") + "]"), "top");
        // The two rows of card "top" are replaced by its one new row, and the rows of the other
        // containers keep their places.
        assertEquals(java.util.Arrays.asList("flashSale", "guessLike", "more"), rows(list));
    }

    @Test
    public void pagesPageOnAndAPreviewNeedsItsPageId() throws Exception {
        // Cleared so that the null check further down shows applyCache wrote nothing.
        DiskCache.getInstance().remove("home_dynamic_page_1");
        HomeDataManager manager = new HomeDataManager();
        // A null page id leaves no params at all, even when a nonce is given.
        manager.setPageParams(null, "nonce", "1");
        assertNull(manager.pageParams);
        manager.setPageParams("p1", null, "1");
        assertEquals("p1", manager.pageParams.get("pageId"));
        // A null nonce adds no resNonce key at all, rather than a key with a null value.
        assertFalse(manager.pageParams.containsKey("resNonce"));

        HomeResponseModel first = HomeCacheLoader.parse("{\"hasMore\":true,\"pageVersion\":\"a\",\"dynamicJsonArray\":["
                + card("x", "a", "b") + "]}");
        // The parsed page's hasMore true carries over to hasMoreData.
        manager.applyCache(true, true, first);
        assertTrue(manager.hasMoreData());
        // a kept page is not written again
        assertNull(DiskCache.getInstance().getString("home_dynamic_page_1"));

        // the quick-locate row is the first cell that asks for it
        TangramEngine engine = new TangramEngine(RuntimeEnvironment.getApplication(), DynamicCell.class);
        // The cells in order are "a" at 0, "b" at 1 and "c" at 2. Only "c" asks for quick locate,
        // hence index 2.
        engine.setData(new JSONArray("[" + card("x", "a") + ",{\"items\":[{\"type\":\"b\"},{\"type\":\"c\",\"quickLocate\":true}]}]"));
        List<BaseCell> cells = engine.getGroupBasicAdapter().getComponents();
        manager.markQuickLocate(cells);
        assertEquals(2, manager.quickLocateIndex);
        // The first two cells contain no quick-locate cell, so the index resets to -1 instead of
        // keeping 2.
        manager.markQuickLocate(cells.subList(0, 2));
        assertEquals(-1, manager.quickLocateIndex);

        // a page's templates, each once
        assertEquals(1, DxTemplateParser.parse(new JSONArray("[{\"items\":[{\"template\":{\"name\":\"t\",\"version\":2,\"url\":\"u\"}},"
                + "{\"template\":{\"name\":\"t\",\"version\":2,\"url\":\"u\"}},{\"type\":\"plain\"}]}]")).size());
    }

    @Test
    public void newHomeOpenedAfterAJumpLoadsTheJumpsPage() throws Exception {
        DiskCache.getInstance().remove("home_dynamic_page_1");
        // Every query gets the same one-card page, so only the logged query shows whether the
        // jump's page id was sent.
        serve("/api/home/dynamic", query -> "{\"code\":0,\"body\":{\"hasMore\":false,\"dynamicJsonArray\":["
                + card("top", "banner") + "]}}");
        PageTrackerHelper.INSTANCE.init("", Collections.<String>emptySet(), Collections.<String>emptySet());
        // a link asked for a home page before the home tab was made
        com.quanoto.modules.event.JumpTargetTabEvent jump = new com.quanoto.modules.event.JumpTargetTabEvent();
        jump.setOptType(1);
        jump.mPageId = "p9";
        // postSticky keeps the event on the default bus, so the fragment, which is made
        // afterwards, can still receive it.
        de.greenrobot.event.EventBus.getDefault().postSticky(jump);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeDynamicFragmentNew home = new HomeDynamicFragmentNew();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        awaitServed("/api/home/dynamic", 1);
        // The home request carries the jump's page id as pageId=p9.
        assertTrue("requests served: " + served, served.stream().anyMatch(r -> r.startsWith("/api/home/dynamic?") && r.contains("pageId=p9")));
        assertEquals(Collections.singletonList("banner"), rows((RecyclerView) home.getView().findViewById(R.id.dynamic_recyclerview)));
    }
}
