/*
 * Binds one SaveMoneyItemView first with a link and then with an empty one, as a reused row would
 * be bound, and checks that only the first binding lets a click open a page.
 */
package com.quanoto.modules.cart.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quanoto.modules.cart.model.SaveListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A row of the cart's save-money panel, bound as the panel binds it. */
@RunWith(RobolectricTestRunner.class)
public class SaveMoneyItemViewTest {

    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    @Test
    public void rowReboundWithoutALinkNoLongerOpensTheOldPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SaveMoneyItemView row = new SaveMoneyItemView(host);
        // The third constructor argument holds the link here; the second bind passes an empty
        // string in the same place.
        row.bindData(new SaveListItem("Full reduction", "", "https://m.quanoto.com/act/more.html", "-10", 10.0, "", 1), "cart", "1");
        row.performClick();
        // Reading the recorded intent removes it, so the null check below refers only to the click
        // after the rebind.
        assertNotNull(shadowOf(host).getNextStartedActivity());

        row.bindData(new SaveListItem("Member price", "", "", "-5", 5.0, "", 1), "cart", "1");
        row.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
