package com.quanoto.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.quanoto.modules.net.ApiHosts;
import com.quanoto.order.activity.NewOrderDetailActivity;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The newer order detail page, opened by its own intent (gorder_id, order_id, merged_status) as a
 * plain component: nothing in the program names it, the "orderDetailPage" route opens the dynamic
 * container.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOrderDetailPageTest {

    /** An order detail answer as the server sends it: the envelope and its body. */
    private static final String ANSWER = "{\"code\":0,\"body\":{\"gorder\":{\"gorderId\":\"g-31\","
            + "\"gorderStatusTitle\":\"已发货\",\"gorderStatusPrompt\":\"包裹已交给快递\","
            + "\"orderList\":[{\"orderId\":\"o-7\",\"orderStatus\":2,\"orderItemList\":[]}]},"
            + "\"orderFormAddress\":{\"name\":\"林\",\"address\":\"长街1号\"}}}";

    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    private static NewOrderDetailActivity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOrderDetailActivity.class)
                .putExtra("gorder_id", "g-31").putExtra("order_id", "o-7").putExtra("merged_status", 0);
        return OrderScreensTest.open(NewOrderDetailActivity.class, intent);
    }

    @Test
    public void failedRequestShowsNoNetwork() {
        NewOrderDetailActivity page = openPage();
        // The detail request of g-31 fails here: the list and the bottom bar stay hidden and the
        // loading view offers a reload.
        assertEquals(View.GONE, page.findViewById(com.quanoto.R.id.order_detail_listview).getVisibility());
        assertEquals(View.GONE, page.findViewById(com.quanoto.R.id.order_detail_bt_container).getVisibility());
        View loading = page.findViewById(com.quanoto.R.id.order_detail_loading);
        assertTrue(loading.findViewById(com.quanoto.R.id.loading_no_network_label).isShown());
        assertEquals("重新加载", ((TextView) loading.findViewById(com.quanoto.R.id.loading_load_refresh)).getText().toString());
    }

    @Test
    public void loadedOrderShowsItsStatusRow() throws Exception {
        // a local server answers the detail request, on whichever host the gateway switch picks
        java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            java.io.ByteArrayOutputStream read = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = exchange.getRequestBody().read(chunk)) > 0; ) {
                read.write(chunk, 0, n);
            }
            String body = new String(read.toByteArray(), StandardCharsets.UTF_8);
            asked.add(exchange.getRequestURI() + " " + body);
            byte[] bytes = ANSWER.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String savedHost = ApiHosts.gatewayHost;
        String savedSpHost = ApiHosts.spHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiHosts.spHost = ApiHosts.gatewayHost;
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            NewOrderDetailActivity page = openPage();
            assertEquals(1, asked.size());
            assertTrue(asked.get(0), asked.get(0).contains("g-31"));

            ListView list = page.findViewById(com.quanoto.R.id.order_detail_listview);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(com.quanoto.R.id.order_detail_bt_container).getVisibility());
            // The first row is the status header; a shipped order (status 2) shows the server's prompt.
            View header = list.getAdapter().getView(0, null, list);
            assertEquals("已发货", ((TextView) header.findViewById(com.quanoto.R.id.order_detail_state)).getText().toString());
            assertEquals("包裹已交给快递", ((TextView) header.findViewById(com.quanoto.R.id.order_detail_introduce)).getText().toString());
            // No red gift in the answer: its entry stays hidden.
            assertFalse(page.findViewById(com.quanoto.R.id.order_detail_share_rl).isShown());
        } finally {
            ApiHosts.gatewayHost = savedHost;
            ApiHosts.spHost = savedSpHost;
            server.stop(0);
        }
    }
}
