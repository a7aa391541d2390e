/*
 * Robolectric tests for the slice video screen: each builds an intent, opens SliceVideoActivity
 * through SeedingPagesTest.open and inspects the page's fields and its fragment. The first test
 * passes a data URI whose id query parameter is the room, checks that the room and extras reach
 * the fragment arguments, then waits for the failed detail load to settle. The second gives no URI
 * and expects the page to close before any load.
 */
package com.quanoto.modules.seeding.live.slicevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.seeding.SeedingPagesTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The slice video page, opened from an intent that carries its room in the data URI. */
@RunWith(RobolectricTestRunner.class)
public class SliceVideoPageTest {

    @Before
    public void setUp() {
        // Runs before each test, so every page opens after this init.
        AppInitializer.init();
    }

    @Test
    public void pageOpensForItsRoomAndShowsTheNoNetworkViewAfterTheFailedLoad() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.shop.example/live/slice.html?id=4711"))
                .setClass(RuntimeEnvironment.getApplication(), SliceVideoActivity.class)
                .putExtra("categoryId", "7")
                .putExtra("source", "channel");
        SliceVideoActivity page = SeedingPagesTest.open(SliceVideoActivity.class, intent);
        assertEquals("4711", page.mRoomId);
        SliceVideoFragment fragment = page.mSliceVideoFragment;
        assertSame(fragment, page.getSupportFragmentManager().findFragmentByTag("slicevideo"));
        assertEquals("4711", fragment.getArguments().getString("roomId"));
        // The extra is put as the string "7" but read back as the int 7, so the page converts it
        // while building the fragment arguments.
        assertEquals(7, fragment.getArguments().getInt("categoryId"));
        assertEquals("channel", fragment.getArguments().getString("source"));

        // The detail request has nowhere to go: the load fails and the page shows its no-network view.
        SeedingPagesTest.waitUntil(() -> fragment.mLoadingView != null);
        // 1 is the state after this failed load; the second test shows 0 when no load ran.
        assertEquals(1, page.mLoadState);
        assertNull(page.mSliceVideoDetailData);
        assertNotNull(fragment.mLoadingView.getParent());
        assertEquals(View.VISIBLE, fragment.mLoadingView.getNoNetworkLayout().getVisibility());
    }

    @Test
    public void pageWithoutARoomInItsUriClosesBeforeLoading() {
        // No data URI is set, so there is no room id; categoryId alone does not keep the page
        // open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SliceVideoActivity.class)
                .putExtra("categoryId", "7");
        SliceVideoActivity page = SeedingPagesTest.open(SliceVideoActivity.class, intent);
        assertTrue(page.isFinishing());
        assertNull(page.mSliceVideoFragment);
        assertEquals(0, page.mLoadState);
    }
}
