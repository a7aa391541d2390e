/*
 * Runs one KeepAliveTask against a loopback HTTP server that records each request path and answers
 * every request with 201 followed by a newline. The task's requests go through HttpManager's
 * Apache DefaultHttpClient. The test therefore reaches that private field by reflection and forces
 * every route to the server's port, and a finally block removes the forced route and stops the
 * server. Messages the task posts to the handler registered on LoginApiImpl are collected by their
 * what code once the main looper runs.
 */
package com.netease.loginapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.http.HttpManager;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The keep-alive request of the sign-in API, answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTaskTest {

    @Test
    public void keepAliveChecksTheTokenAndKeepsIt() throws Exception {
        final List<String> paths = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // Four bytes: the three digits plus the newline written on the next line.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("201\n".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        Field client = HttpManager.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        HttpParams params = ((DefaultHttpClient) client.get(HttpManager.getInstance())).getParams();
        // FORCED_ROUTE makes the client connect to this host and port whatever host the request
        // URL names.
        params.setParameter(ConnRoutePNames.FORCED_ROUTE,
                new HttpRoute(new HttpHost("127.0.0.1", server.getAddress().getPort())));
        final List<Integer> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> results.add(msg.what));
        LoginApiImpl api = new LoginApiImpl(RuntimeEnvironment.getApplication());
        api.addHandler(handler);
        try {
            // run is called directly on the test thread rather than on a new thread.
            new KeepAliveTask(api, 1).run();
        } finally {
            params.removeParameter(ConnRoutePNames.FORCED_ROUTE);
            server.stop(0);
        }
        // The handler sits on the main looper, so its messages are only delivered when the looper
        // is idled, before results is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The task sends exactly one request, to the token check path, and posts exactly one
        // message, with code 108.
        assertEquals(Arrays.asList("/services/checkMobToken"), paths);
        assertEquals(Arrays.asList(108), results);
    }
}
