/*
 * Checks that a PointPageIndicator already shown in a live activity follows a KLViewPager attached
 * afterwards: moving the three-page pager to page 2 must mark the third dot as selected.
 */
package com.bradelor.banner.indicator;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.banner.KLViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointPageIndicatorTest {

    @Test
    public void aPagerAttachedWhileOnScreenMovesTheDots() {
        // setup() takes the activity through resume, so the indicator is on screen before the
        // pager is attached.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PointPageIndicator indicator = new PointPageIndicator(page);
        page.setContentView(indicator);
        KLViewPager pager = new KLViewPager(page);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Only getItemCount matters to this test; three items match the three dots.
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        indicator.attachToRecyclerView(pager);
        // Sets three dots starting at 0 after attaching, which is the order this test exercises.
        indicator.setInitalInfo(0, 3);
        pager.setCurrentItem(2);
        // Child index 2 is the third dot, which matches item 2.
        assertTrue(indicator.getChildAt(2).isSelected());
    }
}
