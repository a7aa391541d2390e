/*
 * Checks how LoopViewPagerAdapterWrapper maps its positions onto a wrapped adapter. For n real
 * pages it reports n + 2 positions, with a copy of the last page in front and a copy of the first
 * page at the end. With no pages it reports none and maps any position to 0. A recording adapter
 * captures the real position that each bind receives.
 */
package com.bradelor.banner.wrapper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopViewPagerAdapterWrapperTest {

    /** A banner of four pages that records which real page each bind asked for. */
    private static class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Real positions in the order they were bound, compared with the expected wrap-around
         * sequence.
         */
        final List<Integer> bound = new ArrayList<>();
        final int count;

        Pages(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder wraps a fresh plain View; the test makes one and reuses it for every
            // bind.
            return new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void loopShowsTheLastPageBeforeTheFirstAndTheFirstAfterTheLast() {
        Pages pages = new Pages(4);
        LoopViewPagerAdapterWrapper loop = new LoopViewPagerAdapterWrapper(pages);
        // 4 real pages plus the two wrap-around copies gives 6.
        assertEquals(6, loop.getItemCount());
        RecyclerView.ViewHolder holder = pages.onCreateViewHolder(null, 0);
        for (int i = 0; i < loop.getItemCount(); i++) {
            // Binding goes through the wrapper, so each wrapper position is translated before it
            // reaches Pages.
            loop.onBindViewHolder(holder, i);
        }
        // [a,b,c,d] is shown as [d,a,b,c,d,a].
        assertEquals(java.util.Arrays.asList(3, 0, 1, 2, 3, 0), pages.bound);
        // Real page 0 sits at wrapper position 1, just after the leading copy of the last page.
        assertEquals(1, loop.toOffsetPosition(0));
    }

    @Test
    public void anEmptyBannerMapsEveryPositionToZero() {
        LoopViewPagerAdapterWrapper loop = new LoopViewPagerAdapterWrapper(new Pages(0));
        // With a count of 0 there is no page to map to, so any position, here 5, is expected to
        // give 0 rather than throw.
        assertEquals(0, loop.toRealPosition(5));
        assertEquals(0, loop.getItemCount());
    }
}
