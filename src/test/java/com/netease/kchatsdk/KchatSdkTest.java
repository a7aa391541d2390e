/*
 * Runs the chat SDK's activities and helpers under Robolectric against a loopback HTTP server. The
 * server's /orders context answers with whatever JSON the current test put in body. setUp starts
 * the server on a free port and points SdkData's order URL prefix and token at it. tearDown stops
 * it and clears both URL prefixes. The screen tests start from a plain host activity, take the
 * intent the SDK helper started, build that activity from it, and poll with waitFor until the
 * server's answer has reached the views. The remaining tests call the message parsing, amount
 * formatting, emoji text, token expiry and MD5 helpers directly.
 */
package com.netease.kchatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.netease.kchatsdk.activity.AfterSaleListActivity;
import com.netease.kchatsdk.activity.OnLineActivity;
import com.netease.kchatsdk.activity.OrderListActivity;
import com.netease.kchatsdk.config.SdkData;
import com.netease.kchatsdk.model.MessageItem;
import com.netease.kchatsdk.model.OrderItem;
import com.netease.kchatsdk.util.ConvertUtil;
import com.netease.kchatsdk.util.EmojiUtil;
import com.netease.kchatsdk.util.JumpUtil;
import com.netease.kchatsdk.util.MD5Utils;
import com.netease.kchatsdk.util.TokenUtil;
import com.quanoto.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The chat SDK's screens as SdkManager and JumpUtil open them, and the message rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class KchatSdkTest {

    /**
     * Bound to the loopback address on port 0, so the system picks a free port, which setUp then
     * reads back from getAddress to build the URL prefix.
     */
    private HttpServer server;
    /**
     * Read afresh for every request the server handles, so a test that opens a list screen must
     * assign it before the screen sends its request.
     */
    private String body;

    @Before
    public void setUp() throws Exception {
        // The order list address comes from the chat server's init answer; here it points at this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // HttpServer matches contexts by path prefix, so any path under /orders gets this same
        // answer.
        server.createContext("/orders", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The declared length is the UTF-8 byte count, not the character count, so a body with
            // non-ASCII text is still sent whole.
            exchange.sendResponseHeaders(200, bytes.length);
            // Closing the response body ends the exchange; until then the client keeps waiting for
            // more data.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Only the order prefix is set here; the after-sale test points its own prefix at this
        // same context.
        SdkData.setOrderUrlPre("http://127.0.0.1:" + server.getAddress().getPort() + "/orders");
        SdkData.setToken("t1");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // These are static SdkData settings that outlive a single test, so they are reset to null
        // so the next test does not reuse a stopped server's port.
        SdkData.setOrderUrlPre(null);
        SdkData.setAfterSaleUrlPre(null);
    }

    /**
     * Polls at most 100 times, 50 ms apart, which is about five seconds in all. It runs the main
     * looper after each sleep so that work posted back to the UI thread, such as the handling of a
     * server answer, gets executed. On timeout it returns quietly and leaves the verdict to the
     * caller's assertion.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void launchOpensTheChatScreen() {
        // A bare Activity is the caller, so the intent the SDK starts can be read from its shadow
        // instead of being launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.launchOnLineActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OnLineActivity.class.getName(), started.getComponent().getClassName());

        // Building the activity from the recorded intent gives it exactly the extras the SDK
        // packed.
        OnLineActivity chat = Robolectric.buildActivity(OnLineActivity.class, started).setup().get();
        assertEquals(chat.getString(R.string.sdk_gm_online),
                ((TextView) chat.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertEquals(chat.getString(R.string.sdk_pull_to_history_message_tips),
                ((TextView) chat.findViewById(R.id.foot_text)).getText().toString());
        // The title bar's right button is hidden on the chat screen.
        assertEquals(View.GONE, chat.findViewById(R.id.btn_title_bar_right).getVisibility());
        // the send icon replaces "more" as soon as there is text to send
        ((TextView) chat.findViewById(R.id.et_content)).setText("hello");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_send).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.iv_more).getVisibility());
    }

    @Test
    public void orderListShowsTheOrdersTheServerAnswers() throws Exception {
        // The body holds one order, and its id is checked both in the list row and in the intent
        // returned to the chat.
        body = "{\"code\":200,\"content\":[{\"orderId\":\"A100\",\"orderAmount\":12.5,\"orderTime\":1500000000000,"
                + "\"orderStatus\":\"paid\",\"orderItemImageList\":[]}]}";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtil.gotoOrderListActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());

        OrderListActivity page = Robolectric.buildActivity(OrderListActivity.class, started).setup().get();
        ListView list = page.findViewById(R.id.lv_tickets);
        // the list carries the load-more footer, so the rows are read from the wrapped adapter
        ListAdapter rows = ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter();
        // Rows appear only after the HTTP answer has been handled, so the count is polled rather
        // than read once.
        waitFor(() -> rows.getCount() > 0);
        OrderItem first = (OrderItem) rows.getItem(0);
        assertEquals("A100", first.orderId);

        // its send button hands the order back to the chat
        View row = rows.getView(0, null, list);
        row.findViewById(R.id.tv_send).performClick();
        // The click finishes the list with RESULT_OK and puts the order, parcelled under
        // KEY_ORDER_ITEM, in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        OrderItem sent = shadowOf(page).getResultIntent().getParcelableExtra(OrderListActivity.KEY_ORDER_ITEM);
        assertEquals("A100", sent.orderId);
    }

    @Test
    public void afterSaleListShowsErrorWhenTheServerRefuses() throws Exception {
        // Any code other than 200 counts as a refusal here; the body carries no content array at
        // all.
        body = "{\"code\":500}";
        // The after-sale prefix is cleared in tearDown like the order prefix.
        SdkData.setAfterSaleUrlPre("http://127.0.0.1:" + server.getAddress().getPort() + "/orders");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtil.gotoAfterSaleListActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AfterSaleListActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AfterSaleListActivity> controller = Robolectric.buildActivity(AfterSaleListActivity.class, started).setup();
        View list = controller.get().findViewById(R.id.lv_tickets);
        // On the error path the list becomes INVISIBLE rather than GONE, and that change is what
        // the poll waits for.
        waitFor(() -> list.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ll_error_tips).getVisibility());
    }

    @Test
    public void messagesAreSortedByWhatTheyCarry() throws Exception {
        // A gm sender gives a left-side text row. The bracketed prefix is stripped, leaving "hi",
        // and plain text leaves textObject null.
        MessageItem text = new MessageItem(new JSONObject().put("sender_type", "gm").put("text", "[留言]hi"));
        assertEquals(MessageItem.TYPE_TEXT_LEFT, text.type);
        assertEquals("hi", text.text);
        assertNull(text.textObject);

        // Text that parses as a JSON object whose type is image becomes an image message, and
        // imageUrlBig takes nosBigUrl.
        JSONObject image = new JSONObject().put("type", "image").put("nosUrl", "u").put("nosBigUrl", "U");
        // A user sender puts the same kind of message on the right.
        MessageItem mine = new MessageItem(new JSONObject().put("sender_type", "user").put("text", image.toString()));
        assertEquals(MessageItem.TYPE_IMAGE_RIGHT, mine.type);
        assertEquals("U", mine.imageUrlBig);

        // An order card is placed on the right even though gm sent it, so for this type the side
        // does not follow sender_type.
        JSONObject order = new JSONObject().put("type", "quanotoOrder");
        assertEquals(MessageItem.TYPE_ORDER_RIGHT,
                new MessageItem(new JSONObject().put("sender_type", "gm").put("text", order.toString())).type);
        // a missing id reads as -1
        assertEquals("-1", new MessageItem(new JSONObject().put("text", "x")).messageId);
    }

    @Test
    public void anOrderUnderOneYuanKeepsItsLeadingZero() {
        // Two decimals are always kept, and an amount under one shows the 0 before the point.
        assertEquals("￥0.50", ConvertUtil.convertAmount(0.5));
        assertEquals("￥12.50", ConvertUtil.convertAmount(12.5));
    }

    @Test
    public void aHashNumberWithNoEmojiStaysReadable() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // A '#' followed by digits gets no emoji image and is left as plain text.
        EmojiUtil.setTextWithEmotion(view.getContext(), view, "order #900 arrived");
        // The cast to Spanned shows that the helper sets spannable text even here, where nothing
        // is replaced.
        Spanned shown = (Spanned) view.getText();
        assertEquals("order #900 arrived", shown.toString());
        assertEquals(0, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void anExpiredTokenIsReportedOnce() throws Exception {
        // A one-element array lets the lambda count calls, because a captured local must be
        // effectively final.
        final int[] expired = {0};
        SdkManager.setOnTokenExpiredListener(() -> expired[0]++);
        // Only the 403 answer fires the listener; neither the 200 answer nor the null object does,
        // so the count ends at one.
        TokenUtil.checkTokenExpire(new JSONObject().put("code", 403));
        TokenUtil.checkTokenExpire(new JSONObject().put("code", 200));
        TokenUtil.checkTokenExpire(null);
        assertEquals(1, expired[0]);
        // The listener is static SdkManager state, so it is cleared to keep it from firing in
        // later tests.
        SdkManager.setOnTokenExpiredListener(null);
    }

    @Test
    public void chineseTextIsHashedAsUtf8() {
        // The expected digest is of the UTF-8 bytes of the two characters, so hashing in another
        // encoding would give a different value.
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MD5Utils.generateMD5("中文"));
    }
}
