package com.quanoto.spring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.quanoto.R;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.ui.goodsdetail.SingleCommentShowActivity;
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

/** The other version's trade pages whose requests a server on this machine answers. */
@RunWith(RobolectricTestRunner.class)
public class SpringTradeServedTest {

    private HttpServer server;
    private RequestQueue queue;
    private Object originalQueue;
    private final List<String> asked = new ArrayList<>();

    /** Answers the path on this machine; the pages' requests to their host come here. */
    private void serve(String path, String answer) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
            final String local = "http://127.0.0.1:" + server.getAddress().getPort();
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(url -> url.replace(ApiConfig.HOST, local))));
            queue.start();
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            originalQueue = field.get(null);
            field.set(null, queue);
        }
        server.createContext(path, exchange -> {
            synchronized (asked) {
                asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            field.set(null, originalQueue);
            queue.stop();
            server.stop(0);
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (requests answer from Volley's threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void singleCommentPageShowsTheAskedCommentWithItsRepliesAndOpensItsGoods() throws Exception {
        serve("/api/comment/view", "{\"code\":0,\"body\":{\"comment\":{\"nicknameQuanoto\":\"Lin\",\"userRegisterDay\":12,"
                + "\"commentContent\":\"Fits well\",\"createTime\":0,\"zanCount\":3,"
                + "\"skuPropertyList\":[{\"propertyName\":\"颜色\",\"propertyValue\":\"红\"}],"
                + "\"replyList\":[{\"replyType\":2,\"afterDays\":45,\"replyContent\":\"Still good\"},"
                + "{\"replyType\":1,\"replyContent\":\"Thanks\"}]},"
                + "\"goods\":{\"goodsId\":42,\"title\":\"Boots\",\"actualCurrentPriceForApp\":9.5}}}");
        final SingleCommentShowActivity page = open(SingleCommentShowActivity.class,
                new Intent().putExtra("extra_comment_id", "C-7"));
        final TextView content = page.findViewById(R.id.evaluate_content_tv);
        waitFor(() -> "Fits well".contentEquals(content.getText()));

        assertEquals("GET /api/comment/view?commentId=C-7", asked.get(0));
        assertEquals("Lin", ((TextView) page.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("颜色：红  ", ((TextView) page.findViewById(R.id.comment_item_sku_tv)).getText().toString());
        assertEquals("Boots", ((TextView) page.findViewById(R.id.comment_goods_title)).getText().toString());
        // The service reply goes into its box first, the appended comment (45 days: a month) below it.
        LinearLayout replies = page.findViewById(R.id.reply_list_layout);
        assertEquals(2, replies.getChildCount());
        assertEquals("Thanks", ((TextView) replies.getChildAt(0).findViewById(R.id.kefu_comment_content_tv)).getText().toString());
        assertEquals("1个月后追加评价", ((TextView) replies.getChildAt(1).findViewById(R.id.after_days_tv)).getText().toString());

        page.findViewById(R.id.comment_goods_detail_view).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(com.quanoto.goodsdetail.GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("goods_id"));
    }
}
