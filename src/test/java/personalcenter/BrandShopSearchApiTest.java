/*
 * Starts an HttpServer on a free loopback port, points ApiHosts.gatewayHost at it and calls
 * searchShops. It then parses the first request body to check the keyword, the page number and a
 * page size of 10. The handler records every body and always answers with an empty, finished
 * result. The test polls because the request is sent off the test thread, and the callback stays
 * empty since only what was sent is checked.
 */
package personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.personalcenter.model.shop.ShopSearchModel;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The focus page's shop search, sent to a local server that stands in for the gateway. */
@RunWith(RobolectricTestRunner.class)
public class BrandShopSearchApiTest {

    @Test
    public void theNextPageOfShopsIsAskedByItsNumber() throws Exception {
        // The server's handler thread adds to this list while the test thread reads it.
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, which is read back when building the host URL.
        // A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/user/shop/search", exchange -> {
            // The "\A" delimiter makes the whole stream one token. An empty body has no token,
            // hence the hasNext check.
            java.util.Scanner body = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            bodies.add(body.hasNext() ? body.next() : "");
            byte[] bytes = "{\"code\":0,\"body\":{\"result\":[],\"isFinished\":1}}".getBytes(StandardCharsets.UTF_8);
            // The length is the count of UTF-8 bytes, not characters, matching exactly what is
            // written next.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            BrandShopSearchApi.searchShops("tea", "2", "42", new CallbackHolder.Callback2<ShopSearchModel>() {
                @Override public void onFail(int code, String msg) { }
                @Override public void onSuccess(ShopSearchModel model) { }
            });
            // A 20-second deadline. After it passes, the assertion fails with "no request" instead
            // of looping forever.
            long end = System.currentTimeMillis() + 20000;
            while (bodies.isEmpty()) {
                assertTrue("no request", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
            JSONObject sent = new JSONObject(bodies.get(0));
            assertEquals("tea", sent.getString("keyword"));
            assertEquals("2", sent.getString("pageNo"));
            // The call passes no page size, so "10" comes from searchShops itself.
            assertEquals("10", sent.getString("pageSize"));
        } finally {
            // Restores the static host so later tests are not pointed at the stopped server.
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }
}
