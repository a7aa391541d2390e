/*
 * Sends bridge calls from a Robolectric-built MainWebviewActivity, and in one test from a comment
 * list activity, and checks what the user would see: the started gallery or image-pop screen, the
 * latest toast, or the payment answer. call() wraps each handleCall. It asserts the call was
 * taken, idles the main looper so posted work runs, then asserts exactly one answer carrying the
 * caller's id 1, and returns that answer's JSON. The comment-image test skips call() because it
 * checks only the started intent. It passes the list activity's own private pageUUID, so the call
 * is matched to that activity.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.comment.detail.CommentImagePopActivity;
import com.quanoto.modules.comment.detail.CommentListActivityV2;
import com.quanoto.modules.comment.detail.model.PicVideoType;
import com.quanoto.modules.image.BannerImagePopActivity;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;

import java.util.Arrays;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What a web page shows the user through the app: an image gallery, a toast, comment pictures, the payment. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverPreviewimageTest {

    /** What the page is answered. */
    static class Answer implements ContextJsonCallback {
        /**
         * Incremented on every answer, so call() can insist on exactly one.
         */
        int calls;
        int id;
        JSONObject result;

        @Override
        public void onCallback(Context context, int code, JSONObject result) {
            calls++;
            id = code;
            this.result = result;
        }
    }

    /**
     * Each test gets a freshly initialised app and a fully set-up web page on the same address.
     */
    private static MainWebviewActivity open() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", "https://m.example.com/activity/sale.html");
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    /**
     * The main looper is idled before the answer is read, so answers and screen starts that the
     * handler posts to the main thread have landed; without this, a posted answer would still show
     * zero calls.
     */
    private static JSONObject call(MainWebviewActivity page, String name, JSONObject args) {
        Answer answer = new Answer();
        assertTrue(new JsBridgeManager().handleCall(page, name, 1, args, answer));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        return answer.result;
    }

    @Test
    public void previewOpensTheGalleryAtTheTappedImage() {
        MainWebviewActivity page = open();
        // The tapped image is the second of the two urls, so the gallery should open at index 1.
        JSONObject args = JSONObject.parseObject("{\"current\":\"https://img.example.com/b.jpg\","
                + "\"urls\":[\"https://img.example.com/a.jpg\",\"https://img.example.com/b.jpg\"]}");

        JSONObject answer = call(page, "previewimage", args);

        assertEquals("success", answer.getString("result"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(BannerImagePopActivity.class.getName(), started.getComponent().getClassName());
        // The gallery receives the page's whole list, in the page's order, as a string array-list
        // extra.
        assertEquals(Arrays.asList("https://img.example.com/a.jpg", "https://img.example.com/b.jpg"),
                started.getStringArrayListExtra("image_url_list"));
        // The default of -1 makes a missing position extra fail instead of passing as 0.
        assertEquals(1, started.getIntExtra("position", -1));
    }

    @Test
    public void toastShowsThePagesMessage() {
        MainWebviewActivity page = open();
        JSONObject args = new JSONObject();
        args.put("message", "Added to cart");

        JSONObject answer = call(page, "toast", args);

        assertEquals("success", answer.getString("result"));
        // ShadowToast keeps the latest toast's text; call() has already idled the looper the toast
        // is shown on.
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobilePaymentWithoutAPaySdkReportsAFailedPayment() {
        MainWebviewActivity page = open();
        JSONObject args = new JSONObject();
        // Pay way 2 with an order id; with no pay SDK present, the handler answers rather than
        // starting a payment.
        args.put("payWay", 2);
        args.put("orderId", "1001");

        JSONObject answer = call(page, "openMobilePayment", args);

        // The answer echoes the pay way and marks the payment failed, with error code -1 and a
        // fixed message.
        assertEquals(2, answer.getIntValue("payWay"));
        assertEquals(2, answer.getIntValue("payResult"));  // failed
        assertEquals(-1, answer.getIntValue("errorCode"));
        // The message is compared as the exact escaped string the handler sends.
        assertEquals("\u6682\u4e0d\u652f\u6301\u8be5\u652f\u4ed8\u65b9\u5f0f", answer.getString("msg"));
    }

    @Test
    public void tappedCommentImageOpensTheImagePopOverTheCommentList() {
        // Only the app is initialised; no web page is built, because the bridge call is made on
        // the comment list activity itself.
        AppInitializer.init();
        // opened without goods the list closes, but it has already joined the event bus
        CommentListActivityV2 list = Robolectric.buildActivity(CommentListActivityV2.class).create().get();
        // the id the comment list hands to its page
        String pageUUID = ReflectionHelpers.getField(list, "pageUUID");
        // An empty comment list with only a focus image, which the popup is expected to open on.
        JSONObject args = JSONObject.parseObject("{\"pageUUID\":\"" + pageUUID + "\",\"comments\":[],"
                + "\"focus\":{\"image\":\"https://img.example.com/c.jpg\"}}");

        // The answer is not checked. The looper is idled afterwards, so work the handler posts,
        // such as starting the popup, runs before the started intent is read.
        assertTrue(new JsBridgeManager().handleCall(list, "commentClickImagePreview", 1, args, new Answer()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(CommentImagePopActivity.class.getName(), started.getComponent().getClassName());
        // The focused picture comes back as a PicVideoType under the popup's own key, and its pic
        // is the page's focus image.
        PicVideoType focus = (PicVideoType) started.getSerializableExtra(CommentImagePopActivity.INTENT_KEY_CURRENT_IMG_URL);
        assertEquals("https://img.example.com/c.jpg", focus.getPic());
    }
}
