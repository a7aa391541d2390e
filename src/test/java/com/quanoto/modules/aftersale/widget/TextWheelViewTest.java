/*
 * Checks that TextWheelView's background draws its two divider lines around the middle row,
 * including when items arrive after the view was measured and laid out. The lines are captured by
 * drawing the background onto a Canvas subclass that records each line's starting y.
 */
package com.quanoto.modules.aftersale.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextWheelViewTest {

    private static List<Float> dividerRows(TextWheelView wheel) {
        final List<Float> rows = new ArrayList<Float>();
        // Only drawLine is overridden, so other drawing calls do nothing and just the line y
        // positions are collected, in call order.
        wheel.getBackground().draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                rows.add(startY);
            }
        });
        return rows;
    }

    @Test
    public void dividersFrameTheMiddleRowWhenItemsArriveAfterTheFirstDraw() {
        TextWheelView wheel = new TextWheelView(RuntimeEnvironment.getApplication());
        wheel.setLayoutParams(new FrameLayout.LayoutParams(300, 300));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 300, 300);
        // Before any items exist, both lines sit at y 0.
        assertEquals(Arrays.asList(0f, 0f), dividerRows(wheel));   // no rows yet

        wheel.setItems(Arrays.asList("Mon", "Tue", "Wed"));
        List<Float> rows = dividerRows(wheel);
        assertTrue(rows.get(0) > 0);
        // With row height h, the lines sit at h and 2h, so the second must equal twice the first
        // within 0.01.
        assertEquals(rows.get(0) * 2, rows.get(1), 0.01f);         // one row above, the middle row between
    }
}
