/*
 * Runs the similar-goods page against an in-process HTTP server on the recommendation-feed path
 * and checks that an empty later page leaves the two goods of page 1 on screen. The server reads
 * each request body and answers page 1 with two items and hasMore 1. It answers any other page
 * with no items and hasMore 0, and counts those requests. The static gateway host points at the
 * server for the test and is restored in finally. The main looper is polled because the adapter
 * and later loads appear only after responses arrive.
 */
package com.quanoto.modules.footprint.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.net.ApiHosts;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** The similar-goods page, answered by a local server that stands in for the gateway. */
@RunWith(RobolectricTestRunner.class)
public class FootprintSimilarGoodsActivityTest {

    @Test
    public void anEmptyLaterPageKeepsTheLoadedGoods() throws Exception {
        // Counts requests not recognised as page 1; the test expects exactly one by the end.
        AtomicInteger laterPages = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/dgmobile/recommendFeeds/getSimGoodsRecommendFeeds", exchange -> {
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                // Reads the whole body before matching, because the page number may be split
                // across reads.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    request.write(buffer, 0, n);
                }
            }
            // A request counts as page 1 only if its body contains the literal fragment
            // "pageNo":"1" with the number as a string. Any other body counts as a later page.
            boolean firstPage = request.toString("UTF-8").contains("\"pageNo\":\"1\"");
            if (!firstPage) {
                laterPages.incrementAndGet();
            }
            // Two empty objects are enough to yield two list items; hasMore 0 on later pages tells
            // the page to stop loading.
            String body = firstPage ? "{\"recGoodsListItems\":[{},{}],\"hasMore\":1}" : "{\"recGoodsListItems\":[],\"hasMore\":0}";
            byte[] bytes = ("{\"code\":0,\"body\":" + body + "}").getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count of the string.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Saved because gatewayHost is static; without restoring it, later tests would call a
        // stopped server.
        String savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FootprintSimilarGoodsActivity.class)
                    .putExtra("goods_id", "301");
            FootprintSimilarGoodsActivity page = Robolectric.buildActivity(FootprintSimilarGoodsActivity.class, intent).setup().get();
            RecyclerView list = page.findViewById(R.id.rv_similar_goods);
            // Polls for up to 10 s, sleeping 20 ms and then idling the main looper each round. If
            // time runs out, the adapter is null and the cast yields null, so getDataCount below
            // throws.
            long end = System.currentTimeMillis() + 10000;
            while (list.getAdapter() == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            FootprintSimilarGoodsActivity.FootprintGoodsAdapter adapter = (FootprintSimilarGoodsActivity.FootprintGoodsAdapter) list.getAdapter();
            assertEquals(2, adapter.getDataCount());

            // a short list, scrolled to its end, asks for page 2, which comes back empty
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
            // A list 40 px tall holding two items, scrolled by 1000, reaches its end and so asks
            // for page 2.
            list.layout(0, 0, 1080, 40);
            list.scrollBy(0, 1000);
            end = System.currentTimeMillis() + 10000;
            // Keeps waiting until a later page has been requested and the footer is gone. It also
            // stops early if the empty view shows, which the assertions below then reject, or
            // after 10 s.
            while ((laterPages.get() == 0 || adapter.footerShowing) && page.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(1, laterPages.get());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.empty_view).getVisibility());
            assertEquals(2, adapter.getDataCount());
        } finally {
            ApiHosts.gatewayHost = savedHost;
            // Stops with no delay.
            server.stop(0);
        }
    }
}
