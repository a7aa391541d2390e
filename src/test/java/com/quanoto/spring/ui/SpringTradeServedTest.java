/*
 * Runs several trade screens under Robolectric against a local HTTP server, checking what each
 * screen requests, sends and draws. serve starts the server on first use and swaps the app's
 * shared static Volley queue for one whose URL rewriter sends ApiConfig.HOST requests to the local
 * port. stopServer puts the original queue back after each test. Every handled request is logged
 * into asked as method, path and query, and its body into bodies, in arrival order, so tests read
 * them by position. waitFor bridges Volley's worker threads and the paused main looper, and
 * reflection helpers reach the upload callbacks that the screens' views hold.
 */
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
import com.quanoto.spring.ui.order.CertificationActivity;
import com.quanoto.spring.ui.cps.CPSCertificationActivity;
import android.widget.EditText;
import com.quanoto.modules.brick.image.UploadImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The other version's trade pages whose requests a server on this machine answers. */
@RunWith(RobolectricTestRunner.class)
public class SpringTradeServedTest {

    /**
     * Created by the first serve call of a test and left null otherwise, which is how stopServer
     * knows whether there is anything to undo.
     */
    private HttpServer server;
    private RequestQueue queue;
    /**
     * The queue the app held before the swap, restored in stopServer so later tests see the app's
     * own queue.
     */
    private Object originalQueue;
    /**
     * Entries read as "METHOD path?query"; a request with no query string logs "?null" because
     * getQuery returns null and string concatenation prints it.
     */
    private final List<String> asked = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();

    /** Answers the path on this machine; the pages' requests to their host come here. */
    private void serve(String path, String answer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back right after start to build
        // the local base URL.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
            final String local = "http://127.0.0.1:" + server.getAddress().getPort();
            // The rewriter replaces only the host prefix, so each path and query reaches the
            // server unchanged; NoCache means no response is answered from a cache.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(url -> url.replace(ApiConfig.HOST, local))));
            queue.start();
            // HttpRequests keeps its queue in a private static field, so the swap is done by
            // reflection with a null instance.
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            originalQueue = field.get(null);
            field.set(null, queue);
        }
        // Contexts match by path prefix, so "/api/user/order/auth/" also answers
        // "/api/user/order/auth/G-9". Calling serve twice with the same path fails, because
        // HttpServer refuses a second context for an existing path.
        server.createContext(path, exchange -> {
            // The handler runs on the server's own thread, so each list is written under its own
            // lock.
            synchronized (asked) {
                asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            }
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole body is drained before answering, so it can be logged and the exchange can
            // complete.
            for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            synchronized (bodies) {
                bodies.add(new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The exact byte length is sent as a fixed Content-Length; every answer used here is
            // non-empty, since a length of 0 would switch HttpServer to chunked encoding.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @After
    public void stopServer() throws Exception {
        // Tests that never call serve, such as the ID-number test, skip this teardown.
        if (server != null) {
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            // The original queue goes back before the local queue stops, so the app is never left
            // holding a stopped queue.
            field.set(null, originalQueue);
            queue.stop();
            server.stop(0);
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass fills in the component the caller's bare Intent lacks; setup then drives the
        // activity through create, start and resume, so its views and first requests exist on
        // return.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (requests answer from Volley's threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Twenty seconds of wall-clock time. Idling only advances the main looper's clock, so the
        // real sleep gives Volley's network and delivery threads time to post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more, so a condition that became true on the last pass still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void singleCommentPageShowsTheAskedCommentWithItsRepliesAndOpensItsGoods() throws Exception {
        // The served replies list the appended one first, so the order asserted below comes from
        // replyType, not from the list order.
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

        // commentId is taken from the extra_comment_id extra.
        assertEquals("GET /api/comment/view?commentId=C-7", asked.get(0));
        assertEquals("Lin", ((TextView) page.findViewById(R.id.user_name_tv)).getText().toString());
        // Each sku property renders as name, full-width colon, value and two spaces, which gives
        // this text for the single property.
        assertEquals("颜色：红  ", ((TextView) page.findViewById(R.id.comment_item_sku_tv)).getText().toString());
        assertEquals("Boots", ((TextView) page.findViewById(R.id.comment_goods_title)).getText().toString());
        // The service reply goes into its box first, the appended comment (45 days: a month) below it.
        LinearLayout replies = page.findViewById(R.id.reply_list_layout);
        assertEquals(2, replies.getChildCount());
        assertEquals("Thanks", ((TextView) replies.getChildAt(0).findViewById(R.id.kefu_comment_content_tv)).getText().toString());
        assertEquals("1个月后追加评价", ((TextView) replies.getChildAt(1).findViewById(R.id.after_days_tv)).getText().toString());

        // goodsId arrives as the number 42 and is passed on as the string "42".
        page.findViewById(R.id.comment_goods_detail_view).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(com.quanoto.goodsdetail.GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("goods_id"));
    }

    /** The last toast, once the main looper has shown it (the app's toasts are posted to it). */
    private static String latestToast() {
        // Without this idle, a toast that is posted but not yet run would leave the previous
        // toast's text.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The upload view's callback, as the view calls it when its picture has uploaded. */
    private static UploadImageView.UploadImageCallback uploadCallback(Activity page, int id) throws Exception {
        // The view keeps its callback in a private field; calling it directly plays the part of a
        // finished upload, with no network involved.
        Field field = UploadImageView.class.getDeclaredField("uploadImageViewCallBack");
        field.setAccessible(true);
        return (UploadImageView.UploadImageCallback) field.get(page.findViewById(id));
    }

    @Test
    public void orderIdCardPageAsksForBothSidesThenSendsThemForTheGroupOrderAndCloses() throws Exception {
        // The answer only needs code 0 and an empty body for the page to report success and
        // finish.
        serve("/api/user/order/auth/", "{\"code\":0,\"body\":{}}");
        CertificationActivity page = open(CertificationActivity.class, new Intent().putExtra("order_id", "O-1")
                .putExtra("contact_name", "Wang").putExtra("G_order_id", "G-9").putExtra("auth_code", "110"));
        assertEquals("Wang", ((TextView) page.findViewById(R.id.tv_id_no_name)).getText().toString());
        app.util.ActivityStack.setCurrentActivity(page);   // toasts go to the current screen, as the lifecycle callbacks set it

        View submit = page.findViewById(R.id.btn_submit);
        // Each refused submit names the side still missing: both sides, then the back once the
        // front is set, then the front after it is deleted.
        submit.performClick();
        assertEquals(page.getString(R.string.certificatuion_load_pic_front_opposite), latestToast());
        uploadCallback(page, R.id.uiv_id_card_front).onUploadSuccess("http://img.example/front.jpg");
        submit.performClick();
        assertEquals(page.getString(R.string.certification_load_pic_opposite), latestToast());
        uploadCallback(page, R.id.uiv_id_card_back).onUploadSuccess("http://img.example/back.jpg");
        // A deleted side is asked for again.
        uploadCallback(page, R.id.uiv_id_card_front).delete();
        submit.performClick();
        assertEquals(page.getString(R.string.certification_load_pic_front), latestToast());
        // Nothing was sent while either side was missing.
        assertTrue(asked.isEmpty());

        uploadCallback(page, R.id.uiv_id_card_front).onUploadSuccess("http://img.example/front2.jpg");
        submit.performClick();
        waitFor(page::isFinishing);
        // The request path ends with the G_order_id extra, while the body carries the order_id
        // extra as orderId.
        assertEquals("POST /api/user/order/auth/G-9?null", asked.get(0));
        org.json.JSONObject sent = new org.json.JSONObject(bodies.get(0));
        assertEquals("O-1", sent.getString("orderId"));
        assertEquals("http://img.example/front2.jpg", sent.getString("frontFileUrl"));
        assertEquals("http://img.example/back.jpg", sent.getString("oppositeFileUrl"));
        assertEquals(page.getString(R.string.warn_load_success), latestToast());
    }

    @Test
    public void orderIdCardPageShowsTheIdNumberItWasGiven() {
        // Only auth_code is given and no server is started, so the number shown comes straight
        // from the intent.
        CertificationActivity page = open(CertificationActivity.class, new Intent().putExtra("auth_code", "110101********0011"));
        assertEquals("110101********0011", ((TextView) page.findViewById(R.id.et_id_no)).getText().toString());
    }

    private static String latestDialogMessage() {
        // These screens report validation failures in alert dialogs rather than toasts; the idle
        // lets the dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void cpsIdentityPageTakesTheSavedIdentityAndSendsItWithBothPicturesButNeverAPlainNumber() throws Exception {
        serve("/api/user/cps/auth", "{\"code\":0,\"body\":{\"chineseName\":\"Li\","
                + "\"identityCardFrontImgUrl\":\"http://img.example/old.jpg\"}}");
        final CPSCertificationActivity page = open(CPSCertificationActivity.class, new Intent().putExtra("name", "Zhao"));
        final EditText name = page.findViewById(R.id.cps_certification_real_name);
        // The saved identity replaces the intent's name.
        waitFor(() -> "Li".contentEquals(name.getText()));
        assertEquals("GET /api/user/cps/auth?null", asked.get(0));

        View commit = page.findViewById(R.id.cps_certification_commit_layout);
        // The checks run in the order name, card number, pictures, and each stops at the first
        // missing field.
        name.setText("");
        commit.performClick();
        assertEquals(page.getString(R.string.please_input_real_name), latestDialogMessage());
        name.setText("Li Na");
        commit.performClick();
        assertEquals(page.getString(R.string.please_input_real_card_id), latestDialogMessage());
        ((EditText) page.findViewById(R.id.cps_certification_card_id)).setText("330102199001011234");
        // The saved pictures were dropped with the saved identity: both must be uploaded again.
        uploadCallback(page, R.id.cps_certification_card_front).onUploadSuccess("http://img.example/f.jpg");
        commit.performClick();
        assertEquals(page.getString(R.string.please_upload_card_id_photo), latestDialogMessage());
        // Only the first GET has been logged, so the refused submit sent nothing.
        assertEquals(1, asked.size());

        uploadCallback(page, R.id.cps_certification_card_back).onUploadSuccess("http://img.example/b.jpg");
        commit.performClick();
        waitFor(page::isFinishing);
        // bodies holds the GET's empty body at index 0, so the POST's body is at index 1.
        assertEquals("POST /api/user/cps/auth?null", asked.get(1));
        org.json.JSONObject sent = new org.json.JSONObject(bodies.get(1));
        assertEquals("Li Na", sent.getString("chineseName"));
        assertEquals("http://img.example/f.jpg", sent.getString("identityCardFrontImgUrl"));
        assertEquals("http://img.example/b.jpg", sent.getString("identityCardBackImgUrl"));
        // The number goes out only encrypted; the tree's key is a placeholder, so it cannot be encrypted here.
        assertEquals("", sent.optString("identityCardNo"));
    }

    @Test
    public void payWindowDrawsTheCartOrdersPreviewAndAsksBeforeAnUnpaidOrderIsLeft() throws Exception {
        serve("/api/user/order/preview", "{\"code\":0,\"body\":{\"couponId\":\"c1\",\"couponList\":["
                + "{\"couponId\":\"c1\",\"schemeName\":\"Spring sale\",\"orderUsableAmount\":15.5}]}}");
        com.quanoto.modules.pay.model.GoodEntity goods = new com.quanoto.modules.pay.model.GoodEntity();
        goods.setGoodsId("42");
        goods.setSkuId("42-1");
        com.quanoto.modules.pay.model.Order order = new com.quanoto.modules.pay.model.Order();
        order.setAllOrderFormGoods(new ArrayList<>(java.util.Collections.singletonList(goods)));
        // 84.5 is the amount later expected as "84.50" after the currency unit.
        order.setOrderPayAmount(84.5);
        order.setgOrderId("G-3");
        com.quanoto.spring.ui.pay.PayPopWindowActivity page = open(com.quanoto.spring.ui.pay.PayPopWindowActivity.class,
                new Intent().putExtra("order", order).putExtra("from", 1));   // as the cart's settlement popup sends it
        final View loading = page.findViewById(R.id.lv_loading);
        // The loading view is hidden once the preview answer has been handled, which marks the
        // first request as done.
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals("POST /api/user/order/preview?V310", asked.get(0));
        // The preview is a POST whose body lists the order's goods; only goodsId is checked here.
        assertTrue(bodies.get(0), bodies.get(0).contains("\"goodsId\":\"42\""));
        TextView coupon = page.findViewById(R.id.tv_coupon_name);
        // The amounts are drawn before the answer's coupons are kept: the first answer names none.
        assertEquals(page.getString(R.string.exchange_coupon), coupon.getText().toString());
        page.findViewById(R.id.ll_coupon).performClick();
        com.quanoto.spring.ui.coupon.CouponView coupons =
                (com.quanoto.spring.ui.coupon.CouponView) ((android.view.ViewGroup) page.findViewById(R.id.ll_add_view)).getChildAt(0);
        // There is one row for each entry of couponList in the served answer.
        assertEquals(1, coupons.listView.getAdapter().getCount());
        coupons.listView.performItemClick(null, 0, 0);   // the chosen coupon again: none, and a new preview
        // The second preview gets the same served answer, whose couponId c1 now names the coupon
        // shown.
        waitFor(() -> asked.size() == 2 && "Spring sale".contentEquals(coupon.getText()));
        String amount = ((TextView) page.findViewById(R.id.tv_amount)).getText().toString();
        // startsWith leaves room for any text after the formatted amount; the leading figure shows
        // that the coupon's 15.5 is not taken off the amount shown.
        assertTrue(amount, amount.startsWith(page.getString(R.string.unit_of_monkey) + "84.50"));
        // getPageName names the layer on show: the submit layer, before the order exists.
        assertEquals("submitLayer", page.getPageName());

        page.showOrderResult();                          // the order is created: the pay way layer
        assertEquals("payWayLayer", page.getPageName());
        // The page handles the back key itself, showing the retain dialog instead of finishing.
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        shadowOf(Looper.getMainLooper()).idle();
        com.quanoto.spring.ui.pay.dialog.PayRetainDialog ask =
                (com.quanoto.spring.ui.pay.dialog.PayRetainDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(!page.isFinishing());
        ask.negativeButton.performClick();               // give up: the window slides away
        waitFor(page::isFinishing);
        // Leaving through the dialog reports RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
