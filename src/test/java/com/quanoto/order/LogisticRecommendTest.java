/*
 * Checks that LogisticManager.init registers LogisticRecommendBusiness as the logistics
 * recommendation service. It then drives that business against a local HTTP server that serves the
 * recommend-goods path. The server answers that path with a titled block of three goods and any
 * other path with an error envelope, and it records the gorderIds each request sends. The test
 * points ApiHosts.spHost at the server, wires the business to a logistics list and adapter, gives
 * it a package, and polls until the adapter fills. row and texts then build, bind and flatten each
 * row for the checks.
 */
package com.quanoto.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.logistic.LogisticManager;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.order.cainiaoimpl.LogisticRecommendBusiness;
import com.sun.net.httpserver.HttpServer;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailRecycleView;
import com.taobao.cainiao.service.manager.CNBusinessManager;
import com.taobao.cainiao.service.business.LogisticDetailRecommendBusiness;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

import net.quatetia.HttpsDebugSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The logistics page's recommendation feed, as LogisticManager registers it and the page's list asks for it. */
@RunWith(RobolectricTestRunner.class)
public class LogisticRecommendTest {
    /**
     * Runs app initialization before each test, as the app does when it starts.
     */
    @Before
    public void setUp() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    @Test
    public void theRegisteredBusinessLoadsTheOrdersRecommendedGoodsIntoTheLogisticsList() throws Throwable {
        LogisticManager.init();
        LogisticDetailRecommendBusiness business = CNBusinessManager.getInstance()
                .findServiceByInterface(LogisticDetailRecommendBusiness.class.getName());
        assertTrue(business instanceof LogisticRecommendBusiness);

        List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the host.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String answer = "{\"code\":-1,\"msg\":\"no such page\"}";
            // Only this path gets goods; every other request gets code -1.
            if (exchange.getRequestURI().getPath().equals("/api/user/order/recommend/goods")) {
                // the engine sends a request's string params as its headers
                asked.add(exchange.getRequestHeaders().getFirst("gorderIds"));
                answer = "{\"code\":0,\"body\":{\"favGoodsRecommend\":{\"title\":\"猜你喜欢\",\"goods\":["
                        + "{\"goodsId\":31,\"title\":\"保温杯\",\"moduleType\":3,\"recType\":0},"
                        + "{\"goodsId\":32,\"title\":\"雨伞\",\"moduleType\":3,\"recType\":0},"
                        + "{\"goodsId\":33,\"title\":\"毛巾\",\"moduleType\":3,\"recType\":0}]}}}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // spHost is a static field that other code reads, so it is saved here and restored in
        // finally.
        String savedSpHost = ApiHosts.spHost;
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LogisticDetailRecycleView list = new LogisticDetailRecycleView(activity);
            // The adapter is given the business, and the business is then handed the list and the
            // adapter through initRecommend.
            LogisticDetailRecycleAdapter adapter = new LogisticDetailRecycleAdapter(activity, new ArrayList<>(), new ArrayList<>(), list, business);
            business.initRecommend(activity, list, adapter);
            LogisticsPackageDO pack = new LogisticsPackageDO();
            pack.tradeId = "G778";
            // The package's tradeId is what the request sends as gorderIds, so the server should
            // record G778 and nothing else.
            business.setLDData(pack);
            business.getRecommendData(null, 0);
            // Waits up to 30 s, advancing the main looper by 50 ms and sleeping 20 ms each round,
            // until the adapter holds items. On time-out the count check below fails.
            long end = System.currentTimeMillis() + 30000;
            while (adapter.getItemCount() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
            }
            // Exactly one recommendation request was made, and it carried G778.
            assertEquals("[G778]", asked.toString());
            // the block's title, then its three goods two a row
            assertEquals(3, adapter.getItemCount());
            assertEquals("猜你喜欢", texts(row(adapter, list, 0)));
            assertTrue(texts(row(adapter, list, 1)), texts(row(adapter, list, 1)).contains("保温杯")
                    && texts(row(adapter, list, 1)).contains("雨伞"));
            assertTrue(texts(row(adapter, list, 2)), texts(row(adapter, list, 2)).contains("毛巾"));
        } finally {
            ApiHosts.spHost = savedSpHost;
            server.stop(0);
        }
    }

    /** Makes and binds the list's row at the position as the list does. */
    private static View row(LogisticDetailRecycleAdapter adapter, RecyclerView list, int position) {
        // Creates a holder for the view type at that position and binds it. Positions 0, 1 and 2
        // give the title row and the two goods rows.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Returns a TextView's text, or the texts of every TextView under a ViewGroup joined in
     * depth-first child order with no separator. Any other view gives "". A goods row with two
     * titles therefore yields both run together, which is why the checks use contains().
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
