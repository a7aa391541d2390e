/*
 * Checks through Robolectric what the PayLauncher service does when its launchPay method is called
 * with a one-goods model. When nothing intercepts, it must start NativeSubmitActivity with that
 * model. When the callback's shouldIntercept returns true, it must start nothing. setUp runs
 * AppInitializer.init before the service is looked up, builds a bare host activity, and builds the
 * LaunchPayModel that both tests share.
 */
package com.quanoto.modules.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.nativesubmitpage.NativeSubmitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import account.ServiceRegistry;
import app.pay.PayLauncher;

/** "Buy now" (SkuBuyLayerHelper) opens the order submit page through the PayLauncher service. */
@RunWith(RobolectricTestRunner.class)
public class NativeSubmitRouterTest {

    private Activity page;
    private LaunchPayModel model;

    @Before
    public void setUp() {
        AppInitializer.init();
        // A plain Activity is enough as the caller: its shadow records the intent that launchPay
        // starts, so no real page opens.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        GoodEntity goods = new GoodEntity();
        goods.setGoodsId("100");
        goods.setSkuId("100-1");
        model = new LaunchPayModel(Collections.singletonList(goods), 1);
    }

    @Test
    public void buyNowOpensSubmitPageWithTheGoods() {
        // The anonymous callback overrides nothing, and its defaults let the launch go ahead; 303
        // and null are passed through exactly as given.
        ServiceRegistry.getService(PayLauncher.class).launchPay(page, model, 303, null, new PayLauncher.PayCallback() { });

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NativeSubmitActivity.class.getName(), next.getComponent().getClassName());
        // The model travels back through the launchModel extra, so it must stay serializable; the
        // SKU check proves the same goods arrived.
        LaunchPayModel sent = (LaunchPayModel) next.getSerializableExtra("launchModel");
        assertEquals("100-1", sent.getGoods().get(0).getSkuId());
    }

    @Test
    public void interceptingCallerOpensNothing() {
        ServiceRegistry.getService(PayLauncher.class).launchPay(page, model, 303, null, new PayLauncher.PayCallback() {
            @Override
            public boolean shouldIntercept() {
                return true;
            }
        });

        // Once shouldIntercept answers true, no intent at all is started.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
