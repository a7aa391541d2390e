/*
 * Sends the order page's coupon bridge event through CouponFormObserver to a Robolectric-built web
 * page, and checks the coupon dialog it opens and the answer it sends back. It also checks how
 * CouponSortBuilder turns a coupon's search-type JSON and amount tip into a goods filter and a top
 * tip. Finally it checks how CouponGoodsActivity builds its search from such a builder, or makes
 * its own builder when none is passed. Each test that builds a page runs AppInitializer.init()
 * first. Posted work is flushed by idling the main looper, and settle() also waits for the shared
 * HTTP client's dispatcher to empty.
 */
package com.quanoto.modules.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.coupon.model.Coupon;
import com.quanoto.coupon.widget.CouponListContainer;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.coupon.activity.CouponGoodsActivity;
import com.quanoto.modules.coupon.model.CouponSortBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.coupon.observer.CouponFormObserver;
import com.quanoto.modules.webview.MainWebviewActivity;

import net.melsatia.ContextJsonCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The order page's coupon layer (bridge call "pay_coupon_form_observer") and the coupon goods filter. */
@RunWith(RobolectricTestRunner.class)
public class CouponLayerTest {

    /**
     * Records how many times the observer answered and keeps the last JSON it sent, so a test can
     * tell "answered once with X" apart from "never answered".
     */
    static class Answer implements ContextJsonCallback {
        int calls;
        JSONObject result;

        @Override
        public void onCallback(Context context, int code, JSONObject result) {
            calls++;
            // Only the latest result is kept; an earlier answer is overwritten.
            this.result = result;
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so the web page exists before
     * the event reaches it.
     */
    private static MainWebviewActivity page() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", "https://m.example.com/order/confirm.html");
        return Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
    }

    /**
     * Builds the smallest coupon entry the layer reads; every coupon gets the same usable amount
     * of 10, so only id and type differ between them.
     */
    private static JSONObject coupon(String id, int type) {
        JSONObject c = new JSONObject();
        c.put("couponId", id);
        c.put("couponType", type);
        c.put("orderUsableAmount", 10);
        return c;
    }

    @Test
    public void layerListsTheFormsCouponsAndAnswersNoCouponWhenNonePicked() {
        MainWebviewActivity page = page();
        // Usable coupons come in groups, each group holding its own couponViewList, while unusable
        // coupons form one flat list beside the groups.
        JSONObject group = new JSONObject();
        group.put("couponType", 0);
        JSONArray usable = new JSONArray();
        usable.add(coupon("c1", 1));
        usable.add(coupon("c2", 3));
        group.put("couponViewList", usable);
        JSONArray groups = new JSONArray();
        groups.add(group);
        JSONArray unusable = new JSONArray();
        unusable.add(coupon("u1", 1));
        JSONObject couponModel = new JSONObject();
        couponModel.put("couponUseDesc", "每单限用一张");
        couponModel.put("suitableCouponViewList", groups);
        couponModel.put("unavailableCouponList", unusable);
        JSONObject form = new JSONObject();
        form.put("couponModel", couponModel);
        JSONObject args = new JSONObject();
        args.put("orderForm", form);
        Answer answer = new Answer();

        // The observer is handed the page, the code 3, the args holding orderForm and the
        // recording callback.
        new CouponFormObserver().onEvent(page, 3, args, answer);
        // Idling runs whatever the observer posted to the main thread, including showing the
        // dialog, before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CouponListContainer);
        CouponListContainer layer = (CouponListContainer) dialog;
        assertTrue(layer.isShowing());
        String available = ((TextView) layer.couponView.findViewById(R.id.ail)).getText().toString();
        String unavailable = ((TextView) layer.couponView.findViewById(R.id.aq9)).getText().toString();
        // The single group holds c1 and c2 and the unusable list holds only u1, so the headers are
        // expected to end in (2) and (1).
        assertTrue(available, available.endsWith(" (2)"));
        assertTrue(unavailable, unavailable.endsWith(" (1)"));
        assertTrue(layer.titleView.getText().toString().endsWith("每单限用一张"));

        // confirm with nothing chosen: the page is told "no coupon" and the layer closes
        layer.couponView.findViewById(R.id.a_).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one answer: the confirm sends no second callback.
        assertEquals(1, answer.calls);
        JSONArray chosen = answer.result.getJSONArray("couponList");
        assertEquals(1, chosen.size());
        // With nothing picked, the answer is a one-entry list whose couponId is NO_COUPON, not an
        // empty list.
        assertEquals("NO_COUPON", chosen.getJSONObject(0).getString("couponId"));
        assertTrue(!layer.isShowing());
    }

    @Test
    public void formWithoutCouponsOpensNoLayer() {
        MainWebviewActivity page = page();
        JSONObject args = new JSONObject();
        // The form has no couponModel at all.
        args.put("orderForm", new JSONObject());
        Answer answer = new Answer();

        new CouponFormObserver().onEvent(page, 3, args, answer);

        // getLatestDialog may be null here, and null instanceof gives false, so this passes both
        // when no dialog opened and when some other dialog did.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof CouponListContainer));
        assertEquals(0, answer.calls);
    }

    @Test
    public void goodsFilterComesFromTheCouponsSearchTypesAndTipFromItsAmount() {
        CouponSortBuilder builder = new CouponSortBuilder();
        // no coupon yet: no filter, and the tip keeps an empty amount
        assertNull(builder.bulidSortFilter());
        // The tip is an array whose second slot holds the amount; before any coupon is set it is
        // the empty string, not null.
        assertEquals("", builder.getTopTip()[1]);

        Coupon coupon = new Coupon();
        // Unparsable search-type text gives no filter, yet the amount tip is still taken from the
        // coupon.
        coupon.couponSearchTypeList = "not json";
        coupon.couponAmountTips = "满199减20";
        builder.setDate(coupon);
        assertNull(builder.bulidSortFilter());
        assertEquals("满199减20", builder.getTopTip()[1]);

        // The coupon is not passed to setDate again; the test expects bulidSortFilter to see the
        // changed field on the coupon the builder already holds.
        coupon.couponSearchTypeList = "[{\"type\":1},{\"type\":2}]";
        Object filter = builder.bulidSortFilter();
        assertNotNull(filter);
        // The filter is an org.json array, not a fastjson one, with one entry per search type,
        // here 2.
        assertEquals(2, ((org.json.JSONArray) filter).length());
    }

    /** Lets the main looper and the page's failing requests run until none is left (30 s at most). */
    private static void settle() {
        // Up to 1200 rounds with a 25 ms sleep each, giving the 30 s limit.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A call counts as finished only when it is neither running nor queued.
            if (QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                    && QuanotoRequestEngine.sClient.dispatcher().queuedCallsCount() == 0) {
                // One more idle runs the main-thread callbacks that the last finished calls
                // posted.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the caller can still see it, and waiting
                // stops.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Test
    public void couponGoodsPageSearchesTheCouponsGoodsWithItsFilter() {
        AppInitializer.init();
        Coupon coupon = new Coupon();
        coupon.couponId = "c9";
        coupon.couponSearchTypeList = "[{\"type\":1}]";
        coupon.couponAmountTips = "满99减10";
        CouponSortBuilder builder = new CouponSortBuilder();
        builder.setDate(coupon);
        // The sort type names the key under which the search params carry the coupon's search
        // types.
        builder.setSortType("couponSearchTypeList");
        // as the coupon layer's "use" link opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponGoodsActivity.class);
        // putExtra accepts the builder only because its type is Serializable or Parcelable.
        intent.putExtra("sort_bulid", builder);
        intent.putExtra("couponId", "c9");
        CouponGoodsActivity screen = Robolectric.buildActivity(CouponGoodsActivity.class, intent).setup().get();
        settle();

        // The page reports the couponId from its intent as its statistic page ID.
        assertEquals("c9", screen.getStatisticPageID());
        org.json.JSONObject search = null;
        try {
            search = new org.json.JSONObject(screen.getSearchParams(null, false, false, true, true, false, false, false, false));
            assertEquals(1, search.getJSONArray("couponSearchTypeList").length());
            // The search also carries stock "1" and isNavigation 0 next to the single search type.
            assertEquals("1", search.getString("stock"));
            assertEquals(0, search.getInt("isNavigation"));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }

        // opened by its route with no builder: the page makes the coupon one itself
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), CouponGoodsActivity.class);
        // Only the couponId is passed, with no sort_bulid extra.
        bare.putExtra("couponId", "c10");
        CouponGoodsActivity other = Robolectric.buildActivity(CouponGoodsActivity.class, bare).setup().get();
        settle();
        // Without a passed builder the page makes a CouponSortBuilder with the same sort type and
        // the coupon goods URL.
        assertTrue(other.mSortBulider instanceof CouponSortBuilder);
        assertEquals("couponSearchTypeList", other.mSortBulider.getSortType());
        assertEquals("/api/coupon/goodsV380", other.mSortBulider.getUrl());
    }
}
