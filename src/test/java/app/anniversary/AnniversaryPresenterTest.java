/*
 * Checks that the presenter's mission query goes to the expected gateway path and that the
 * business id in the answer reaches the presenter. A local HttpServer records each request path
 * and replies with a fixed JSON body. The gateway host is pointed at that server for the duration
 * of the test and restored in finally. The test then polls until businessId is set or ten seconds
 * pass.
 */
package app.anniversary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanoto.modules.brands.branddetail.ui.anniversary.Anniversary4YearView;
import com.quanoto.modules.net.ApiHosts;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The anniversary mission on a brand page, answered by a local server that stands in for the gateway. */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryPresenterTest {

    @Test
    public void theMissionQueryGoesToItsPathOnTheGateway() throws Exception {
        List<String> paths = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, which is read back below through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The list is synchronized because this handler runs on the server's own thread while
            // the test thread reads the list.
            paths.add(exchange.getRequestURI().getPath());
            byte[] bytes = "{\"code\":0,\"body\":{\"showMissionFlag\":false,\"businessId\":\"b1\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // gatewayHost is a shared static, so it is saved here and put back in finally, leaving
        // later tests unaffected.
        String savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            AnniversaryPresenter presenter = new AnniversaryPresenter(new Anniversary4YearView(RuntimeEnvironment.getApplication()));
            presenter.queryMissionInfo("88", "a1");
            long end = System.currentTimeMillis() + 10000;
            // Each pass sleeps and then idles the main looper so work posted there can run. The
            // loop stops at the first non-null businessId or at the ten-second deadline.
            while (presenter.businessId == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one request, to this path, is allowed; a repeated or second call would make
            // the list longer and fail here.
            assertEquals(Collections.singletonList("/gw/anniversary4/native/queryBrandConcernMissionInfo"), paths);
            assertEquals("b1", presenter.businessId);
        } finally {
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }
}
