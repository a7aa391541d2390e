/*
 * Robolectric tests that open the main web page after app startup and drive its JS bridge by call
 * name. They check that the cart-amount and kouling handlers answer, and that a plain link given
 * to the router ends up in the web container with https. page() runs startup and then the web
 * engine's task before building the activity, in the order the launcher uses. bridge() then takes
 * the bridge manager out of the page's pull-to-refresh web view. Answer keeps every callback
 * result in call order, so a test can count the results and read each one.
 */
package com.quanoto.modules.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.cart.CartServiceImpl;
import com.quanoto.modules.share.core.manager.ShareManager2;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import account.ServiceRegistry;
import app.bridge.events.WebViewEngine;

/** The observers that js.bridge.JsBridgeRegistrar registers reach a page's bridge when the page attaches it. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeRegistrationTest {

    /**
     * Start URL handed to each web page these tests open, under the web_activity_url extra.
     */
    private static final String PAGE = "https://m.example.com/activity/sale.html";

    /**
     * Keeps only the JSON payload of each answer, in arrival order; the context and code are
     * dropped.
     */
    static class Answer implements ContextJsonCallback {
        final List<JSONObject> results = new ArrayList<>();

        @Override
        public void onCallback(Context context, int code, JSONObject result) {
            results.add(result);
        }
    }

    private static MainWebviewActivity page() {
        // App startup comes first, so the web engine service can be found in ServiceRegistry on
        // the next line.
        AppInitializer.init();
        // the start's web-engine task, which the launcher runs before any page
        ServiceRegistry.getService(WebViewEngine.class).init3(RuntimeEnvironment.getApplication(), "task");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        // setup() takes the activity through create, start and resume, so its layout and web view
        // exist when bridge() looks for them.
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    private static JsBridgeManager bridge(MainWebviewActivity page) {
        // The view with id web is a pull-to-refresh wrapper; its refreshable view is the app's web
        // view, which holds the bridge manager.
        QuanotoWebview web = ((PullToRefreshWebView) page.findViewById(R.id.web)).getRefreshableView();
        return (JsBridgeManager) web.getJsBridgeManager();
    }

    @Test
    public void aPageAnswersTheCartAmountThroughTheRegisteredObserver() {
        // The amount is set before the page opens, so the observer reads a value already in place:
        // 3 here comes back as cartAmount 3.
        CartServiceImpl.AmountUpdater.updateAmount(3);
        MainWebviewActivity page = page();
        Answer answer = new Answer();

        // A true result from handleCall shows that a handler took getCartAmount; the empty JSON
        // passes no arguments.
        assertTrue(bridge(page).handleCall(page, "getCartAmount", 7, new JSONObject(), answer));

        assertEquals(1, answer.results.size());
        assertEquals(3L, answer.results.get(0).getLongValue("cartAmount"));
    }

    @Test
    public void theKoulingCommandIsKeptForTheShareFlowAndAnEmptyOneIsRefused() {
        MainWebviewActivity page = page();
        JsBridgeManager bridge = bridge(page);
        Answer answer = new Answer();
        JSONObject args = new JSONObject();
        args.put("kouling", "#ABC123#");

        // Both calls use the same bridge, so their answers land in Answer at indexes 0 and 1.
        bridge.handleCall(page, "setKouling", 1, args, answer);
        bridge.handleCall(page, "setKouling", 2, new JSONObject(), answer);

        assertTrue(answer.results.get(0).getBooleanValue("result"));
        // The accepted kouling is stored in the static shareLandingUrl field of ShareManager2,
        // which is where this test reads it back.
        assertEquals("#ABC123#", ShareManager2.shareLandingUrl);
        assertFalse(answer.results.get(1).getBooleanValue("result"));
    }

    @Test
    public void aLinkNoPageTakesOpensInTheWebContainerThroughTheRouter() {
        AppInitializer.init();
        // A plain activity serves as the starting page; its shadow records the intent that the
        // router starts.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();

        // The link is plain http; the assertions below show it reaching the web container.
        com.quanoto.core.center.router.Router.with(from).url("http://m.example.com/activity/sale.html?id=5").start();

        Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(com.quanoto.klweb.wv.KLWVContainerAct.class.getName(), next.getComponent().getClassName());
        // the router's first step forces https on every link
        assertEquals("https://m.example.com/activity/sale.html?id=5", next.getStringExtra("web_activity_url"));
    }
}
