/*
 * Checks four bridge calls by sending them through JsBridgeManager.handleCall to a
 * MainWebviewActivity that Robolectric builds with a sale-page URL. Each answer is recorded in an
 * Answer callback. Every test builds its own page with page() and calls call() with a name and
 * JSON arguments. It then inspects the side effect: the buy-layer hand-off saved in preferences,
 * the activity finishing, the customer-service intent that was started, or the callback alone.
 * call() already asserts that handleCall returns true, so each name used here must be one the
 * manager handles.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.customer.activity.CustomerLauncher;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;

import app.util.PreferenceUtils;
import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Page actions through the bridge: add to cart, close the page, open shop customer service, log out. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverAddCartTest {

    private static final String PAGE = "https://m.example.com/activity/sale.html";

    /** What the page is answered. */
    static class Answer implements ContextJsonCallback {
        /**
         * calls counts callbacks so a test can require exactly one answer or none; id and result
         * keep only the values from the last callback.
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

    private static MainWebviewActivity page() {
        // App setup runs before the activity is built, so the page is created with it in place.
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    /**
     * Always passes callback id 1, which the tests that expect an answer compare against
     * Answer.id.
     */
    private static Answer call(MainWebviewActivity page, String name, JSONObject args) {
        Answer answer = new Answer();
        assertTrue(new JsBridgeManager().handleCall(page, name, 1, args, answer));
        return answer;
    }

    @Test
    public void addCartHandsTheGoodsToTheBuyLayerWhenTheFlutterSkuIsOn() {
        MainWebviewActivity page = page();
        // the server switch that sends buying through the Flutter buy layer
        PreferenceUtils.putBoolean("globalFlutterSkuEnable", true);
        JSONObject args = new JSONObject();
        args.put("goodsId", "12345");

        Answer answer = call(page, "addCart", args);

        // The hand-off is read back as JSON from the sku_transfer_data preference; getLongValue
        // yields 12345 from the goodsId string that was sent.
        JSONObject transfer = JSON.parseObject(PreferenceUtils.getString("sku_transfer_data", null));
        assertEquals(12345L, transfer.getLongValue("goodsId"));
        assertEquals(26, transfer.getIntValue("source"));
        // With the switch on, addCart stores the hand-off and sends the page no answer.
        assertEquals(0, answer.calls);
    }

    @Test
    public void closeCurrentPageFinishesTheHostPage() {
        MainWebviewActivity page = page();

        Answer answer = call(page, "closeCurrentPage", new JSONObject());

        // isFinishing turns true once finish() has been called, even before the activity is
        // destroyed.
        assertTrue(page.isFinishing());
        // Closing the page sends no answer.
        assertEquals(0, answer.calls);
    }

    @Test
    public void openQYShopInfoTransitionOpensCustomerServiceForTheShop() {
        MainWebviewActivity page = page();
        JSONObject args = new JSONObject();
        args.put("operateType", 2);
        // entryInfoParam is a JSON string, not a nested object, and the shop id inside it must
        // still reach the launcher builder.
        args.put("entryInfoParam", "{\"shopId\":\"shop-88\"}");

        Answer answer = call(page, "openQYShopInfoTransition", args);

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        assertTrue(answer.result.isEmpty());
        // getNextStartedActivity returns, and removes, the oldest started intent that has not been
        // read yet.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomerLauncher.class.getName(), started.getComponent().getClassName());
        // The builder travels as a Serializable extra named webviewParam, so it is cast back to
        // read the shop id and the operate type.
        CustomerLauncher.Builder builder = (CustomerLauncher.Builder) started.getSerializableExtra("webviewParam");
        assertEquals("shop-88", builder.getShopId());
        assertEquals(2, builder.getOperateType());
    }

    @Test
    public void logoutSyncWithNobodySignedInAnswersAtOnce() {
        // With nobody signed in, logoutSync answers before handleCall returns, with an empty
        // object and no looper idling.
        Answer answer = call(page(), "logoutSync", new JSONObject());

        assertEquals(1, answer.calls);
        assertEquals(1, answer.id);
        assertTrue(answer.result.isEmpty());
    }
}
