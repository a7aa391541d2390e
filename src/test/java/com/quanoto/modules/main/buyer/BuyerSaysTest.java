/*
 * Drives the buyer-says list screen under Robolectric against a local HttpServer on a free
 * loopback port, with the static ApiHosts.gatewayHost pointed at it. Each test starts the server,
 * swaps the host, builds BuyerSaysListActivity, and then calls awaitRequests. That waits until
 * enough requests are recorded and the request engine's client has no running calls, then drains
 * the main looper so response callbacks run. Rows are inspected through bindRow, which binds a
 * fresh holder for any adapter position. Each finally block destroys the activity, restores the
 * saved host and stops the server, so later tests see the old host.
 */
package com.quanoto.modules.main.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.banner.KLBanner;
import com.bradelor.refresh.SmartRefreshLayout;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.main.buyer.holder.BuyerCommentHolder;
import com.quanoto.modules.main.buyer.holder.BuyerGoodsHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The buyer-says list page: its pages of comments and goods from the gateway, and its error path. */
@RunWith(RobolectricTestRunner.class)
public class BuyerSaysTest {

    /**
     * Template for one list entry: %1$d is the entry number, and %2$s is an optional videoInfo
     * fragment, including its trailing comma, placed before scmInfo. In "pv":%1$d2 a literal 2
     * follows the number, so entry 2 gives pv 22, which the comment row shows as "22". Each entry
     * carries exactly one image URL, two tags and the goods fields the goods row reads.
     */
    private static final String ENTRY = "{\"commentBuyerShowVo\":{\"commentId\":\"c%1$d\",\"nicknameQuanoto\":\"Lin%1$d\",\"pv\":%1$d2,"
            + "\"content\":\"fits well\",\"imgUrls\":[\"https://img.example/a_300x400.jpg\"],%2$s\"scmInfo\":\"s%1$d\"},"
            + "\"goodsSimpleVo\":{\"goodsId\":7,\"title\":\"cup%1$d\",\"actualCurrentPriceString\":\"9.50\"},"
            + "\"tagVOS\":[{\"name\":\"soft\"},{\"name\":\"warm\"}],\"commentText\":\"nice\"}";

    /**
     * Video fragment with a nonzero id, ending in a comma so it fits the %2$s slot of ENTRY; entry
     * 3 uses it and its banner then has two pages, the video and the one picture.
     */
    private static final String VIDEO = "\"videoInfo\":{\"id\":5,\"coverUrl\":\"https://img.example/v_400x300.jpg\","
            + "\"originalUrl\":\"https://v.example/5.mp4\"},";

    /** The number of pages of the picture banner a comment row shows. */
    private static int bannerPages(View commentRow) {
        // Relies on the comment row's root being a ViewGroup whose child at index 1 is the
        // KLBanner; if the layout moves the banner, these casts throw ClassCastException. The page
        // count is the item count of the banner's pager adapter.
        return ((KLBanner) ((ViewGroup) commentRow).getChildAt(1)).getQuanotoViewPager().getAdapter().getItemCount();
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and decodes the bytes as UTF-8, so the
     * recorded request body can be matched on its JSON fields.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // The loop ends when read returns -1 at end of stream, and also on a read of 0 bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Waits until the local server has answered the given number of requests and the answers are handed on. */
    private static void awaitRequests(List<String> served, int count) throws InterruptedException {
        // Twenty-second deadline; once it passes, the assert fails the test and reports how many
        // requests were served.
        long end = System.currentTimeMillis() + 20000;
        // The served count alone is not enough: the handler records a request before the client
        // has finished reading the answer, so the loop also waits for the client's running calls
        // to drop to zero.
        while (served.size() < count || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("requests served: " + served.size(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // A short pause lets the network thread post its result, and idling the main looper then
        // runs that callback before the caller asserts on the views.
        Thread.sleep(50);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates a holder of the position's view type and binds it directly, instead of reading
     * laid-out children, so any row can be checked whether or not it is on screen.
     */
    private static View bindRow(RecyclerView list, int position) {
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void pageListsEachCommentWithItsGoodsAndLoadsTheNextPageWhileTheServerHasMore() throws Exception {
        // Synchronized because the server's handler thread appends while the test thread reads
        // size and entries.
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        // A one-element array lets the handler lambda, which may capture only effectively final
        // variables, serve whatever the test stores next. The first page has hasMore true and two
        // entries, entry 1 with a video of id 0 and entry 2 with none.
        final String[] answer = {"{\"code\":0,\"msg\":\"\",\"body\":{\"hasMore\":true,\"appBuyerShowVos\":["
                + String.format(ENTRY, 1, "\"videoInfo\":{\"id\":0},") + "," + String.format(ENTRY, 2, "") + "]}}"};
        // Port 0 lets the system choose a free port, read back below through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request is recorded as its path, a space and its body; the asserts match the
            // path with startsWith and the JSON fields with contains.
            served.add(exchange.getRequestURI().getPath() + " " + readAll(exchange.getRequestBody()));
            byte[] bytes = answer[0].getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the UTF-8 encoding, which is what is
            // written, not the string length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // gatewayHost is static state shared by every test, so it is saved here and restored in
        // finally.
        String savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before the activity is built, so the setting is in place when its first request is
        // sent.
        HttpsDebugSwitch.setDebugSwitch(1);
        // The commentId extra is expected back in the first request body as topCommentId "c9".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyerSaysListActivity.class).putExtra("commentId", "c9");
        // setup() takes the activity through create, start and resume; the first page request is
        // expected from this, since the test next waits for one request.
        ActivityController<BuyerSaysListActivity> controller = Robolectric.buildActivity(BuyerSaysListActivity.class, intent).setup();
        try {
            BuyerSaysListActivity page = controller.get();
            awaitRequests(served, 1);
            // The path prefix ends with a space, so only that exact path matches; the body must
            // carry topCommentId c9 and currentPage as the string "1".
            assertTrue(served.get(0), served.get(0).startsWith("/gw/comment/buyerShow/list ")
                    && served.get(0).contains("\"topCommentId\":\"c9\"") && served.get(0).contains("\"currentPage\":\"1\""));
            RecyclerView list = page.findViewById(R.id.brick_rv_list);
            // each entry gives a comment row, then its goods row
            assertEquals(4, list.getAdapter().getItemCount());
            // Rows run comment 1, goods 1, comment 2, goods 2, so position 2 is entry 2's comment
            // row: nickname "Lin2" and pv 22 from the template.
            View comment = bindRow(list, 2);
            assertEquals("Lin2", ((TextView) comment.findViewById(R.id.buyer_goods_title_tv)).getText().toString());
            assertEquals("22", ((TextView) comment.findViewById(R.id.buyer_goods_count_tv)).getText().toString());
            // one picture, and a video of id 0 counts as none
            assertEquals(1, bannerPages(comment));
            // Position 0 is entry 1's comment row, which carries the id-0 video; like entry 2 it
            // shows only its one picture.
            assertEquals(1, bannerPages(bindRow(list, 0)));
            // Position 3 is entry 2's goods row: title from goodsSimpleVo, price from
            // actualCurrentPriceString, buyer_comment from commentText, and the tag row visible
            // because the entry has two tags.
            View goods = bindRow(list, 3);
            assertEquals("cup2", ((TextView) goods.findViewById(R.id.buyer_goods_title_tv)).getText().toString());
            assertEquals("9.50", ((TextView) goods.findViewById(R.id.buyer_goods_money_tv)).getText().toString());
            assertEquals("nice", ((TextView) goods.findViewById(R.id.buyer_comment)).getText().toString());
            assertEquals(View.VISIBLE, goods.findViewById(R.id.buyer_goods_tag_ll).getVisibility());

            // the server has more: the refresh layout's load-more asks for page 2, whose rows go after the first page's
            SmartRefreshLayout refresh = page.getRefreshLayout();
            // Swapped in before load-more, so the second request gets the last page: hasMore false
            // and entry 3 with the VIDEO fragment.
            answer[0] = "{\"code\":0,\"msg\":\"\",\"body\":{\"hasMore\":false,\"appBuyerShowVos\":[" + String.format(ENTRY, 3, VIDEO) + "]}}";
            // autoLoadMore returns true when the layout starts a load, which triggers the same
            // load-more listener as scrolling to the end.
            assertTrue(refresh.autoLoadMore());
            awaitRequests(served, 2);
            assertTrue(served.get(1), served.get(1).contains("\"currentPage\":\"2\""));
            // Six rows: the four from page 1 plus entry 3's comment and goods rows, so position 4
            // is entry 3's comment row.
            assertEquals(6, list.getAdapter().getItemCount());
            View third = bindRow(list, 4);
            assertEquals("Lin3", ((TextView) third.findViewById(R.id.buyer_goods_title_tv)).getText().toString());
            // the video comes first, then the picture
            assertEquals(2, bannerPages(third));
            // A page with hasMore false turns load-more off on the refresh layout.
            assertFalse(refresh.isEnableLoadMore());
        } finally {
            // The activity is taken down through pause, stop and destroy before the host is
            // restored.
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    /**
     * The server answers every request with status 500; the page must show the network error toast
     * and add no rows.
     */
    @Test
    public void failedRequestSaysTheNetworkFailedAndLeavesTheListEmpty() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpServer that no response body follows, and close ends the
            // exchange.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        String savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        // No commentId extra here, so the request carries no top comment from the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyerSaysListActivity.class);
        ActivityController<BuyerSaysListActivity> controller = Robolectric.buildActivity(BuyerSaysListActivity.class, intent).setup();
        try {
            BuyerSaysListActivity page = controller.get();
            awaitRequests(served, 1);
            // ShadowToast returns the text of the latest toast shown in this test.
            assertEquals(page.getString(R.string.network_connect_error), ShadowToast.getTextOfLatestToast());
            RecyclerView list = page.findViewById(R.id.brick_rv_list);
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }
}
