/*
 * Lays out a MaxWHeightLinearLayout holding one 300-pixel child inside a shown activity, then
 * checks that setMaxHeight called afterwards shrinks the panel that is already measured.
 */
package com.quanoto.modules.cart.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The capped panel of the cart's allowance pop-ups, on a shown screen. */
@RunWith(RobolectricTestRunner.class)
public class MaxWHeightLinearLayoutTest {

    @Test
    public void aNewMaxHeightCapsThePanelAlreadyShown() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaxWHeightLinearLayout panel = new MaxWHeightLinearLayout(host);
        panel.addView(new View(host), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        host.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling the main looper runs the pending layout pass, so getHeight reflects the 300-pixel
        // child.
        ShadowLooper.idleMainLooper();
        assertEquals(300, panel.getHeight());

        panel.setMaxHeight(200f);
        ShadowLooper.idleMainLooper();
        // 200 is below the child's 300, so after the next layout pass the cap, not the content,
        // sets the height.
        assertEquals(200, panel.getHeight());
    }
}
