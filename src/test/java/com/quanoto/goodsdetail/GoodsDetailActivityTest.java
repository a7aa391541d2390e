/*
 * Checks the two ways callers open goods detail and how the goods id is read back from the
 * resulting intent. One route is the named productPage page with a goods_id extra, and the other
 * is a product web link. startedBy finds the intent the router started.
 * GoodsDetailUtils.getGoodsIdFromIntent then has to return the id from the extra or from the link,
 * falling back to a camel-case extra and finally to "0".
 */
package com.quanoto.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quanoto.goodsdetail.utils.GoodsDetailUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterInitializer;

/**
 * Opening goods detail the way callers do (the productPage route or a product link). The screen itself cannot be
 * opened in this build's snapshot: goods_detail_activity_layout's container was a plain View.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /**
     * The router may post its start to the main looper, so the looper is idled first; if the host
     * activity started nothing, the start went through the application context instead.
     */
    private static Intent startedBy(Activity host) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void productPageRouteOpensDetailForTheGoodsId() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouterInitializer.createRouter(host).toPage("productPage").withSerializable("goods_id", "12345").start();

        Intent next = startedBy(host);
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id passed as a serializable extra comes back as the same string.
        assertEquals("12345", GoodsDetailUtils.getGoodsIdFromIntent(next));
    }

    @Test
    public void productLinkOpensDetailAndItsIdComesFromTheLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The goods id 678 is taken from the link's path segment "678.html".
        RouterInitializer.createRouter(host).withUrl("https://www.kaola.com/product/678.html").start();

        Intent next = startedBy(host);
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("678", GoodsDetailUtils.getGoodsIdFromIntent(next));
    }

    @Test
    public void goodsIdFallsBackToCamelCaseExtraThenZero() {
        // Without goods_id the "goodsId" extra is used; with neither extra the result is the
        // string "0".
        assertEquals("9", GoodsDetailUtils.getGoodsIdFromIntent(new Intent().putExtra("goodsId", "9")));
        assertEquals("0", GoodsDetailUtils.getGoodsIdFromIntent(new Intent()));
    }
}
