/*
 * Measures both IntelligenceLayout classes, the one in this package and the framework one, through
 * the same helper. Each gets the same padding and single child, and both must report identical
 * sizes. setUp points AppContextHolder at the test application before any layout is built.
 */
package com.quanoto.base.ui.layout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.AppContextHolder;

/** The one-row layouts measure to their padding plus, with no height given, their tallest child. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntelligenceLayoutTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.application = app;
        AppContextHolder.getApplication();
    }

    /**
     * Padding is 10 on each side and the child is 50 by 20.
     */
    private void assertMeasuredWithPadding(LinearLayout layout) {
        layout.setPadding(10, 10, 10, 10);
        layout.addView(new View(app), new LinearLayout.LayoutParams(50, 20));
        // The width is exact at 300, so the measured width must be 300 whatever the child is. The
        // height is UNSPECIFIED, so the layout chooses it: 10 top padding plus the 20 of the
        // tallest child plus 10 bottom padding gives 40.
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(40, layout.getMeasuredHeight());
    }

    @Test
    public void paddedRowInAnUnboundedHeightIsAsTallAsItsChild() {
        assertMeasuredWithPadding(new IntelligenceLayout(app));
    }

    @Test
    public void frameworkRowInAnUnboundedHeightIsAsTallAsItsChild() {
        assertMeasuredWithPadding(new com.quanoto.framework.ui.IntelligenceLayout(app));
    }
}
