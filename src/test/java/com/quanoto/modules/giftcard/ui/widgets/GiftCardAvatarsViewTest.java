/*
 * Checks that GiftCardAvatarsView rebuilds its children on each setData instead of adding to them,
 * as happens when a list row is reused. Each URL yields two child views.
 */
package com.quanoto.modules.giftcard.ui.widgets;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The avatar row of a gift card in the card list: a ring and an avatar per giver, at most three. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardAvatarsViewTest {

    @Test
    public void aRecycledRowShowsOnlyTheAvatarsOfItsNewCard() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftCardAvatarsView avatars = new GiftCardAvatarsView(activity);
        avatars.setData(Arrays.asList("https://img.quanoto.com/a.png", "https://img.quanoto.com/b.png", "https://img.quanoto.com/c.png"));
        // Three URLs, two children each, give 6.
        assertEquals(6, avatars.getChildCount());

        avatars.setData(Collections.singletonList("https://img.quanoto.com/d.png"));
        // The six earlier children are gone; only the two for the new URL remain.
        assertEquals(2, avatars.getChildCount());

        avatars.setData(Collections.emptyList());
        // An empty list leaves no children at all.
        assertEquals(0, avatars.getChildCount());
    }
}
