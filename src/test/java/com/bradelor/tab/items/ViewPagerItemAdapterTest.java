/*
 * Checks that a ViewPagerItemAdapter built on a list with one item reports a count of 1. It also
 * checks that instantiateItem adds the inflated page to the container and returns that same view.
 */
package com.bradelor.tab.items;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewPagerItemAdapterTest {

    @Test
    public void aNewAdapterCountsAndInflatesItsPages() {
        ViewPagerItems items = ViewPagerItems.with(RuntimeEnvironment.getApplication()).items;
        // simple_list_item_1 is a platform layout, so inflating it needs no app resources.
        items.add(OpenFormTracker.of("a", android.R.layout.simple_list_item_1));
        ViewPagerItemAdapter adapter = new ViewPagerItemAdapter(items);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(1, adapter.getCount());
        // The returned object must be the container's first child, which shows the page was added
        // and not only inflated.
        assertEquals(adapter.instantiateItem(container, 0), container.getChildAt(0));
    }
}
