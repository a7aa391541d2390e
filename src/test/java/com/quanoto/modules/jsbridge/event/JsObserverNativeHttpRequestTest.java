/*
 * Checks bridge calls that send HTTP requests through QuanotoRequestEngine's shared client with no
 * server to reach. setUp starts the page and has the client's dispatcher count down a latch once
 * it has no running calls. awaitRequest waits on that latch, then drains the main looper so the
 * failure callback runs. Each test then checks either the page's answer or the toast shown.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;

import net.melsatia.ContextJsonCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Requests a page has the app send for it; no server answers here, so each ends in its failure branch. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverNativeHttpRequestTest {

    private static final String PAGE = "https://m.example.com/activity/sale.html";

    /** What the page is answered. */
    static class Answer implements ContextJsonCallback {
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

    private MainWebviewActivity page;
    /**
     * Count 1: the first time the dispatcher goes idle releases the wait, once per test instance.
     */
    private final CountDownLatch requestDone = new CountDownLatch(1);

    @Before
    public void setUp() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        page = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
        // The OkHttp dispatcher calls the idle callback when its running calls drop to zero, which
        // marks the request as finished.
        QuanotoRequestEngine.sClient.dispatcher().setIdleCallback(requestDone::countDown);
    }

    private void awaitRequest() throws InterruptedException {
        // Waits up to 20 seconds for the request to fail; the assert makes a timeout fail the test
        // instead of hanging. Draining the looper then delivers the callback posted to the main
        // thread.
        assertTrue(requestDone.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedGetIsAnsweredWithTheErrorCodeAndMessage() throws InterruptedException {
        JSONObject args = JSONObject.parseObject("{\"method\":\"GET\",\"host\":\"https://m.example.com\","
                + "\"path\":\"/api/coupons\",\"params\":{\"page\":\"1\"}}");
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page, "nativeHttpRequest", 1, args, answer));
        awaitRequest();

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // "ret" holds JSON text, not an object, so it is parsed before the code and message are
        // read.
        JSONObject err = JSON.parseObject(answer.result.getString("ret"));
        // -90006 is the exact code the engine gives for this failed request.
        assertEquals(-90006, err.getIntValue("code"));
        assertEquals(QuanotoRequestEngine.networkErrorMsg, err.getString("msg"));
    }

    @Test
    public void giftCardRedeemCheckThatFailsToastsTheNetworkError() throws InterruptedException {
        JSONObject args = new JSONObject();
        args.put("orderId", "G2026121500001");

        assertTrue(new JsBridgeManager().handleCall(page, "getGiftCardOrderRedeemCode", 1, args, new Answer()));
        awaitRequest();

        // The gift card check gives no answer to check here; it shows the engine's network error
        // text as a toast.
        assertEquals(QuanotoRequestEngine.networkErrorMsg, ShadowToast.getTextOfLatestToast());
    }
}
