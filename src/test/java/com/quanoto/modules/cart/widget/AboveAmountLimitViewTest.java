/*
 * Binds one AboveAmountLimitView twice, first with a link in the last field and then with none. A
 * click after the second bind must start no activity, and the tag view must lose its end drawable.
 * The banner runs on a Robolectric activity whose shadow records the intents it starts.
 */
package com.quanoto.modules.cart.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.cart.model.AppGoodsAboveAmountLimitDescription;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart's above-amount-limit banner (AboveAmountLimitView.setData), bound more than once. */
@RunWith(RobolectricTestRunner.class)
public class AboveAmountLimitViewTest {

    private Activity page;

    @Before
    public void setUp() {
        AppInitializer.init();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void bannerWithoutLinkNoLongerOpensTheEarlierLink() {
        AboveAmountLimitView banner = new AboveAmountLimitView(page);
        banner.setData(new AppGoodsAboveAmountLimitDescription("超过2万", "查看", null, "https://m.quanoto.com/limit.html"));
        banner.performClick();
        // getNextStartedActivity also removes the recorded intent, so the later null check sees
        // only what the second click starts.
        assertNotNull(shadowOf(page).getNextStartedActivity());

        banner.setData(new AppGoodsAboveAmountLimitDescription("超过2万", "查看", null, null));
        banner.performClick();

        assertNull(shadowOf(page).getNextStartedActivity());
        // Index 2 of getCompoundDrawables is the end-side drawable, which must be cleared with the
        // link.
        assertNull(banner.mTag.getCompoundDrawables()[2]);
    }
}
