/*
 * Sends two bridge calls from a Robolectric-built MainWebviewActivity through a fresh
 * JsBridgeManager, then checks the intent the page starts next. page() runs AppInitializer.init()
 * before building the activity, so each test gets an initialised app and a fully set-up web page
 * on one fixed address. The buy-now test reads the launch model and the tracking object back out
 * of the started intent's serializable extras. The message test also checks what the page is
 * answered through the Answer callback.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.nativesubmitpage.NativeSubmitActivity;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens a page opens through the bridge: the order submit page and the message center. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverOpenSubmitOrderPageTest {

    /**
     * Handed to every page through the web_activity_url extra; the message-center test expects a
     * different host in its started intent, so that address does not come from this one.
     */
    private static final String PAGE = "https://m.example.com/activity/sale.html";

    /** What the page is answered. */
    static class Answer implements ContextJsonCallback {
        /**
         * Counts answers, so a test can tell a single answer from none or from a repeated one.
         */
        int calls;
        /**
         * The call id the bridge passes back; both tests call with 1.
         */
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
     * Initialisation runs first, so the activity's setup(), which takes it through create, start
     * and resume, sees an initialised app.
     */
    private static MainWebviewActivity page() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void buyNowOpensTheSubmitPageWithTheGoodsAndTheirTracking() {
        MainWebviewActivity page = page();
        // One goods line for two pieces, a from value of 2, and tracking keys nested under
        // trackDataForAos.utkeys; each is expected back in the started intent.
        JSONObject args = JSONObject.parseObject("{\"goods\":[{\"goodsId\":\"100\",\"skuId\":\"100-1\","
                + "\"tempBuyAmount\":2}],\"from\":2,\"trackDataForAos\":{\"utkeys\":{\"zone\":\"buy-bar\"}}}");

        // A true result means some observer took the openSubmitOrderPage name; the answer itself
        // is not inspected in this test.
        assertTrue(new JsBridgeManager().handleCall(page, "openSubmitOrderPage", 1, args, new Answer()));

        // getNextStartedActivity removes and returns the oldest start the shadow recorded, so this
        // is the first screen the call opened.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NativeSubmitActivity.class.getName(), next.getComponent().getClassName());
        // The goods arrive as one serializable LaunchPayModel under launchModel, so each field is
        // checked on the deserialised object.
        LaunchPayModel model = (LaunchPayModel) next.getSerializableExtra("launchModel");
        assertEquals(2, model.getFrom());
        assertEquals("100", model.getGoods().get(0).getGoodsId());
        assertEquals("100-1", model.getGoods().get(0).getSkuId());
        assertEquals(2, model.getGoods().get(0).getTempBuyAmount());
        // The zone from utkeys travels separately, as a SkipAction under its own extra key.
        SkipAction tracking = (SkipAction) next.getSerializableExtra("com_quanoto_modules_track_skip_action");
        assertEquals("buy-bar", tracking.getValue("zone"));
    }

    @Test
    public void routeToMessageOpensTheMessageCenterAndAnswersAtOnce() {
        MainWebviewActivity page = page();
        Answer answer = new Answer();

        // An empty argument object: the message center needs nothing from the page.
        assertTrue(new JsBridgeManager().handleCall(page, "routeToMessage", 1, new JSONObject(), answer));

        Intent next = shadowOf(page).getNextStartedActivity();
        // The message center is opened by address rather than by component, so the intent's data
        // string is compared.
        assertEquals("https://m.shop.example/messageCenter.html", next.getDataString());
        // Answered once and synchronously, before any looper runs, with the caller's id 1 and an
        // empty object.
        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        assertTrue(answer.result.isEmpty());
    }
}
