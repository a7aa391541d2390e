/*
 * Checks two SKU bridge calls from an ordinary activity page, not the goods detail. page()
 * initialises the app and starts a MainWebviewActivity on a fixed URL. Each test sends one call
 * with id 1 through a new JsBridgeManager and checks for a single answer with that id. It then
 * checks the answer's contents.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SKU questions from a page: the goods detail's selected SKU, the SKU selection echo. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverGetGoodsDetailDataTest {

    /**
     * The page URL is an activity page, which is why getGoodsDetailData finds no selected SKU.
     */
    private static final String PAGE = "https://m.example.com/activity/sale.html";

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

    /**
     * Initialisation runs before the activity is built; setup() takes the activity through create,
     * start and resume before the call.
     */
    private static MainWebviewActivity page() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void aPageOutsideTheGoodsDetailGetsNoSkuId() {
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page(), "getGoodsDetailData", 1, new JSONObject(), answer));

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // An empty result object, not null, is the answer for a page with no SKU.
        assertTrue(answer.result.isEmpty());
    }

    @Test
    public void theSkuSelectionIsEchoedBack() {
        JSONObject args = new JSONObject();
        args.put("skuId", "sku-31");
        args.put("count", 2);
        Answer answer = new Answer();

        assertTrue(new JsBridgeManager().handleCall(page(), "skuSelectedNotify", 1, args, answer));

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        // Size 2 shows that only the two sent keys come back, with their types kept: skuId as text
        // and count as a number.
        assertEquals(2, answer.result.size());
        assertEquals("sku-31", answer.result.getString("skuId"));
        assertEquals(2, answer.result.getIntValue("count"));
    }
}
