/*
 * Checks shopping bridge calls: opening the order confirm page, the SKU and order form, and a
 * punctual-sale reminder. The first two observers need the page's own pay manager. The test gets
 * the QuanotoWebview from the activity and registers each observer on that webview's bridge before
 * calling it. The reminder goes through a new bridge, and the test waits on the shared HTTP client
 * until the failure toast appears.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.pay.nativesubmitpage.NativeSubmitActivity;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;
import com.quanoto.modules.webview.PullToRefreshWebView;
import com.quanoto.modules.webview.QuanotoWebview;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** Shopping calls from a page: confirm an order, set a punctual-sale reminder. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverOpenOrderConfirmTest {

    private static final String PAGE = "https://m.example.com/activity/sale.html";

    /** What the page is answered. */
    static class Answer implements ContextJsonCallback {
        /**
         * Only the number of answers matters in these tests, so code and result are not kept.
         */
        int calls;

        @Override
        public void onCallback(Context context, int code, JSONObject result) {
            calls++;
        }
    }

    private static MainWebviewActivity page() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void orderConfirmOpensTheSubmitPageWithThePageArguments() {
        MainWebviewActivity page = page();
        // The refreshable view inside the R.id.web container is the page's webview, which holds
        // its bridge and pay manager.
        QuanotoWebview web = ((PullToRefreshWebView) page.findViewById(R.id.web)).getRefreshableView();
        // it takes the page's pay manager, so it is not made by name: it is registered on the page's
        // own bridge, as the shop registration does
        JsBridgeManager bridge = (JsBridgeManager) web.getJsBridgeManager();
        bridge.registerObserver(new JsObserverOpenOrderConfirm(web.getWebPayManager()));
        JSONObject args = new JSONObject();
        args.put("kpmUrl", "https://m.example.com/order/confirm.html");
        args.put("goodsId", "1001");
        Answer answer = new Answer();

        assertTrue(bridge.handleCall(page, "openOrderConfirm", 1, args, answer));

        // Robolectric records the started intent, so the test can read its target and extras
        // without launching the submit page.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NativeSubmitActivity.class.getName(), next.getComponent().getClassName());
        // The launch model travels as a Serializable extra under "launchModel". It carries the H5
        // flag and the page's goodsId in its order form fields.
        LaunchPayModel sent = (LaunchPayModel) next.getSerializableExtra("launchModel");
        assertTrue(sent.isH5);
        assertEquals("1001", sent.getOrderFormExt().get("goodsId"));
        // Opening the submit page sends no answer back to the page.
        assertEquals(0, answer.calls);
    }

    @Test
    public void skuAndOrderFormWithoutAGoodsIdAnswersThePage() {
        MainWebviewActivity page = page();
        QuanotoWebview web = ((PullToRefreshWebView) page.findViewById(R.id.web)).getRefreshableView();
        JsBridgeManager bridge = (JsBridgeManager) web.getJsBridgeManager();
        bridge.registerObserver(new OpenSkuAndOrderFormObserver(web.getWebPayManager()));
        Answer answer = new Answer();

        assertTrue(bridge.handleCall(page, "openSkuAndOrderForm", 1, new JSONObject(), answer));

        // With no goodsId in the arguments, this observer answers the page once instead of opening
        // anything.
        assertEquals(1, answer.calls);
    }

    @Test
    public void punctualSaleRequestThatFailsShowsTheErrorToast() throws InterruptedException {
        MainWebviewActivity page = page();
        // one permit each time the app's HTTP client has no call left running
        Semaphore clientIdle = new Semaphore(0);
        QuanotoRequestEngine.sClient.dispatcher().setIdleCallback(clientIdle::release);
        JSONObject args = new JSONObject();
        args.put("goodsId", "1001");
        args.put("type", 11);
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page, "punctualitySaleNotice", 1, args, answer));
        // the failure is posted to the main thread before the client goes idle; calls left over
        // from earlier tests may make it idle first, so wait until the toast is there
        for (int round = 0; round < 5 && ShadowToast.shownToastCount() == 0; round++) {
            assertTrue(clientIdle.tryAcquire(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clearing the callback stops later tests' requests from releasing permits into this
        // semaphore.
        QuanotoRequestEngine.sClient.dispatcher().setIdleCallback(null);

        assertEquals(page.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
        // The reminder failure only shows a toast; the page gets no answer.
        assertEquals(0, answer.calls);
    }
}
