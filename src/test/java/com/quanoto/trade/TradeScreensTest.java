/*
 * Opens the trade screens under Robolectric with their network answered locally, then checks what
 * they show and what they send. Before each test two fake backends are set up, and both are undone
 * afterwards. Server is a Volley Network plugged into ApiClient's queue and, through reflection,
 * into HttpRequests' queue; it answers by URL path from a map and logs every request. spHost is a
 * local HttpServer that ApiHosts.spHost and gatewayHost point to; it answers from spAnswers and
 * logs path and query in spAsked. Tests store their answers before opening a screen. They then
 * wait with await, which idles the main looper until a condition holds, or with awaitSp, which
 * waits for a number of sp requests and no running engine calls.
 */
package com.quanoto.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import com.quanoto.modules.buy.SkuCascadeManager;
import com.quanoto.modules.buy.SkuPopWindowActivity;
import com.quanoto.modules.buy.model.SkuPropertyValue;
import com.quanoto.modules.cart.redemption.ActivityGoodsActivity;
import com.quanoto.modules.goodsdetail.model.SkuPopWindowIntentData;
import com.quanoto.modules.coupon.activity.SortActivity;
import com.quanoto.coupon.model.Coupon;
import com.quanoto.modules.coupon.model.CouponSortBuilder;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.ui.cart.CartFragment;
import com.quanoto.ui.cart.gift.GiftExchangeActivity;
import com.quanoto.ui.order.OrderManagerActivity;
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity;
import com.quanoto.ultron.order.UltronOrderDetailActivity;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The trade pages (cart, gift exchange, order and goods pages), opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class TradeScreensTest {

    /** Answers the old clients' Volley requests (ApiClient, spring's HttpRequests) from a table of path -> body, and keeps what was sent. */
    static final class Server implements Network {
        /**
         * Path to body. The map is synchronized because Volley's network thread reads it while the
         * test thread writes it.
         */
        final Map<String, String> answers = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        /**
         * One entry per request: the path, a space, the query followed by a space when there is
         * one, then the URL-decoded body; last() matches on the path plus that first space.
         */
        final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public NetworkResponse performRequest(Request<?> request) {
            // Only the path chooses the answer; the query and body are only logged.
            java.net.URI url = java.net.URI.create(request.getUrl());
            String path = url.getPath();
            try {
                byte[] body = request.getBody();
                // For example, a POST to /api/gift/add whose body holds goodsIds=11 logs the path,
                // a space and the decoded body, which last("/api/gift/add") finds and the gift
                // test searches for goodsIds=11.
                sent.add(path + " " + (url.getQuery() == null ? "" : url.getQuery() + " ")
                        + (body == null ? "" : java.net.URLDecoder.decode(new String(body, StandardCharsets.UTF_8), "UTF-8")));
            } catch (Exception e) {
                // Entries written here have no trailing space, so last() doesn't return them.
                sent.add(path);
            }
            String answer = answers.get(path);
            if (answer == null) {
                // An unknown path gets a body with code -1 instead of a network error; the
                // NetworkResponse built from bytes alone carries HTTP status 200.
                answer = "{\"code\":-1,\"msg\":\"no server\"}";
            }
            return new NetworkResponse(answer.getBytes(StandardCharsets.UTF_8));
        }

        String last(String path) {
            synchronized (sent) {
                // Scans from the newest entry, so the latest request for a path wins; the space
                // after the path keeps /api/user/order from matching /api/user/order/g1.
                for (int i = sent.size() - 1; i >= 0; i--) {
                    if (sent.get(i).startsWith(path + " ")) {
                        return sent.get(i);
                    }
                }
            }
            return null;
        }
    }

    private Server server;
    private RequestQueue oldQueue;
    /**
     * Typed Object because the field is only read and restored through reflection.
     */
    private Object oldSpringQueue;
    /** Stands in for the sp host of the app's request engine: path -> answer, and the queries it was asked. */
    private HttpServer spHost;
    /**
     * Keyed by path without the query. spAsked holds path?query, with the text null as the query
     * when there is none.
     */
    private final Map<String, String> spAnswers = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final List<String> spAsked = Collections.synchronizedList(new ArrayList<String>());
    private String savedHost;
    private String savedGateway;

    @Before
    public void answerFromHere() throws Exception {
        server = new Server();
        // The current queues are saved so stopQueue can restore them; afterwards both static
        // holders share one queue with a single network thread.
        oldQueue = ApiClient.requestQueue;
        ApiClient.requestQueue = new RequestQueue(new NoCache(), server, 1);
        ApiClient.requestQueue.start();
        // get(null) and set(null, ...) work only because requestQueue is a static field of
        // HttpRequests.
        java.lang.reflect.Field springQueue = com.quanoto.spring.common.net.HttpRequests.class.getDeclaredField("requestQueue");
        springQueue.setAccessible(true);
        oldSpringQueue = springQueue.get(null);
        springQueue.set(null, ApiClient.requestQueue);
        // Port 0 lets the system pick a free port, which is read back below to build the host
        // address.
        spHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        spHost.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            spAsked.add(path + "?" + exchange.getRequestURI().getQuery());
            String answer = spAnswers.get(path);
            // An unknown path still gets HTTP 200, with code -90001 in the body.
            byte[] bytes = (answer == null ? "{\"code\":-90001,\"msg\":\"no such page\"}" : answer).getBytes(StandardCharsets.UTF_8);
            // The length sent must be the byte count of the UTF-8 body, not its character count,
            // because answers hold non-ASCII text.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        spHost.start();
        savedHost = ApiHosts.spHost;
        savedGateway = ApiHosts.gatewayHost;
        ApiHosts.spHost = "http://127.0.0.1:" + spHost.getAddress().getPort();
        // The gateway host points at the same local server, so /gw/ paths are answered from
        // spAnswers as well.
        ApiHosts.gatewayHost = ApiHosts.spHost;
        HttpsDebugSwitch.setDebugSwitch(1);
    }

    @After
    public void stopQueue() throws Exception {
        // Teardown undoes setUp: the queue is stopped, both queue holders and both hosts are
        // restored, and the local server is closed.
        ApiClient.requestQueue.stop();
        java.lang.reflect.Field springQueue = com.quanoto.spring.common.net.HttpRequests.class.getDeclaredField("requestQueue");
        springQueue.setAccessible(true);
        springQueue.set(null, oldSpringQueue);
        ApiClient.requestQueue = oldQueue;
        ApiHosts.spHost = savedHost;
        ApiHosts.gatewayHost = savedGateway;
        // stop(0) closes the server without waiting for open exchanges.
        spHost.stop(0);
    }

    /** Waits until the sp host has answered this many requests and the answers are delivered. */
    void awaitSp(int served) throws Exception {
        // Twenty seconds at most; the failure message lists what the sp host was asked so far.
        long end = System.currentTimeMillis() + 20000;
        // Both conditions must hold: at least served requests logged, and no call still running on
        // the engine client's dispatcher. For example, awaitSp(3) keeps waiting while the third
        // request or a follow-up call is in flight.
        while (spAsked.size() < served || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("sp requests: " + spAsked, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // One idle afterwards runs the callbacks the engine posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the request queue answers on its own thread). */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check, because Volley's queue delivers its responses by posting to
            // the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            // Ten seconds at most, then the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** A package-private field of the program's own class, as its split-out listeners read it. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // isn't found.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    private static String ok(String body) {
        // Wraps a body in the envelope with code 1 used for the ApiClient answers; the sp host
        // answers in this class use code 0.
        return "{\"code\":1,\"body\":" + body + "}";
    }

    private static String gift(String id, String status, int selected, String title) {
        // Every gift has an empty image, money 9.9 and current price 20; status is the text the
        // sold-out test reads back from the row.
        return "{\"giftGoodsId\":\"" + id + "\",\"giftStatus\":\"" + status + "\",\"selected\":" + selected
                + ",\"imageUrl\":\"\",\"money\":\"9.9\",\"actualCurrentPrice\":\"20\",\"title\":\"" + title + "\"}";
    }

    /**
     * Two rules. The first has threshold 199, is satisfied, is one-gift and holds gifts A, B and C
     * (C sold out). The second has threshold 299, is unsatisfied, is take-all and holds gift D.
     * With a header per rule the rows are 0 header, 1 to 3 gifts A to C, 4 header and 5 gift D,
     * six in all.
     */
    private static final String SCHEMES = ok("{\"activityScheme\":{\"activityRuleList\":["
            + "{\"threshold\":199,\"isSatisfied\":1,\"isTakeAllGift\":false,\"activityGiftList\":["
            + gift("11", "", 0, "Gift A") + "," + gift("12", "", 0, "Gift B") + "," + gift("13", "sold out", 0, "Gift C") + "]},"
            + "{\"threshold\":299,\"isSatisfied\":0,\"isTakeAllGift\":true,\"activityGiftList\":[" + gift("21", "", 0, "Gift D") + "]}]}}");

    private GiftExchangeActivity openGiftPage() throws Exception {
        server.answers.put("/api/activity/get", SCHEMES);
        // As the cart's exchange row (ExchangeClickListener) starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftExchangeActivity.class);
        intent.putExtra("extra_exchange_activity_id", "a7");
        intent.putExtra("extra_rule_id", "r3");
        final GiftExchangeActivity page = Robolectric.buildActivity(GiftExchangeActivity.class, intent).setup().get();
        final ListView list = page.findViewById(R.id.huangou_goods_lv);
        // Waits until the list has an adapter, which the test takes as the activity answer having
        // arrived through the queue.
        await(() -> list.getAdapter() != null);
        return page;
    }

    @Test
    public void giftPageShowsTheRulesGiftsAndSendsTheChosenOne() throws Exception {
        final GiftExchangeActivity page = openGiftPage();
        String asked = server.last("/api/activity/get");
        // The intent's ids a7 and r3 must appear in the logged request as activitySchemeId and
        // activityRuleId.
        assertTrue(asked, asked.contains("activitySchemeId=a7") && asked.contains("activityRuleId=r3"));

        ListView list = page.findViewById(R.id.huangou_goods_lv);
        // Two sections: header + three gifts, header + one gift.
        assertEquals(6, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        // The first rule's header is its threshold text followed by the
        // R.string.huangou_only_one_text string.
        assertEquals("满199可换购" + page.getString(R.string.huangou_only_one_text),
                ((TextView) header.findViewById(R.id.scheme_section_tv)).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Gift A", ((TextView) row.findViewById(R.id.huangou_goods_name)).getText().toString());
        View soldOut = list.getAdapter().getView(3, null, list);
        assertEquals("sold out", ((TextView) soldOut.findViewById(R.id.huangou_goods_sku)).getText().toString());

        TextView count = page.findViewById(R.id.huangou_count_show_tv);
        Button confirm = page.findViewById(R.id.huangou_confirm_btn);
        assertEquals(View.INVISIBLE, count.getVisibility());
        assertFalse(confirm.isEnabled());

        // Taps row 1, gift A; the count then shows one item and confirm becomes enabled.
        list.performItemClick(list, 1, 0);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("已选商品1件", count.getText().toString());
        assertTrue(confirm.isEnabled());

        server.answers.put("/api/gift/add", ok("{}"));
        confirm.performClick();
        // Confirm posts to /api/gift/add through the queue; the test waits for the page to finish
        // before reading the log.
        await(page::isFinishing);
        assertTrue(server.last("/api/gift/add"), server.last("/api/gift/add").contains("goodsIds=11"));
    }

    @Test
    public void giftPageKeepsOneChoiceInOneSatisfiedRuleAndIgnoresTheOthers() throws Exception {
        final GiftExchangeActivity page = openGiftPage();
        ListView list = page.findViewById(R.id.huangou_goods_lv);
        TextView count = page.findViewById(R.id.huangou_count_show_tv);
        // Starts from gift A chosen, at row 1.
        list.performItemClick(list, 1, 0);
        // Another gift of a one-gift rule replaces the first.
        list.performItemClick(list, 2, 0);
        assertEquals("已选商品1件", count.getText().toString());
        // A sold-out gift and a gift of an unmet rule don't change the choice.
        list.performItemClick(list, 3, 0);
        list.performItemClick(list, 5, 0);
        assertEquals("已选商品1件", count.getText().toString());
        // Tapping the chosen gift again clears it.
        list.performItemClick(list, 2, 0);
        assertEquals(View.INVISIBLE, count.getVisibility());
    }

    @Test
    public void giftPageShowsAGiftThatHasNoPrice() throws Exception {
        // Dropping money gives a gift with no price; the row must still draw, showing the price
        // label with an empty amount after the currency sign.
        server.answers.put("/api/activity/get", SCHEMES.replace("\"money\":\"9.9\",", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftExchangeActivity.class);
        intent.putExtra("extra_exchange_activity_id", "a7");
        // No extra_rule_id here; the page opens with only the scheme id.
        GiftExchangeActivity page = Robolectric.buildActivity(GiftExchangeActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.huangou_goods_lv);
        await(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("  换购价\n￥", ((TextView) row.findViewById(R.id.huangou_goods_price)).getText().toString());
    }

    private static Intent activityGoodsIntent() {
        // Its own intent: the activity scheme id and where it came from (nothing in the program opens it).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGoodsActivity.class);
        // A long extra; the sp request path /api/activity/scheme/5 carries this value.
        intent.putExtra("extra_activity_scheme_id", 5L);
        intent.putExtra("from", "redemption");
        return intent;
    }

    @Test
    public void activityGoodsPageShowsTheActivityAndItsGoods() throws Exception {
        spAnswers.put("/api/activity/scheme/5", "{\"code\":0,\"body\":{\"activityTypeStr\":\"满减\",\"currentRuleStr\":\"满199减20\","
                + "\"pageNo\":1,\"isFinished\":1,\"result\":[{\"goodsId\":1,\"title\":\"Goods A\"},{\"goodsId\":2,\"title\":\"Goods B\"}]}}");
        ActivityGoodsActivity page = Robolectric.buildActivity(ActivityGoodsActivity.class, activityGoodsIntent()).setup().get();
        awaitSp(1);
        // The single request must ask for page 1.
        assertTrue(spAsked.get(0), spAsked.get(0).contains("pageNo=1"));
        ListView list = (ListView) ((com.quanoto.base.ui.pulltorefresh.PullToRefreshListView) page.findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
        // header + two goods + footer
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("满减", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.activity_label)).getText().toString());
        // The loading view is expected to be gone once the goods are shown.
        assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void activityGoodsPageThatEndedSendsTheUserBackToTheRedemptionTab() throws Exception {
        // An answer with code -3; the page is expected to show R.string.activity_out_of_time, and
        // its positive button opens MainActivity on tab 3 and finishes the page.
        spAnswers.put("/api/activity/scheme/5", "{\"code\":-3,\"msg\":\"ended\"}");
        ActivityGoodsActivity page = Robolectric.buildActivity(ActivityGoodsActivity.class, activityGoodsIntent()).setup().get();
        awaitSp(1);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.activity_out_of_time), shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start is recorded on the application, not on the activity, so the application's
        // queue is read.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With 0 as the default, a missing tab extra fails this check instead of passing it.
        assertEquals(3, next.getIntExtra("intent.select.tab", 0));
        assertTrue(page.isFinishing());
    }

    private SortActivity openCouponSortPage() throws Exception {
        // Two goods, two sorts (the second with a descending option) and one filter of type 0 with
        // one field, id 7, named BrandX.
        spAnswers.put("/api/coupon/goodsV380", "{\"code\":0,\"body\":{\"result\":{\"hasMore\":0,\"pageNo\":1,\"storeCount\":2,\"itemList\":[],"
                + "\"goodsList\":[{\"goodsId\":1,\"title\":\"Goods A\"},{\"goodsId\":2,\"title\":\"Goods B\"}],"
                + "\"sortTypeList\":[{\"name\":\"综合\",\"sortType\":0,\"hasDesc\":0},{\"name\":\"价格\",\"sortType\":2,\"hasDesc\":1}],"
                + "\"filterList\":[{\"filterType\":0,\"name\":\"品牌\",\"fieldList\":[{\"id\":7,\"name\":\"BrandX\",\"logoURL\":\"http://img.example/x.png\"}]}]}}}");
        // As the coupon's "use" link builds it (CouponUtils.openCouponSort), started by its own intent.
        Coupon coupon = new Coupon();
        coupon.couponId = "c9";
        // couponSearchTypeList holds JSON array text.
        coupon.couponSearchTypeList = "[1]";
        CouponSortBuilder builder = new CouponSortBuilder();
        builder.setDate(coupon);
        builder.setSortType("couponSearchTypeList");
        Map<String, Boolean> view = new java.util.HashMap<>();
        view.put("is_top_title_show", true);
        view.put("is_sort_bar_show", true);
        view.put("is_bottom_bar_show", false);
        // The title and sort bar are shown, and the bottom bar is hidden.
        builder.setView(view);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SortActivity.class);
        intent.putExtra("sort_bulid", builder);
        intent.putExtra("couponId", "c9");
        SortActivity page = Robolectric.buildActivity(SortActivity.class, intent).setup().get();
        // Opening the page asks the sp host once.
        awaitSp(1);
        return page;
    }

    @Test
    public void couponSortPageListsTheCouponsGoodsWithTheirSorts() throws Exception {
        SortActivity page = openCouponSortPage();
        assertTrue(spAsked.get(0), spAsked.get(0).contains("pageNo=1"));
        ListView list = field(page, "resultListView");
        // Two goods between the filter header and the brand footer.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        android.view.ViewGroup sorts = field(page, "sortContainer");
        assertEquals(2, sorts.getChildCount());
        assertEquals("价格", ((TextView) sorts.getChildAt(1)).getText().toString());
        // The coupon id c9 serves both as the statistic page id and as the ID extra.
        assertEquals("c9", page.getStatisticPageID());
        assertEquals("c9", page.getStatisticExtraMap().get("ID"));
    }

    @Test
    public void couponSortPageAsksAgainWithTheBrandPickedInItsFilter() throws Exception {
        SortActivity page = openCouponSortPage();
        // Tapping the filter opens filterPopup; its first field must be BrandX.
        page.findViewById(R.id.category_second_filter).performClick();
        com.quanoto.modules.coupon.widget.CouponFilterPopup popup = field(page, "filterPopup");
        ListView fields = popup.fieldListView;
        View brand = fields.getAdapter().getView(0, null, fields);
        assertEquals("BrandX", ((TextView) brand).getText().toString());
        brand.performClick();
        // The pick causes a second request, which is spAsked index 1.
        awaitSp(2);
        // Decoded because the filter JSON travels URL-encoded in the query.
        String asked = java.net.URLDecoder.decode(spAsked.get(1), "UTF-8");
        assertTrue(asked, asked.contains("\"filterTypeList\":[{\"type\":0,\"id\":[7]}]"));
        assertTrue(asked, asked.contains("\"changeContent\":\"type-0\""));
        android.view.ViewGroup tags = field(page, "districtsContainer");
        // The tag shows the brand name with a trailing space.
        assertEquals("BrandX ", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    private static String order(String gOrderId, int status) {
        // An order whose one sub-order has the id gOrderId plus "-1" and holds one item; status
        // fills orderStatus.
        return "{\"gorderId\":\"" + gOrderId + "\",\"gorderTime\":1500000000000,\"gpayAmount\":99.9,\"payMethod\":1,"
                + "\"totalGoodsAmount\":99.9,\"totalLogisticsAmount\":0,\"totalTaxAmount\":0,\"remainSecond\":600,\"gsaveAmount\":0,\"totalActivityAmount\":0,"
                + "\"receiverName\":\"Li Lei\",\"shippingAddress\":\"1 Road\",\"receiverPhone\":\"13800000000\",\"orderList\":[{"
                + "\"orderId\":\"" + gOrderId + "-1\",\"warehouseName\":\"Hangzhou\",\"orderStatus\":" + status + ",\"orderItemList\":[{"
                + "\"prctId\":\"12\",\"skuId\":\"s1\",\"buyCount\":1,\"unitPrice\":99.9,\"imageUrl\":\"\",\"productName\":\"Goods A\","
                + "\"itemWeight\":0.5,\"itemInnerOrigin\":\"0\"}]}]}";
    }

    private OrderManagerActivity openOrderList() throws Exception {
        // Two orders, both with status 0. The counts are 2 unpaid, 0 paid, 0 sent and 120 waiting
        // for comment.
        server.answers.put("/api/user/order", "{\"code\":0,\"body\":{\"pageNo\":1,\"totalPage\":1,\"gorderList\":["
                + order("g1", 0) + "," + order("g2", 0) + "],\"statusStatic\":{\"statusUnpaid\":2,\"statusPaid\":0,\"statusSend\":0,\"waitComment\":120}}}");
        // As the personal page's order entries open it: the tab to start on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class);
        // start_tab 1 must show up as tradeStatus=1 in the request.
        intent.putExtra("start_tab", 1);
        OrderManagerActivity page = Robolectric.buildActivity(OrderManagerActivity.class, intent).setup().get();
        final ListView list = (ListView) ((com.quanoto.base.ui.pulltorefresh.PullToRefreshListView) page.findViewById(R.id.order_manager_listview)).getRefreshableView();
        // More than one row means the orders arrived, not only the footer.
        await(() -> list.getAdapter().getCount() > 1);
        return page;
    }

    @Test
    public void oldOrderListShowsTheTabsOrdersWithTheirCountsAndOpensAnOrdersDetail() throws Exception {
        OrderManagerActivity page = openOrderList();
        String asked = server.last("/api/user/order");
        assertTrue(asked, asked.contains("tradeStatus=1") && asked.contains("pageNo=1"));
        ListView list = (ListView) ((com.quanoto.base.ui.pulltorefresh.PullToRefreshListView) page.findViewById(R.id.order_manager_listview)).getRefreshableView();
        // Two orders and the load-more footer.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // field reads the row view's stateView directly.
        assertEquals(page.getString(R.string.order_view_waiting_pay), ((TextView) field(row, "stateView")).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.waiting_payed)).getText().toString());
        // 120 is above 99 and is shown as 99+; statusSend 0 hides its badge below.
        assertEquals("99+", ((TextView) page.findViewById(R.id.waiting_comment)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.waiting_sended).getVisibility());

        row.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailDynamicContainerActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is order g1, so the detail opens with gorder_id g1 and order_id g1-1.
        assertEquals("g1", detail.getStringExtra("gorder_id"));
        assertEquals("g1-1", detail.getStringExtra("order_id"));
    }

    @Test
    public void oldOrderListDropsACancelledOrderFromItsTabAndItsCount() throws Exception {
        OrderManagerActivity page = openOrderList();
        // Changes g1-1 to state 0 through OrderEvent; the test expects the row removed (3 rows to
        // 2) and the unpaid count lowered from 2 to 1.
        com.quanoto.spring.model.event.OrderEvent.changeOrderState("g1-1", "g1", 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ((com.quanoto.base.ui.pulltorefresh.PullToRefreshListView) page.findViewById(R.id.order_manager_listview)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1", ((TextView) page.findViewById(R.id.waiting_payed)).getText().toString());
    }

    @Test
    public void oldOrderWithALogisticsPartButNoWaybillsStillParses() throws Exception {
        com.quanoto.meta.Order parsed = com.quanoto.ui.order.OrderTools.parseOrder(new org.json.JSONObject(
                order("g1", 0).replace("\"warehouseName\"", "\"wayBill4View\":{\"packageCount\":2},\"warehouseName\"")));
        assertEquals(2, parsed.getPackageCount());
    }

    @Test
    public void oldOrderRowWithoutGoodsStillShowsItsPrice() throws Exception {
        com.quanoto.meta.Order bare = new com.quanoto.meta.Order();
        bare.setRealPay(9.9f);
        com.quanoto.ui.order.OrderView row = new com.quanoto.ui.order.OrderView(RuntimeEnvironment.getApplication());
        // An order with only its real pay set and null as the second argument; 9.9f must show with
        // two decimals, as 9.90.
        row.bindOrder(bare, null);
        assertEquals("实付 ￥9.90", ((TextView) field(row, "priceView")).getText().toString());
    }

    @Test
    public void oldOrderActionSendsItsTypeInTheQuery() throws Exception {
        Map<String, String> params = new java.util.HashMap<>();
        params.put("type", "3");
        // Null last argument; the request is observed only through the server's log.
        com.quanoto.ui.order.OrderTools.postOrderAction(RuntimeEnvironment.getApplication(), "g1", params, null);
        // The order id is in the path, and type=3 must appear in the logged query or body.
        await(() -> server.last("/api/user/order/g1") != null);
        String asked = server.last("/api/user/order/g1");
        assertTrue(asked, asked.contains("type=3"));
    }

    /**
     * Two properties, colour (ids r and b) and size (ids s and m), and three skus: r+s is k1 with
     * stock 0, r+m is k2 with stock 3, b+s is k3 with stock 5. There is no b+m sku, which is why M
     * locks once Blue is chosen.
     */
    private static final String SKU_DATA = "{\"code\":0,\"body\":{\"goods\":{\"goodsId\":7,\"currentPrice\":10,\"imgUrl\":\"\",\"isShowCart\":0,"
            + "\"skuGoodsPropertyList\":[{\"propertyNameCn\":\"颜色\",\"isColor\":1,\"propertyValues\":["
            + "{\"propertyValueId\":\"r\",\"propertyValue\":\"Red\"},{\"propertyValueId\":\"b\",\"propertyValue\":\"Blue\"}]},"
            + "{\"propertyNameCn\":\"尺码\",\"propertyValues\":[{\"propertyValueId\":\"s\",\"propertyValue\":\"S\"},"
            + "{\"propertyValueId\":\"m\",\"propertyValue\":\"M\"}]}],"
            + "\"skuList\":[{\"skuId\":\"k1\",\"skuPropertyValueIdList\":[\"r\",\"s\"],\"actualStore\":0,\"actualCurrentPrice\":10},"
            + "{\"skuId\":\"k2\",\"skuPropertyValueIdList\":[\"r\",\"m\"],\"actualStore\":3,\"actualCurrentPrice\":12},"
            + "{\"skuId\":\"k3\",\"skuPropertyValueIdList\":[\"b\",\"s\"],\"actualStore\":5,\"actualCurrentPrice\":11}]}}}";

    /** The sku pop-up as a goods row's buy button opens it: its launch call with the goods id. */
    private SkuPopWindowActivity openSkuPopUp() throws Exception {
        spAnswers.put("/gw/goods/goodsId/sku", SKU_DATA);
        SkuPopWindowIntentData data = new SkuPopWindowIntentData();
        data.setGoodsId("7");
        android.app.Activity goodsPage = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The started intent is checked only after one sp request has been served for the sku
        // data.
        SkuPopWindowActivity.launchThisActivity(goodsPage, data);
        awaitSp(1);
        Intent started = shadowOf(goodsPage).getNextStartedActivity();
        assertEquals(SkuPopWindowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra(SkuPopWindowActivity.GOODS_ID));
        SkuPopWindowActivity page = Robolectric.buildActivity(SkuPopWindowActivity.class, started).setup().get();
        // 200 ms of looper time lets the delayed work queued during setup run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return page;
    }

    /**
     * Finds a property value by its shown text and fails with that name when there is none.
     */
    private static SkuPropertyValue value(SkuCascadeManager manager, String name) {
        for (SkuPropertyValue value : manager.propertyValues) {
            if (value.mValue.equals(name)) {
                return value;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void skuPopUpOpensOnTheGoodsChoicesAndResolvesTheSkuOfAFullChoice() throws Exception {
        SkuPopWindowActivity page = openSkuPopUp();
        // Two properties to choose: the choices open at once, in place of the rows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.inboxlayout).getVisibility());
        android.view.ViewGroup added = page.findViewById(R.id.ll_add_view);
        assertEquals(1, added.getChildCount());
        SkuCascadeManager manager = field(page, "mSkuCascadeManager");
        assertEquals("颜色 尺码", ((TextView) page.findViewById(R.id.sku_properties_title_tv)).getText().toString());

        value(manager, "Blue").textView.performClick();
        // No blue M: M can't be chosen with blue.
        assertTrue(value(manager, "M").locked);
        assertFalse(value(manager, "S").locked);
        value(manager, "S").textView.performClick();
        assertTrue(manager.isAllPropertySelected());
        // Blue then S matches only b+s, so the sku is k3 with stock 5.
        assertEquals("k3", manager.selectedSkuId);
        assertEquals(5, manager.stock);
        assertEquals("Blue S", ((TextView) page.findViewById(R.id.sku_properties_name_tv)).getText().toString());
    }

    @Test
    public void skuPopUpRowsScrollUnderAFingerDrag() {
        // The pop-up's rows sit in this scroll view (R.id.scroll); here with rows taller than it.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.quanoto.framework.ui.indexlayout.widget.InboxBackgroundScrollView rows =
                new com.quanoto.framework.ui.indexlayout.widget.InboxBackgroundScrollView(host);
        View content = new View(host);
        // 3000 pixels of content in a 600-pixel view leave 2400 pixels to scroll.
        content.setMinimumHeight(3000);
        rows.addView(content);
        host.setContentView(rows, new android.view.ViewGroup.LayoutParams(400, 600));
        rows.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 400, 600);

        long now = android.os.SystemClock.uptimeMillis();
        // Down at y 500, then moves up in steps of 50 to y 100, at times now+50 through now+400,
        // then up at now+500, so the drag is 400 pixels upward.
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 200, 500, 0));
        for (int y = 450; y >= 100; y -= 50) {
            rows.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 500 - y, android.view.MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 500, android.view.MotionEvent.ACTION_UP, 200, 100, 0));
        // An upward drag must scroll the content by some positive amount; the exact amount isn't
        // checked.
        assertTrue(rows.getScrollY() > 0);
    }

    @Test
    public void skuPopUpTurnsASoldOutChoiceIntoAnArrivalNotice() throws Exception {
        SkuPopWindowActivity page = openSkuPopUp();
        SkuCascadeManager manager = field(page, "mSkuCascadeManager");
        value(manager, "Red").textView.performClick();
        value(manager, "S").textView.performClick();
        assertEquals("k1", manager.selectedSkuId);
        // Red then S matches k1, whose stock is 0, so confirm turns into the arrival-notice text.
        assertEquals(0, manager.currentStock);
        TextView confirm = (TextView) ((View) field(page, "mSkuCascadeView")).findViewById(R.id.confirm_btn);
        assertEquals(page.getString(R.string.arrival_notice_text), confirm.getText().toString());
        // Red M has stock again.
        value(manager, "M").textView.performClick();
        assertEquals("k2", manager.selectedSkuId);
        assertEquals("确认", confirm.getText().toString());
    }

    /**
     * One goods with count 2 at price 15, stock 9 and no purchase limit.
     */
    private static final String CART_GOODS = "{\"selected\":1,\"goodsId\":\"12\",\"skuId\":\"s1\",\"tempBuyAmount\":2,\"actualStore\":9,"
            + "\"isLimitBuy\":0,\"accountLimitBuyCount\":0,\"accountBuyCount\":0,\"imageUrl\":\"\",\"goodsName\":\"Goods A\","
            + "\"innerSource\":\"0\",\"onlineStatus\":1,\"itemWeight\":0.5,\"taxRate\":0.119,\"currentPrice\":15,"
            + "\"activityType4ActivityGoodsView\":[]}";

    /**
     * One warehouse group holding that goods; orderAmount 30 is 2 × 15.
     */
    private static final String CART = ok("{\"cartOrderForm\":[{\"warehouse\":{\"warehouseName\":\"Hangzhou\"},\"goodsSource\":\"bonded\","
            + "\"importType\":1,\"goods\":[" + CART_GOODS + "],\"activityGoods\":[],\"orderAmount\":30,\"selectedGoodsSize\":2}]}");

    /** The old cart fragment, which no screen of this version hosts, in a plain host. */
    private CartFragment openCart() throws Exception {
        server.answers.put("/api/carts/get", CART);
        // The host is the support-library FragmentActivity, matching the old fragment's base.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        final CartFragment cart = (CartFragment) CartFragment.newInstance(null);
        // commitNow attaches the fragment at once, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cart).commitNow();
        final ListView list = cart.getView().findViewById(R.id.order_list);
        // The list becomes visible once the cart answer has been shown.
        await(() -> list.getVisibility() == View.VISIBLE);
        return cart;
    }

    @Test
    public void oldCartShowsTheWarehousesGoodsAndTotalsOfItsAnswer() throws Exception {
        CartFragment cart = openCart();
        View root = cart.getView();
        ListView list = root.findViewById(R.id.order_list);
        // warehouse header, one goods row, the warehouse's sums
        assertEquals(3, list.getAdapter().getCount());
        View goods = list.getAdapter().getView(1, null, list);
        assertEquals("Goods A", ((TextView) goods.findViewById(R.id.goods_title)).getText().toString());
        // The title is R.string.cart_with_number formatted with 2.
        assertEquals(String.format(cart.getString(R.string.cart_with_number), 2),
                ((TextView) root.findViewById(R.id.middle_title)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.right_layout).getVisibility());
        // A guest is asked to log in.
        assertEquals(View.VISIBLE, root.findViewById(R.id.hint_login_layout).getVisibility());
    }

    @Test
    public void oldCartKeepsAGuestsGoodsInTheTemporaryCartAndSendsThemBack() throws Exception {
        CartFragment cart = openCart();
        // Empties the temporary cart first, so the size check below counts only what this change
        // stores.
        com.quanoto.logic.CartsManager.INSTANCE.clearTmpCartGoods();
        // A row's change (here: its count) posts the shown goods again.
        cart.onItemChanged(80002);
        // The log must hold the opening request plus at least one more.
        await(() -> server.sent.size() >= 2);
        String asked = server.last("/api/carts/get");
        // The shown goods are posted as indexed form fields, goods[0].goodsId and so on.
        assertTrue(asked, asked.contains("goods[0].goodsId=12") && asked.contains("goods[0].skuId=s1")
                && asked.contains("goods[0].tempBuyAmount=2") && asked.contains("goods[0].selected=1"));
        assertEquals(1, com.quanoto.logic.CartsManager.INSTANCE.getTmpCartGoods().size());
    }

    @Test
    public void oldCartLetsALimitedGoodsCountUpOnlyToWhatIsLeftToBuy() throws Exception {
        CartFragment cart = openCart();
        // A limit of 5 with 2 bought leaves 3 for the cart's 2; the stock of 9 is above the limit.
        server.answers.put("/api/carts/get", CART.replace("\"isLimitBuy\":0,\"accountLimitBuyCount\":0,\"accountBuyCount\":0",
                "\"isLimitBuy\":1,\"accountLimitBuyCount\":5,\"accountBuyCount\":2"));
        // Reloads with the limited answer, then waits until row 1 reports a purchase limit.
        cart.onItemChanged(80002);
        final ListView list = cart.getView().findViewById(R.id.order_list);
        await(() -> ((com.quanoto.meta.cart.CartGoodsItem) list.getAdapter().getItem(1)).getGoodsIsLimitBuy());
        View goods = list.getAdapter().getView(1, null, list);
        // maxNum is a private field of the row's count widget, read by reflection.
        assertEquals(3, (int) field(goods.findViewById(R.id.goods_modify_count), "maxNum"));
    }

    /**
     * Answers the app's api repositories (the order detail's request) with one JSON object, as the
     * network data source registered under "default" would.
     */
    private static void answerApiRequests(final com.alibaba.fastjson.JSONObject answer) {
        // Registers a default factory whose interactor returns the same object for every request
        // type.
        com.quanoto.interactor.CacheDataSourceFactory.INSTANCE.registerDefaultFactory(new com.quanoto.interactor.ApiInteractor.ApiInteractorFactory() {
            @Override
            public <R> com.quanoto.interactor.ApiInteractor<R> create(java.lang.reflect.Type type) {
                return new com.quanoto.interactor.ApiInteractor<R>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public Object fetch(com.quanoto.interactor.RequestConfig config, kotlin.coroutines.Continuation<? super com.quanoto.interactor.ApiResponse<R>> request) {
                        // The continuation is ignored and the response returned directly, which a
                        // Kotlin suspend function's Java form allows when it doesn't suspend; the
                        // answer is cast unchecked to R with code "0" and status SUCCESS.
                        return new com.quanoto.interactor.ApiResponse<R>("0", (R) answer, null, com.quanoto.interactor.ApiResponse.Status.SUCCESS, null);
                    }

                    @Override
                    public Object execute(com.quanoto.interactor.RequestConfig config, kotlin.coroutines.Continuation<? super com.quanoto.interactor.ApiResponse<R>> request) {
                        // execute gives the same answer as fetch.
                        return fetch(config, request);
                    }
                };
            }
        });
    }

    @Test
    public void ultronOrderDetailDrawsTheOrderAndShowsItsSharedRedPacket() throws Exception {
        // shareRedGiftVO is JSON text inside the JSON, so its quotes are escaped twice;
        // redPackageNum 3 is expected to show as x3.
        answerApiRequests(com.alibaba.fastjson.JSON.parseObject("{\"global\":{\"hasMore\":false},\"data\":{"
                + "\"redPacket_1\":{\"tag\":\"shareRedPacketGiftVO\",\"fields\":{\"shareRedGiftVO\":"
                + "\"{\\\"redPackageNum\\\":3,\\\"redGiftMsg\\\":\\\"x\\\",\\\"redGiftImg\\\":\\\"\\\"}\"}}}}"));
        // Its own intent with the order's ids, as the order-detail link gives them (nothing opens this twin of the order detail).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UltronOrderDetailActivity.class);
        intent.putExtra("gorder_id", "g-1");
        intent.putExtra("order_id", "o-1");
        final UltronOrderDetailActivity page = Robolectric.buildActivity(UltronOrderDetailActivity.class, intent).setup().get();
        final View redPacket = page.findViewById(R.id.order_detail_share_rl);
        // The red-packet view is waited for, not read at once, because the answer comes through
        // the repositories asynchronously.
        await(() -> redPacket.getVisibility() == View.VISIBLE);
        assertEquals("g-1", page.getStatisticPageID());
        assertEquals("x3", ((TextView) page.findViewById(R.id.order_detail_share_num_tv)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ultron_order_detail_loading).getVisibility());
    }

    private static final String GORDER = "{\"gorderId\":\"g-1\",\"gorderStatusTitle\":\"待付款\",\"gorderTime\":1700000000000,"
            + "\"orderList\":[{\"orderId\":\"o-1\",\"gorderId\":\"g-1\",\"orderStatus\":0,\"warehouseName\":\"Hangzhou\","
            + "\"orderItemList\":[{\"orderItemId\":\"i-1\",\"orderId\":\"o-1\",\"goodsId\":\"12\",\"productName\":\"Goods A\",\"buyCount\":1,\"imageUrl\":\"\"}]}]}";

    /** The native order list, as the personal page's order entries open it (a tab to start on). */
    @Test
    public void nativeOrderListShowsTheTabsOrdersAndOpensAnOrdersDetail() throws Exception {
        // The counts are 2 unpaid, 1 paid, 0 sent and 120 items waiting for comment; the sent
        // badge cw5 must be hidden and cw7 must show 99+.
        spAnswers.put("/gw/order/getOrderListV340", "{\"code\":0,\"body\":{\"pageNo\":1,\"totalPage\":1,"
                + "\"statusStatic\":{\"statusUnpaid\":2,\"statusPaid\":1,\"statusSend\":0,\"waitCommentItem\":120},\"gorderList\":[" + GORDER + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.order.activity.OrderManagerActivity.class);
        intent.putExtra("start_tab", 1);
        com.quanoto.modules.order.activity.OrderManagerActivity page =
                Robolectric.buildActivity(com.quanoto.modules.order.activity.OrderManagerActivity.class, intent).setup().get();
        // the list, then its extend info and its recommendations (no answer: nothing is added)
        awaitSp(3);
        // x3 is the list's view id as it stands in the resources.
        ListView list = page.findViewById(R.id.x3);
        // the order's head, its goods row and its foot
        assertEquals(3, list.getAdapter().getCount());
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("待付款", ((TextView) head.findViewById(R.id.lt)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.cw1)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.cw5).getVisibility());
        assertEquals("99+", ((TextView) page.findViewById(R.id.cw7)).getText().toString());

        // The head row opens OrderDetailActivity with gorder_id g-1 and order_id o-1.
        head.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(com.quanoto.modules.order.activity.OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g-1", next.getStringExtra("gorder_id"));
        assertEquals("o-1", next.getStringExtra("order_id"));
    }

    /** The native order list, brought back from its saved state (no request): a row still opens its order. */
    @Test
    public void nativeOrderListRestoredFromSavedStateOpensAnOrdersDetail() throws Exception {
        // No statusStatic in this answer, only the list.
        spAnswers.put("/gw/order/getOrderListV340", "{\"code\":0,\"body\":{\"pageNo\":1,\"totalPage\":1,\"gorderList\":[" + GORDER + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.order.activity.OrderManagerActivity.class);
        org.robolectric.android.controller.ActivityController<com.quanoto.modules.order.activity.OrderManagerActivity> first =
                Robolectric.buildActivity(com.quanoto.modules.order.activity.OrderManagerActivity.class, intent).setup();
        awaitSp(3);
        android.os.Bundle state = new android.os.Bundle();
        // The bundle saved from the first instance sets up a second one; both use the same intent,
        // so only the saved state differs.
        first.saveInstanceState(state);
        com.quanoto.modules.order.activity.OrderManagerActivity page =
                Robolectric.buildActivity(com.quanoto.modules.order.activity.OrderManagerActivity.class, intent).setup(state).get();
        ListView list = page.findViewById(R.id.x3);

        list.getAdapter().getView(0, null, list).performClick();
        // Row 0 of the restored list must still open order o-1.
        assertEquals("o-1", shadowOf(page).getNextStartedActivity().getStringExtra("order_id"));
    }

    /** The native order detail, as a row of the native order list opens it. */
    @Test
    public void nativeOrderDetailShowsTheOrderItsGoodsAndTheGoodsRecommendedWithIt() throws Exception {
        // A session id is set for the detail's requests and cleared in finally, so other tests
        // start signed out even after a failure.
        com.quanoto.modules.account.login.LoginSession.setSid("sid-trade");
        try {
            spAnswers.put("/gw/order/getOrderV340", "{\"code\":0,\"body\":{\"gorder\":" + GORDER + ",\"gorderInvoiceInfo\":{\"showInvoice\":0}}}");
            // Three recommended goods shown in pairs give one title and two rows, the second row
            // holding one goods.
            spAnswers.put("/gw/order/getOrderDetailGoodsRecommend", "{\"code\":0,\"body\":{\"otherGoodsRecommend\":{\"title\":\"买了又买\","
                    + "\"goods\":[{\"goodsId\":5},{\"goodsId\":6},{\"goodsId\":7}]}}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.order.activity.OrderDetailActivity.class);
            intent.putExtra("gorder_id", "g-1");
            intent.putExtra("order_id", "o-1");
            com.quanoto.modules.order.activity.OrderDetailActivity page =
                    Robolectric.buildActivity(com.quanoto.modules.order.activity.OrderDetailActivity.class, intent).setup().get();
            awaitSp(2);
            assertEquals("待付款", ((TextView) field(page, "mTvOrderStatus")).getText().toString());
            com.quanoto.modules.brick.adapter.comm.ComponentAdapter rows = field(page, "mRecommendAdapter");
            List<String> kinds = new ArrayList<>();
            // Stays -1 when no warehouse row exists; the check below then reads kinds index 0.
            int warehouse = -1;
            for (int i = 0; i < rows.getCount(); i++) {
                kinds.add(rows.getItem(i).getClass().getSimpleName());
                if (rows.getItem(i) instanceof com.quanoto.order.model.OrderWareHouseModel) {
                    warehouse = i;
                }
            }
            // the order's warehouse and goods, then the recommended goods: their title and two rows of two
            assertEquals("OrderItemGoods", kinds.get(warehouse + 1));
            assertEquals(kinds.toString(), Arrays.asList("RecommendTitleModel", "RecommendGoodItem", "RecommendGoodItem"),
                    kinds.subList(kinds.size() - 3, kinds.size()));
            // Draws the warehouse row into the page's list R.id.ws to read its name.
            View row = rows.getView(warehouse, null, (ListView) page.findViewById(R.id.ws));
            assertEquals("Hangzhou", ((TextView) row.findViewById(R.id.ware_house_name)).getText().toString());
            assertEquals(View.VISIBLE, page.findViewById(R.id.wq).getVisibility());
        } finally {
            com.quanoto.modules.account.login.LoginSession.clearLoginState();
        }
    }

    /**
     * One region holding one selected goods bought twice at 15, with a pay amount of 30.
     */
    private static final String CART_LIST = "{\"code\":0,\"body\":{\"cart\":{\"allCount\":1,\"selectedCount\":1,\"validGoodsNum\":1,"
            + "\"selected\":1,\"amountDesc\":\"合计\",\"errMsgApp\":\"¥30\",\"orderPayAmount\":30,\"orderPayAmountHide\":\"¥30\","
            + "\"cartRegionList\":[{\"cartRegionId\":\"r1\",\"importType\":1,\"goodsSource\":\"bonded\",\"selected\":1,"
            + "\"cartItemList\":[{\"itemType\":0,\"cartGoods\":{\"selected\":1,\"goodsId\":12,\"skuId\":\"s1\",\"goodsName\":\"Goods A\","
            + "\"userBuyCount\":2,\"currentPrice\":15}}]}]}}}";

    /** The cart page of another version (the same screen as the built Ultron cart), in a plain host. */
    @Test
    public void cartListPageShowsTheGoodsAndSettlementOfTheCartAnswer() throws Exception {
        spAnswers.put("/gw/cart/mobile/get", CART_LIST);
        // The cart's promotions are asked right after it (a failure there shows the error page).
        spAnswers.put("/gw/cart/mobile/promotion", "{\"code\":0,\"body\":{}}");
        // The app's start sets up page tracking, which a fragment's attach reports to.
        com.quanoto.modules.pagetrack.PageTrackerHelper.INSTANCE.init("", java.util.Collections.emptySet(), java.util.Collections.emptySet());
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        final com.quanoto.modules.cart.CartListFragment cart =
                (com.quanoto.modules.cart.CartListFragment) com.quanoto.modules.cart.CartListFragment.newInstance(new android.os.Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cart).commitNow();
        awaitSp(1);
        // Waits for the promotion request to be logged and for no engine call to be running.
        await(() -> spAsked.toString().contains("/gw/cart/mobile/promotion")
                && QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0);
        // More than one adapter item means rows beyond the first have been added.
        await(() -> cart.mSmartRefreshLayout.getVisibility() == View.VISIBLE && cart.mAdapter.getItemCount() > 1);
        assertTrue(spAsked.get(0), spAsked.get(0).startsWith("/gw/cart/mobile/get"));
        // The answer's one goods row stands in the list, under its warehouse.
        boolean goodsRow = false;
        for (Object item : cart.mAdapter.items) {
            if (item instanceof com.quanoto.modules.cart.model.CartGoodsItem) {
                assertEquals("Goods A", ((com.quanoto.modules.cart.model.CartGoodsItem) item).getGoods().getGoodsName());
                goodsRow = true;
            }
        }
        assertTrue(goodsRow);
        // One goods is chosen: the bar shows and its button counts it; the edit button shows.
        assertEquals(View.VISIBLE, cart.mBottomSwitchLayout.getVisibility());
        TextView settle = cart.mBottomSwitchLayout.findViewById(R.id.boo);
        // R.string.settlement formatted with 1, the one selected goods.
        assertEquals(cart.getString(R.string.settlement, 1), settle.getText().toString());
        assertEquals(cart.getString(R.string.cart_title), ((TextView) cart.getView().findViewWithTag(1048576)).getText().toString());
        assertEquals(View.VISIBLE, cart.getView().findViewWithTag(524288).getVisibility());
    }

    @Test
    public void couponSortFilterReopensOnTheTypeOfThePickedValue() throws Exception {
        SortActivity page = openCouponSortPage();
        // The next answers offer a second filter type.
        spAnswers.put("/api/coupon/goodsV380", "{\"code\":0,\"body\":{\"result\":{\"hasMore\":0,\"pageNo\":1,\"storeCount\":2,\"itemList\":[],"
                + "\"goodsList\":[{\"goodsId\":1,\"title\":\"Goods A\"}],"
                + "\"sortTypeList\":[{\"name\":\"综合\",\"sortType\":0,\"hasDesc\":0},{\"name\":\"价格\",\"sortType\":2,\"hasDesc\":1}],"
                + "\"filterList\":[{\"filterType\":0,\"name\":\"品牌\",\"fieldList\":[{\"id\":7,\"name\":\"BrandX\"}]},"
                + "{\"filterType\":3,\"name\":\"类目\",\"fieldList\":[{\"id\":21,\"name\":\"Cat A\"},{\"id\":22,\"name\":\"Cat B\"}]}]}}}");
        android.view.ViewGroup sorts = field(page, "sortContainer");
        // Tapping the second sort causes request 2, which gets the new answer.
        sorts.getChildAt(1).performClick();
        awaitSp(2);

        // What the popup reports when "Cat B" of the second type is picked.
        page.onFilterSelected("Cat B", 22, 3, "", false);
        awaitSp(3);

        // Opened again, the popup shows the picked value's type and its fields.
        page.findViewById(R.id.category_second_filter).performClick();
        com.quanoto.modules.coupon.widget.CouponFilterPopup popup = field(page, "filterPopup");
        // Reopened, the popup must be on type 3, whose second field is Cat B.
        assertEquals(3, popup.currentFilterType);
        assertEquals("Cat B", popup.fieldList.get(1).getName());
    }
}
