/*
 * Serves the gateway from a loopback HttpServer, then calls requestAccountSecurity and waits for
 * its callback. The server answers one menu item on the account security menu path and an error
 * body with code -1 on any other path. Success records the first item's name, and failure records
 * the code and message. A request to the wrong path therefore fails the final assertEquals with a
 * visible "fail -1 ..." text instead of timing out. Unlike the search test, the wait loop also
 * idles the main looper, so callbacks posted to the main thread get to run.
 */
package personalcenter.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.personalcenter.page.account.AccountSecurityModel;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The account security menu, answered by a local server that stands in for the gateway. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityViewModelTest {

    @Test
    public void menuIsAskedOfItsGatewayPathAndReachesTheCallback() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" catches every path, leaving the handler to choose the answer by path.
        server.createContext("/", exchange -> {
            String answer = "/gw/user/account/getAccountSecurityMenuView".equals(exchange.getRequestURI().getPath())
                    ? "{\"code\":0,\"body\":{\"data\":[{\"itemName\":\"登录密码\",\"itemType\":1}]}}"
                    : "{\"code\":-1,\"msg\":\"no such page\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The status is 200 even for an unknown path; the error shows only in the body's code
            // and msg.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        // Synchronized because the callback may run on a thread other than the test thread.
        List<String> answers = Collections.synchronizedList(new ArrayList<>());
        try {
            AccountSecurityViewModel.requestAccountSecurity(new CallbackHolder.Callback2<AccountSecurityModel>() {
                @Override
                public void onSuccess(AccountSecurityModel model) {
                    answers.add(model.getData().get(0).getItemName());
                }

                @Override
                public void onFail(int code, String msg) {
                    answers.add("fail " + code + " " + msg);
                }
            });
            long end = System.currentTimeMillis() + 20000;
            while (answers.isEmpty()) {
                assertTrue("no answer", System.currentTimeMillis() < end);
                Thread.sleep(20);
                // Robolectric runs tasks posted to the main looper only when told to, so each pass
                // flushes any delivery queued there.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("登录密码", answers.get(0));
        } finally {
            // Restores the static host so later tests are not pointed at the stopped server.
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }
}
