/*
 * Checks that NLinePageIndicator measures a new width when setTotalPage is called after it has
 * already been measured and laid out.
 */
package com.bradelor.indicator;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLinePageIndicatorTest {

    @Test
    public void aPageCountSetAfterLayoutResizesTheBar() {
        NLinePageIndicator indicator = new NLinePageIndicator(RuntimeEnvironment.getApplication());
        indicator.setLineWidth(10f);
        indicator.setGapWidth(4f);
        // UNSPECIFIED with size 0 lets the view choose its own width from its lines and gaps.
        int wrap = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        indicator.measure(wrap, wrap);
        indicator.layout(0, 0, indicator.getMeasuredWidth(), indicator.getMeasuredHeight());
        indicator.setTotalPage(3);
        indicator.measure(wrap, wrap);
        // Three 10-pixel lines and two 4-pixel gaps give 30 + 8 = 38.
        assertEquals(38, indicator.getMeasuredWidth());
    }
}
