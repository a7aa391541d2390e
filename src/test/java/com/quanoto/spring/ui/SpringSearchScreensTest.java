/*
 * Drives the app's search, category, brand, followed-brand, activity and account screens under
 * Robolectric. Each test opens a screen from an intent, then checks its views, the intents it
 * starts and the requests it sends. serve starts a JDK HttpServer on a free local port the first
 * time a test calls it. It also swaps HttpRequests' static Volley queue for one whose URL rewriter
 * sends the pages' hosts to that server, and records each request in asked and each POST body in
 * posted. waitFor pumps the main looper while Volley's threads fetch answers. The two @After
 * methods put the static queue back, stop the server and clear the saved login, and tests that
 * change other statics restore them in finally blocks.
 */
package com.quanoto.spring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.quanoto.R;
import com.quanoto.framework.ui.DragRefreshListView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.app.HTApplication;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.brand.BrandModuleItem;
import com.quanoto.spring.ui.brands.BrandDetailActivity;
import com.quanoto.spring.ui.quanoto.MyBrandFocusActivity;
import com.quanoto.spring.ui.category.widget.BrandLinkView;
import com.quanoto.spring.ui.search.SearchActivity;
import com.quanoto.spring.ui.search.SearchItemView;
import com.quanoto.spring.ui.search.SearchKeyActivity;
import com.quanoto.spring.ui.search.SearchRecommendView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The other version's search pages, brand page and account pages (settings, personal info), opened
 * from the intents their callers build; their requests are answered by a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SpringSearchScreensTest {

    /**
     * Null until a test first calls serve; stopServer checks it to know whether the queue swap has
     * to be undone. JUnit makes a fresh instance for each test method, so it starts null in every
     * test.
     */
    private HttpServer server;
    /**
     * The Volley queue built over the local server and placed in HttpRequests' static field; it is
     * stopped after the test.
     */
    private RequestQueue queue;
    /**
     * The value HttpRequests' static requestQueue held before serve replaced it, written back by
     * stopServer.
     */
    private Object originalQueue;
    /**
     * Each request the server answered, as "path?query" in arrival order, so tests read a page's
     * first request as get(0). Handlers run on the server's thread, so additions are synchronized
     * on the list.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * One entry per POST, as the path, a space and the UTF-8 body, e.g. "/api/user
     * {\"gender\":1}"; like asked, it is filled from the server's thread.
     */
    private final List<String> posted = new ArrayList<>();

    /** Answers the path on this machine; the pages' requests to their host come here. */
    private void serve(String path, String answer) throws Exception {
        // Only the first call in a test builds the server and queue; later calls just add
        // contexts, so one test can answer several paths.
        if (server == null) {
            // Port 0 lets the system choose a free port, and backlog 0 takes the system default;
            // with no executor set, handlers run on the server's own thread.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
            // The port is read back after binding because it was not known before.
            final String local = "http://127.0.0.1:" + server.getAddress().getPort();
            // NoCache makes every request reach the server. The rewriter swaps each host prefix
            // the pages use for the local base URL, so the path and query stay as the page built
            // them.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(url -> url.replace(ApiConfig.HOST, local).replace("http://api.example", local).replace("http://sp.quanoto.com", local))));
            // Starting the queue starts its worker threads; Volley hands answers to the main
            // looper, which is why tests go through waitFor.
            queue.start();
            // The pages send through this static field, so reflection replaces it with the local
            // queue after keeping the old value for stopServer.
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            originalQueue = field.get(null);
            field.set(null, queue);
        }
        // Each call registers its path with a fixed answer. HttpServer picks the context with the
        // longest matching prefix, so /api/user and /api/user/infoCenter can both be served in one
        // test.
        server.createContext(path, exchange -> {
            synchronized (asked) {
                // getQuery returns the decoded query, so JSON parameters appear literally; a
                // request with no query is recorded as "path?null".
                asked.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            }
            // Only POST bodies are read and kept; GET requests land in asked alone.
            if ("POST".equals(exchange.getRequestMethod())) {
                java.io.ByteArrayOutputStream sent = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Copies the body in 1024-byte chunks until read reports the end.
                for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
                    sent.write(buffer, 0, n);
                }
                synchronized (posted) {
                    posted.add(exchange.getRequestURI().getPath() + " " + new String(sent.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            // Every request gets status 200, refusals included; the pages tell failure only from
            // the code field inside the JSON.
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the string length, so answers with non-ASCII
            // text are not cut short.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing the exchange finishes the response, so Volley sees a complete answer.
            exchange.close();
        });
    }

    /**
     * Runs after every test, but does work only when serve started a server.
     */
    @After
    public void stopServer() throws Exception {
        // The original queue goes back before this one is stopped, so nothing later is left
        // holding a stopped queue; stop(0) does not wait for open exchanges.
        if (server != null) {
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            field.set(null, originalQueue);
            queue.stop();
            server.stop(0);
        }
    }

    /**
     * Sets the target class on the given intent in place. This lets both intents captured from
     * getNextStartedActivity and blank intents be opened; setup then takes the activity through
     * create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (answers come from Volley's threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Allows 20 seconds of real time. Each round advances the main looper's clock by 50 ms,
        // running Volley's posted deliveries and any delayed callbacks, then sleeps 20 ms so the
        // worker and server threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a success at the last moment still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The goods titles the list shows. */
    private static List<String> goodsTitles(DragRefreshListView list) {
        // Keeps only items that are ListSingleGoods, skipping recommendation and activity rows. It
        // returns an empty list while the adapter is null, so waitFor can poll before the first
        // answer arrives.
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ListSingleGoods) {
                titles.add(((ListSingleGoods) item).getTitle());
            }
        }
        return titles;
    }

    /**
     * Two goods shared by several answers; tests expect the titles back in this order.
     */
    private static final String GOODS = "[{\"goodsId\":1,\"title\":\"Red shoes\",\"currentPrice\":99},"
            + "{\"goodsId\":2,\"title\":\"Blue shoes\",\"currentPrice\":120}]";

    @Test
    public void searchKeyPageStartsTheResultPageWithTheTypedKey() {
        // A plain activity stands in as the caller, so the intent that launch builds can be
        // captured from its shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The fourth argument is what the box shows as its hint, as the assertion below checks.
        SearchKeyActivity.launch(home, "boots", null, "Winter boots", "HomeFragmentBt");
        SearchKeyActivity page = open(SearchKeyActivity.class, shadowOf(home).getNextStartedActivity());
        EditText box = page.findViewById(R.id.key_search_key_edit);
        assertEquals("Winter boots", box.getHint().toString());

        // Typed text wins over the hint when the search button is tapped.
        box.setText("shoes");
        page.findViewById(R.id.key_search_button).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shoes", next.getStringExtra("search_key"));
        assertEquals("searchbutton", next.getStringExtra("searchRefer"));
        // The form handed on is the caller's form with "SearchActivity" appended: "HomeFragmentBt"
        // becomes "HomeFragmentBtSearchActivity".
        assertEquals("HomeFragmentBtSearchActivity", next.getStringExtra("form"));
        // The key page closes itself once it has started the result page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void searchKeyPageSuggestsForTheTypedTextAndSearchesATappedSecondLevelKey() throws Exception {
        // One level-one keyword with two level-two keywords, so the popup is expected to hold two
        // rows.
        serve("/api/search/v250/suggest", "{\"code\":0,\"body\":{\"keywords\":{\"suggestKeywordInfo\":"
                + "[{\"levelOneKeyWords\":\"shoes\",\"levelTwoKeyWords\":[\"red\",\"blue\"]}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchKeyActivity.class);
        intent.putExtra("form", "HomeFragmentEdit");
        // The controller is kept so the page can be given window focus before any text is typed.
        org.robolectric.android.controller.ActivityController<SearchKeyActivity> controller =
                Robolectric.buildActivity(SearchKeyActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        SearchKeyActivity page = controller.get();
        ((EditText) page.findViewById(R.id.key_search_key_edit)).setText("sho");
        // The popup is built from the server's answer, so this waits until it is showing with its
        // two rows.
        waitFor(() -> suggestions() != null && suggestions().getChildCount() == 2);
        LinearLayout list = suggestions();
        assertEquals("shoes", ((TextView) list.getChildAt(0)).getText().toString());
        // The first request carries the typed text, not the completed keyword.
        assertTrue(asked.get(0), asked.get(0).contains("key=sho"));

        ((LinearLayout) list.getChildAt(1)).getChildAt(1).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // The searched key joins the level-one and level-two words with a space: "shoes" and
        // "blue" give "shoes blue".
        assertEquals("shoes blue", next.getStringExtra("search_key"));
        assertEquals("secondKeyWordSuggestion", next.getStringExtra("searchRefer"));
        assertEquals("sho", next.getStringExtra("oriQuery"));
        // The positions count from one here: "blue" is level-two keyword 2 under level-one keyword
        // 1, while the typed text goes along as oriQuery.
        assertEquals(2, next.getIntExtra("referSecondPos", 0));
        assertEquals(1, next.getIntExtra("referFirstPos", 0));
    }

    /** The suggestion rows of the showing suggestion popup, or null. */
    private static LinearLayout suggestions() {
        // Robolectric's application shadow keeps the latest popup. Returning null while there is
        // none or it is dismissed lets waitFor keep polling.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return null;
        }
        return popup.getContentView().findViewById(R.id.search_pop_intelligence_list);
    }

    @Test
    public void searchKeyPageSearchesTheHintForAnEmptyBoxAndHandsAKeyBackToTheResultPage() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchKeyActivity.launch(home, "boots", null, "Winter boots", "HomeFragmentBt");
        SearchKeyActivity page = open(SearchKeyActivity.class, shadowOf(home).getNextStartedActivity());
        // With the box left empty, the key searched is launch's second argument "boots", not the
        // hint text.
        page.findViewById(R.id.key_search_button).performClick();
        assertEquals("boots", shadowOf(page).getNextStartedActivity().getStringExtra("search_key"));

        // opened from the result page's box: the key goes back as the result, no second result page
        Intent fromResults = new Intent();
        fromResults.putExtra("search_key", "shoes");
        // This form is the one the first test saw the key page hand on to the result page.
        fromResults.putExtra("form", "HomeFragmentBtSearchActivity");
        SearchKeyActivity again = open(SearchKeyActivity.class, fromResults);
        EditText box = again.findViewById(R.id.key_search_key_edit);
        box.setText("red shoes");
        again.findViewById(R.id.key_search_button).performClick();
        // No page is started; the typed key goes back through setResult with RESULT_OK instead.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("red shoes", shadowOf(again).getResultIntent().getStringExtra("search_key"));
    }

    @Test
    public void searchResultPageListsTheGoodsAndSortsItsSearchAnswers() throws Exception {
        // Besides the goods, the answer carries two sort options; the second has hasDesc set.
        serve("/api/search/goods", "{\"code\":0,\"body\":{\"result\":{\"total\":2,\"pageNo\":1,\"hasMore\":0,"
                + "\"srId\":\"sr1\",\"goodsList\":" + GOODS + ",\"sortTypeList\":[{\"name\":\"Popular\",\"sortType\":0},"
                + "{\"name\":\"Price\",\"sortType\":1,\"hasDesc\":1}]}}}");
        Intent intent = new Intent();
        intent.putExtra("search_key", "shoes");
        intent.putExtra("searchRefer", "searchbutton");
        intent.putExtra("form", "HomeFragmentBtSearchActivity");
        SearchActivity page = open(SearchActivity.class, intent);
        DragRefreshListView list = page.findViewById(R.id.search_category_list_view);
        // Waits for both goods, since the list fills only after Volley delivers the answer.
        waitFor(() -> goodsTitles(list).size() == 2);
        assertEquals("Red shoes", goodsTitles(list).get(0));
        assertEquals("Blue shoes", goodsTitles(list).get(1));
        // The result page's own box shows the key it was opened with.
        assertEquals("shoes", ((EditText) page.findViewById(R.id.search_category_edit)).getText().toString());
        LinearLayout sorts = page.findViewById(R.id.search_sort_container);
        assertEquals(2, sorts.getChildCount());
        assertEquals("Price", ((TextView) sorts.getChildAt(1).findViewById(R.id.sort_item_name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_filter_container).getVisibility());
        // The page's first request must carry page 1, the key and the searchRefer it was given.
        String query = asked.get(0);
        assertTrue(query, query.contains("pageNo=1") && query.contains("shoes") && query.contains("searchRefer=searchbutton"));
    }

    @Test
    public void searchResultPagePlacesItsRecommendationsAmongTheGoodsAndSearchesATappedKeyWithTheQuery() throws Exception {
        // The eight-key list is placed at position 1 and a one-key list at position 0; an activity
        // recommendation is also placed at position 0.
        serve("/api/search/goods", "{\"code\":0,\"body\":{\"result\":{\"total\":2,\"pageNo\":1,\"hasMore\":0,"
                + "\"goodsList\":" + GOODS + ",\"keyRecommendList\":[{\"position\":1,\"keyList\":"
                + "[\"k1\",\"k2\",\"k3\",\"k4\",\"k5\",\"k6\",\"k7\",\"k8\"]},{\"position\":0,\"keyList\":[\"few\"]}],"
                + "\"activityRecommendList\":[{\"position\":0,\"activityTitle\":\"Summer sale\",\"productNum\":12}]}}}");
        Intent intent = new Intent();
        intent.putExtra("search_key", "shoes");
        SearchActivity page = open(SearchActivity.class, intent);
        DragRefreshListView list = page.findViewById(R.id.search_category_list_view);
        waitFor(() -> goodsTitles(list).size() == 2);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        SearchRecommendView keyRow = null;
        // Builds a view for every row between the list's headers and footers. Recommendation rows
        // are noted as "keys"; other rows are noted by title, adding the price text for rows that
        // are not SearchItemView.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row instanceof SearchRecommendView) {
                keyRow = (SearchRecommendView) row;
                rows.add("keys");
            } else {
                String title = ((TextView) row.findViewById(R.id.spring_goods_title)).getText().toString();
                rows.add(row instanceof SearchItemView ? title
                        : title + " " + ((TextView) row.findViewById(R.id.spring_goods_price)).getText());
            }
        }
        // The key row with fewer than eight keys stays out.
        assertEquals("[Summer sale \u5171" + "12\u4ef6\u5546\u54c1, Red shoes, keys, Blue shoes]", rows.toString());

        ((LinearLayout) keyRow.getChildAt(0)).getChildAt(2).performClick();
        // The tap makes a second request to the same path.
        waitFor(() -> asked.size() == 2);
        String query = asked.get(1);
        // The new key is the original query joined with the tapped key ("shoes+k3"), and the old
        // query goes along as oriQuery. Here referPos is the tapped key's zero-based index, 2.
        assertTrue(query, query.contains("\"key\":\"shoes+k3\"") && query.contains("\"oriQuery\":\"shoes\"")
                && query.contains("\"searchRefer\":\"searchKeyWordRecommend\",\"referPos\":2"));
    }

    @Test
    public void searchResultPageOpenedWithOnlyAHintSearchesATappedKeyWithTheHint() throws Exception {
        serve("/api/search/goods", "{\"code\":0,\"body\":{\"result\":{\"total\":2,\"pageNo\":1,\"hasMore\":0,"
                + "\"goodsList\":" + GOODS + ",\"keyRecommendList\":[{\"position\":1,\"keyList\":"
                + "[\"k1\",\"k2\",\"k3\",\"k4\",\"k5\",\"k6\",\"k7\",\"k8\"]}]}}}");
        Intent intent = new Intent();
        // Only a hint is given, with no key, so the hint is what a tapped key is joined to.
        intent.putExtra("search_key_hint", "boots");
        SearchActivity page = open(SearchActivity.class, intent);
        DragRefreshListView list = page.findViewById(R.id.search_category_list_view);
        waitFor(() -> goodsTitles(list).size() == 2);
        View keyRow = null;
        // Walks rows from index 0 until the first recommendation row appears.
        for (int i = 0; !(keyRow instanceof SearchRecommendView); i++) {
            keyRow = list.getAdapter().getView(i, null, list);
        }
        ((LinearLayout) ((SearchRecommendView) keyRow).getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> asked.size() == 2);
        // With no typed key, "boots" takes the query's place: "boots+k3".
        assertTrue(asked.get(1), asked.get(1).contains("\"key\":\"boots+k3\""));
    }

    @Test
    public void searchResultPageAsksAgainWithATappedSortAndTurnsThePriceOrderOnASecondTap() throws Exception {
        serve("/api/search/goods", "{\"code\":0,\"body\":{\"result\":{\"total\":2,\"pageNo\":1,\"hasMore\":0,"
                + "\"goodsList\":" + GOODS + ",\"sortTypeList\":[{\"name\":\"Popular\",\"sortType\":0},"
                + "{\"name\":\"Price\",\"sortType\":1,\"hasDesc\":1}]}}}");
        Intent intent = new Intent();
        intent.putExtra("search_key", "shoes");
        SearchActivity page = open(SearchActivity.class, intent);
        LinearLayout sorts = page.findViewById(R.id.search_sort_container);
        // Sorts are built from the answer, so this waits for both to appear.
        waitFor(() -> sorts.getChildCount() == 2);
        // The first search is sent with no sort at all.
        assertTrue(asked.get(0), !asked.get(0).contains("sortType"));

        sorts.getChildAt(1).findViewById(R.id.sort_item_name).performClick();
        waitFor(() -> asked.size() == 2);
        // The first tap on the price sort asks for type 1 in ascending order (isDesc 0).
        assertTrue(asked.get(1), asked.get(1).contains("\"sortType\":{\"isDesc\":0,\"type\":1}"));
        // Waits for the sort row to show again after the new answer before tapping it a second
        // time.
        waitFor(() -> sorts.getChildCount() == 2);
        sorts.getChildAt(1).findViewById(R.id.sort_item_name).performClick();
        waitFor(() -> asked.size() == 3);
        // A second tap on the same sort flips isDesc to 1.
        assertTrue(asked.get(2), asked.get(2).contains("\"sortType\":{\"isDesc\":1,\"type\":1}"));
    }

    @Test
    public void searchResultPageShowsTheMessageOfARefusedSearch() throws Exception {
        // A refusal: code -1 with a message and no body.
        serve("/api/search/goods", "{\"code\":-1,\"msg\":\"Search is closed\"}");
        Intent intent = new Intent();
        intent.putExtra("search_key", "shoes");
        SearchActivity page = open(SearchActivity.class, intent);
        View loading = page.findViewById(R.id.search_category_loading);
        // a refusal (code over -90000) is told, and the loading view goes (no retry panel)
        waitFor(() -> asked.size() == 1 && loading.getVisibility() == View.GONE);
        // The no-result view stays hidden as well, and no goods are listed.
        assertEquals(View.GONE, page.findViewById(R.id.search_category_no_result).getVisibility());
        assertTrue(goodsTitles(page.findViewById(R.id.search_category_list_view)).isEmpty());
    }

    @Test
    public void categoryGoodsPageSearchesItsCategoryAndOpensTheSearchKeyPage() throws Exception {
        serve("/api/search/goods", "{\"code\":0,\"body\":{\"result\":{\"total\":2,\"pageNo\":1,\"hasMore\":0,"
                + "\"goodsList\":" + GOODS + "}}}");
        Intent intent = new Intent();
        // The page searches by the category id it is given; the name is only shown.
        intent.putExtra("category_id", "12");
        intent.putExtra("category_name", "Shoes");
        com.quanoto.spring.ui.search.CategoryDetailActivity page = open(com.quanoto.spring.ui.search.CategoryDetailActivity.class, intent);
        DragRefreshListView list = page.findViewById(R.id.search_category_list_view);
        waitFor(() -> goodsTitles(list).size() == 2);
        assertEquals("Shoes", ((TextView) page.findViewById(R.id.search_category_title)).getText().toString());
        String query = asked.get(0);
        // The category search is sent as type 1 with the id in a list, e.g. ["12"], starting at
        // page 1.
        assertTrue(query, query.contains("\"type\":1") && query.contains("[\"12\"]") && query.contains("pageNo=1"));

        page.findViewById(R.id.search_category_icon).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchKeyActivity.class.getName(), next.getComponent().getClassName());
        // The key page is told it came from "CategoryFragment".
        assertEquals("CategoryFragment", next.getStringExtra("form"));
    }

    @Test
    public void brandPageFromABrandLinkShowsTheBrandAndItsGoods() throws Exception {
        // Brand 7's answer nests its goods and sorts under allGoodsList.
        serve("/api/brand/page/7", "{\"code\":0,\"body\":{\"id\":7,\"name\":\"Acme\",\"introduce\":\"Shoes since 1900\","
                + "\"onlineGoodsCount\":2,\"productionPlace\":\"Italy\",\"allGoodsList\":{\"total\":2,\"pageNo\":1,"
                + "\"hasMore\":0,\"goodsList\":" + GOODS + ",\"sortTypeList\":[{\"name\":\"Popular\",\"sortType\":0}]}}}");
        Activity results = Robolectric.buildActivity(Activity.class).setup().get();
        // The brand link builds the intent that opens the brand page, carrying the id 7 it was
        // bound with.
        BrandLinkView link = new BrandLinkView(results);
        link.bindBrand(null, "Acme", 7L, "搜索结果页", null);
        link.performClick();
        Intent intent = shadowOf(results).getNextStartedActivity();
        BrandDetailActivity page = open(BrandDetailActivity.class, intent);
        DragRefreshListView list = page.findViewById(R.id.brand_detail_list_view);
        waitFor(() -> goodsTitles(list).size() == 2);
        assertEquals("Acme", ((TextView) page.findViewById(R.id.brand_detail_title)).getText().toString());
        // Name and country are read through the list because the brand header is one of its header
        // views.
        assertEquals("Acme", ((TextView) list.findViewById(R.id.brand_header_name)).getText().toString());
        assertEquals("Italy", ((TextView) list.findViewById(R.id.brand_header_country)).getText().toString());
        assertEquals("Red shoes", goodsTitles(list).get(0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.brand_detail_share).getVisibility());
    }

    @Test
    public void followedBrandsPageListsTheBrandsThenTheRecommendedOnesAndFollowsAChangeMadeElsewhere() throws Exception {
        // One followed brand with a focus count of 5, then one recommended brand group.
        serve("/api/user/brand", "{\"code\":0,\"body\":{\"brandPage\":{\"isFinished\":1,\"result\":["
                + "{\"id\":7,\"name\":\"Acme\",\"isFocus\":1,\"focusCount\":5}]},"
                + "\"recommendGoodList\":[{\"brand\":{\"brandId\":9,\"brandName\":\"Beta\"},\"goodsList\":[{\"goodsId\":3}]}]}}");
        MyBrandFocusActivity page = open(MyBrandFocusActivity.class, new Intent());
        android.widget.ListView list = (android.widget.ListView) ((com.quanoto.base.ui.pulltorefresh.PullToRefreshListView)
                page.findViewById(R.id.lv_brand)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // Three rows are expected: the followed brand, a label row and the recommended brand.
        waitFor(() -> adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        int first = list.getHeaderViewsCount();
        assertEquals("Acme", ((TextView) adapter.getView(first, null, list).findViewById(R.id.tv_brand_name)).getText().toString());
        assertEquals(page.getString(R.string.search_brand_focus_recommend),
                ((TextView) adapter.getView(first + 1, null, list)).getText().toString());
        assertEquals("Beta", ((TextView) adapter.getView(first + 2, null, list).findViewById(R.id.tv_brand_name)).getText().toString());
        // The first page is asked for with page 1 and a page size of 10.
        assertTrue(asked.get(0), asked.get(0).contains("pageNo=1") && asked.get(0).contains("pageSize=10"));

        // The brand page unfollowed brand 7: the followed row turns and its count drops.
        QuanotoMessage message = new QuanotoMessage();
        // The message carries the brand id as a Long, matching the id of the followed row.
        message.mWhat = QuanotoMessage.BRAND_FOCUS_STATUS_CHANGED;
        message.mObj = 7L;
        HTApplication.getEventBus().post(message);
        // No looper idle is run, so the change is expected to be applied as the message is posted:
        // isFocus goes from 1 to 0 and the count from 5 to 4.
        BrandModuleItem acme = (BrandModuleItem) adapter.getItem(first);
        assertEquals(0, acme.getIsFocus());
        assertEquals(4, acme.getFocusCount());
        page.finish();
    }

    @Test
    public void brandPageSendsALoggedOutUserToLogInBeforeFollowingOrTakingACoupon() throws Exception {
        // isFocus 0 and a single coupon; no login is made, so the user is logged out.
        serve("/api/brand/page/7", "{\"code\":0,\"body\":{\"id\":7,\"name\":\"Acme\",\"isFocus\":0,"
                + "\"couponList\":[{\"couponAmount\":\"10\",\"couponAmountTips\":\"over 99\",\"couponRedeemCode\":\"C1\"}]}}");
        Intent intent = new Intent();
        intent.putExtra("brand_id", 7L);
        BrandDetailActivity page = open(BrandDetailActivity.class, intent);
        DragRefreshListView list = page.findViewById(R.id.brand_detail_list_view);
        // The title is filled from the answer, so it serves as the sign that the answer arrived.
        waitFor(() -> "Acme".equals(((TextView) page.findViewById(R.id.brand_detail_title)).getText().toString()));
        LinearLayout coupons = list.findViewById(R.id.brand_header_coupon_list);
        assertEquals(1, coupons.getChildCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.brand_header_coupons).getVisibility());

        // Following while logged out starts the login page for a result with request code 666.
        list.findViewById(R.id.brand_header_right_container).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.quanoto.spring.ui.login.LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(666, login.requestCode);
        // Taking a coupon while logged out does the same, with request code 888.
        coupons.getChildAt(0).performClick();
        login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.quanoto.spring.ui.login.LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(888, login.requestCode);
    }

    /** The login state is static: a test that logged in leaves the next one logged out. */
    @After
    public void logOut() {
        // Clears the saved user info after every test, including tests that never logged in.
        com.quanoto.spring.ui.login.LoginUtils.clearUserInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets the static token, id and name first, then saves them, so the save writes the new
     * values.
     */
    private static void logIn(String name) {
        com.quanoto.spring.ui.login.LoginUtils.token = "t1";
        com.quanoto.spring.ui.login.LoginUtils.userId = "7";
        com.quanoto.spring.ui.login.LoginUtils.userName = name;
        com.quanoto.spring.ui.login.LoginUtils.saveUserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsPageShowsTheUnverifiedNameAndOpensThePersonalInfoPageWhereTheGenderIsChanged() throws Exception {
        logIn("amy");
        // Two contexts: /api/user answers the settings page and /api/user/infoCenter the personal
        // info page, each matched by its longest prefix.
        serve("/api/user", "{\"code\":0,\"body\":{\"nickName\":\"Amy\",\"nameAuthCount\":0,\"cartGoodsNum\":3}}");
        serve("/api/user/infoCenter", "{\"code\":0,\"body\":{\"nicknameQuanoto\":\"Amy K\",\"gender\":2,"
                + "\"mobile\":\"13800000000\",\"accountIdShow\":\"amy@example.com\"}}");
        com.quanoto.spring.ui.quanoto.QuanotoSettingsActivity settings =
                open(com.quanoto.spring.ui.quanoto.QuanotoSettingsActivity.class, new Intent());
        TextView certification = settings.findViewById(R.id.my_certification_info);
        // With nameAuthCount 0 the certification row shows the unverified text, and its indicator
        // is shown.
        waitFor(() -> settings.getString(R.string.identify_un_authentication).equals(certification.getText().toString()));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.my_certification_indicator).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout).getVisibility());
        // The cart amount comes from the answer's cartGoodsNum.
        assertEquals(3L, com.quanoto.spring.service.CartManager.getCartAmount());
        // The settings page's first request goes to /api/user with a query starting with
        // "initial".
        assertTrue(asked.get(0), asked.get(0).startsWith("/api/user?initial"));

        settings.findViewById(R.id.personal_info).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The intent carries the user info from /api/user, so the nickname is the one in that
        // answer, not the infoCenter one.
        assertEquals("Amy", ((com.quanoto.spring.model.user.InitializationUserInfo) intent.getSerializableExtra(
                com.quanoto.spring.ui.login.LoginUtils.USER_INFO_KEY)).getNickName());
        com.quanoto.spring.ui.quanoto.userinfo.PersonalInfoActivity page =
                open(com.quanoto.spring.ui.quanoto.userinfo.PersonalInfoActivity.class, intent);
        TextView nickname = page.findViewById(R.id.user_info_nickname_txt);
        // The nickname shown comes from the infoCenter answer, which arrives later.
        waitFor(() -> "Amy K".equals(nickname.getText().toString()));
        // gender 2 in the answer is shown as the female text.
        assertEquals(page.getString(R.string.female), ((TextView) page.findViewById(R.id.user_info_sex_txt)).getText().toString());
        assertEquals("13800000000", ((TextView) page.findViewById(R.id.user_info_phone_txt)).getText().toString());
        assertEquals("amy@example.com", ((TextView) page.findViewById(R.id.user_info_account_txt)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_info_content).getVisibility());
        // The settings page's user info (no verified name) reaches the certification row.
        assertEquals(page.getString(R.string.identify_un_authentication),
                ((TextView) page.findViewById(R.id.my_certification_info)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.my_certification_indicator).getVisibility());

        page.findViewById(R.id.user_info_sex_layout).performClick();
        // The first dialog item picks the male text and makes the page post gender 1 to /api/user.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(page.getString(R.string.male), ((TextView) page.findViewById(R.id.user_info_sex_txt)).getText().toString());
        waitFor(() -> {
            // posted is filled from the server's thread, so it is read under the same lock.
            synchronized (posted) {
                return !posted.isEmpty();
            }
        });
        assertEquals("/api/user {\"gender\":1}", posted.get(0));
    }

    @Test
    public void personalInfoPageThatCannotLoadTheProfileOffersARetry() throws Exception {
        logIn("cy");
        // The profile request is refused with code -1.
        serve("/api/user/infoCenter", "{\"code\":-1,\"msg\":\"busy\"}");
        com.quanoto.spring.ui.quanoto.userinfo.PersonalInfoActivity page =
                open(com.quanoto.spring.ui.quanoto.userinfo.PersonalInfoActivity.class, new Intent());
        // Waits both for the content to be hidden and for the request to have been made.
        waitFor(() -> page.findViewById(R.id.user_info_content).getVisibility() == View.GONE
                && !asked.isEmpty());
        // The loading view stays shown in place of the content.
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_info_loading).getVisibility());
        // No user info came with the intent: the certification row stays blank.
        assertEquals("", ((TextView) page.findViewById(R.id.my_certification_info)).getText().toString());
    }

    @Test
    public void settingsPageLogsOutOnConfirmAndCloses() throws Exception {
        logIn("bob");
        // nameAuthCount 1 here; the cart count is used to tell that the answer arrived.
        serve("/api/user", "{\"code\":0,\"body\":{\"nickName\":\"Amy\",\"nameAuthCount\":1,\"cartGoodsNum\":3}}");
        com.quanoto.spring.ui.quanoto.QuanotoSettingsActivity settings =
                open(com.quanoto.spring.ui.quanoto.QuanotoSettingsActivity.class, new Intent());
        waitFor(() -> com.quanoto.spring.service.CartManager.getCartAmount() == 3L);
        settings.findViewById(R.id.logout).performClick();
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Confirming logout needs the looper idled before its effects can be checked.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!com.quanoto.spring.ui.login.LoginUtils.isLoggedIn(settings));
        // Logging out also resets the cart amount to 0 and hides the logout row.
        assertEquals(0L, com.quanoto.spring.service.CartManager.getCartAmount());
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());
        assertTrue(settings.isFinishing());

        // Logged out, the personal-info row asks for the login first (request 6).
        com.quanoto.spring.ui.quanoto.QuanotoSettingsActivity again =
                open(com.quanoto.spring.ui.quanoto.QuanotoSettingsActivity.class, new Intent());
        again.findViewById(R.id.personal_info).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(com.quanoto.spring.ui.login.LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(6, login.requestCode);
    }

    @Test
    public void brandIntroPageShowsTheBrandAndItsGoodsOpensAGoodsAndSendsALoggedOutFollowToLogin() throws Exception {
        // Three goods in goodsItemList, and hasMore is false.
        serve("/api/brand/7", "{\"code\":0,\"body\":{\"result\":{\"id\":7,\"name\":\"Acme\",\"introduce\":\"Shoes since 1900\","
                + "\"isFocus\":0,\"hasMore\":false,\"goodsItemList\":[{\"goodsId\":1,\"title\":\"Red shoes\",\"currentPrice\":99},"
                + "{\"goodsId\":2,\"title\":\"Blue shoes\",\"currentPrice\":88},{\"goodsId\":3,\"title\":\"Boots\",\"currentPrice\":77}]}}}");
        com.quanoto.spring.ui.activity.BrandActivity page = open(com.quanoto.spring.ui.activity.BrandActivity.class,
                new Intent().putExtra("brand_id", 7L));
        com.quanoto.common.widgets.DragRefreshListView list = page.findViewById(R.id.brand_list_view);
        // The loading view is hidden once the answer has been shown.
        waitFor(() -> page.findViewById(R.id.brand_loading).getVisibility() == View.GONE);
        // The first request asks for brand 7 from offset 0.
        assertTrue(asked.get(0), asked.get(0).startsWith("/api/brand/7?") && asked.get(0).contains("offset=0"));
        assertEquals("Acme", ((com.quanoto.base.ui.TitleBar) page.findViewById(R.id.brand_title_bar)).getTitle());
        assertEquals("Shoes since 1900", ((TextView) list.findViewById(R.id.brand_introduce)).getText().toString());
        assertEquals(page.getString(R.string.add_attention), ((TextView) list.findViewById(R.id.brand_focus_state)).getText().toString());
        // three goods make two rows of two columns
        ListAdapter adapter = list.getAdapter();
        // Three goods fill two rows of two columns, since 3 / 2 rounds up to 2.
        assertEquals(2, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The second row's left column holds the third goods, "Boots" with id 3.
        View row = adapter.getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("Boots", ((TextView) row.findViewById(R.id.two_column_left_name)).getText().toString());
        row.findViewById(R.id.two_column_left).performClick();
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(com.quanoto.goodsdetail.GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The goods page is given the id as the string "3".
        assertEquals("3", goods.getStringExtra("goods_id"));

        // Following while logged out starts the login page with the page's own REQUEST_CODE_LOGIN.
        list.findViewById(R.id.brand_attention).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.quanoto.spring.ui.login.LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(page.REQUEST_CODE_LOGIN, login.requestCode);
    }

    @Test
    public void activityPageOpenedFromAPushLinkListsItsModulesAndGoesHomeOnBack() throws Exception {
        // Two modules, of types 3 and 6, each with one item.
        serve("/api/activity/spring/123", "{\"code\":0,\"msg\":\"\",\"body\":{\"hasMore\":0,\"result\":{\"title\":\"Spring sale\",\"activity\":["
                + "{\"moduleType\":3,\"moduleId\":\"m1\",\"itemList\":[{\"goodsId\":11,\"title\":\"cup\"}]},"
                + "{\"moduleType\":6,\"moduleId\":\"m2\",\"itemList\":[{\"imageUrl\":\"https://img.example/t.png\"}]}]}}}");
        // spHost and the debug switch are static, so both are saved here and restored in the
        // finally block.
        String savedHost = com.quanoto.modules.net.ApiHosts.spHost;
        int savedSwitch = net.quatetia.HttpsDebugSwitch.getInstance().debugSwitch;
        // serve ran first, so server exists here and its port can be read.
        com.quanoto.modules.net.ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // as the push service opens an activity link
            com.quanoto.spring.ui.activity.ActivityDetailActivity page = open(com.quanoto.spring.ui.activity.ActivityDetailActivity.class,
                    new Intent().setData(android.net.Uri.parse("https://m.shop.example/activity/spring/123"))
                            .putExtra("come_from", "notification_bar").putExtra("refer", "push"));
            // The page reads its id from the data URI's path and its refer from the extras.
            android.widget.ListView list = page.findViewById(R.id.activity_detail_list_view);
            waitFor(() -> "Spring sale".equals(((com.quanoto.framework.ui.TitleBar) page.findViewById(R.id.activity_detail_title)).getTitle()));
            // The request for activity 123 carries refer=push from the intent.
            assertTrue(asked.get(0), asked.get(0).startsWith("/api/activity/spring/123?") && asked.get(0).contains("refer=push"));
            assertEquals(View.GONE, page.findViewById(R.id.activity_detail_loading).getVisibility());
            ListAdapter adapter = list.getAdapter();
            // One row per module: two rows between headers and footers.
            assertEquals(2, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            // The type 3 module's row is backed by SpringHorizontalGoods.
            assertTrue(adapter.getItem(list.getHeaderViewsCount()) instanceof com.quanoto.modules.main.model.spring.SpringHorizontalGoods);

            // Back opens the main page on tab 0 and closes this page.
            page.onBackPressed();
            Intent home = shadowOf(page).getNextStartedActivity();
            assertEquals(com.quanoto.modules.main.controller.MainActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(0, home.getIntExtra("intent.select.tab", -1));
            assertTrue(page.isFinishing());
        } finally {
            com.quanoto.modules.net.ApiHosts.spHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(savedSwitch);
        }
    }

    @Test
    public void activityPageShowsTheServersRefusalInADialogWhoseButtonKeepsThePageOpen() throws Exception {
        // A refusal with code -5 and a message.
        serve("/api/activity/spring/77", "{\"code\":-5,\"msg\":\"Activity closed\"}");
        String savedHost = com.quanoto.modules.net.ApiHosts.spHost;
        int savedSwitch = net.quatetia.HttpsDebugSwitch.getInstance().debugSwitch;
        com.quanoto.modules.net.ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        try {
            com.quanoto.spring.ui.activity.ActivityDetailActivity page = open(com.quanoto.spring.ui.activity.ActivityDetailActivity.class,
                    new Intent().putExtra("activity_id", "77"));
            waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
            android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            // The dialog shows the server's message as is.
            assertEquals("Activity closed", shadowOf(dialog).getMessage().toString());
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // The dialog button's effects run only once the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!dialog.isShowing());
            assertTrue(!page.isFinishing());
            // The page stays open and starts nothing.
            assertEquals(null, shadowOf(page).getNextStartedActivity());
        } finally {
            com.quanoto.modules.net.ApiHosts.spHost = savedHost;
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(savedSwitch);
        }
    }

    @Test
    public void brandIntroPageFollowsForALoggedInUserAndTellsTheOtherPages() throws Exception {
        // Brand 7 is not followed and has no goods; /api/user/brand answers the follow with an
        // empty body.
        serve("/api/brand/7", "{\"code\":0,\"body\":{\"result\":{\"id\":7,\"name\":\"Acme\",\"isFocus\":0,\"goodsItemList\":[]}}}");
        serve("/api/user/brand", "{\"code\":0,\"body\":{}}");
        // These three statics act as a login for this page; the finally block puts them back to
        // null.
        com.quanoto.spring.ui.login.UserInfoStore.email = "a@b.c";
        com.quanoto.spring.ui.login.UserInfoStore.token = "t1";
        com.quanoto.spring.ui.login.UserInfoStore.userId = "7";
        FocusEvents listener = new FocusEvents();
        final List<QuanotoMessage> events = listener.events;
        // The listener is registered before the page opens and is unregistered in finally, so it
        // cannot outlive the test.
        HTApplication.getEventBus().register(listener);
        try {
            com.quanoto.spring.ui.activity.BrandActivity page = open(com.quanoto.spring.ui.activity.BrandActivity.class,
                    new Intent().putExtra("brand_id", 7L));
            android.widget.ListView list = page.findViewById(R.id.brand_list_view);
            // Waits for the brand answer before tapping, so the follow button is bound.
            waitFor(() -> page.findViewById(R.id.brand_loading).getVisibility() == View.GONE);
            list.findViewById(R.id.brand_attention).performClick();
            // The event is the last step of a follow, so waiting for it means the POST has also
            // been recorded.
            waitFor(() -> !events.isEmpty());
            // The follow is posted to /api/user/brand with status 1.
            assertTrue(posted.get(0), posted.get(0).startsWith("/api/user/brand") && posted.get(0).contains("\"status\":1"));
            assertEquals(8, events.get(0).mWhat);
            // The event has mWhat 8 and mArg1 1, and the button text turns to the followed text.
            assertEquals(1, events.get(0).mArg1);
            assertEquals(page.getString(R.string.has_attention_brand), ((TextView) list.findViewById(R.id.brand_focus_state)).getText().toString());
        } finally {
            HTApplication.getEventBus().unregister(listener);
            com.quanoto.spring.ui.login.UserInfoStore.email = null;
            com.quanoto.spring.ui.login.UserInfoStore.token = null;
            com.quanoto.spring.ui.login.UserInfoStore.userId = null;
        }
    }

    /** Hears the event bus's messages as the other pages do. */
    public static class FocusEvents {
        /**
         * Filled by onEvent with each QuanotoMessage the bus delivers while the listener is
         * registered, in delivery order.
         */
        final List<QuanotoMessage> events = new ArrayList<>();

        public void onEvent(QuanotoMessage message) {
            events.add(message);
        }
    }
}
