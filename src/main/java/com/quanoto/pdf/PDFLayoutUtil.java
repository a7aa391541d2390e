/*
 * Static helpers for sizing and placing child views and for centering text drawn with a Paint.
 * Call measureExactly before layoutAt, because layoutAt sizes the child from its measured width
 * and height. Each helper ignores a null view or paint.
 */
package com.quanoto.pdf;

import android.graphics.Paint;
import android.view.View;

public class PDFLayoutUtil {
    public static void measureExactly(View child, int width, int height) {
        if (child == null) {
            return;
        }
        child.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );
    }

    public static void layoutAt(View child, int left, int top) {
        if (child == null) {
            return;
        }
        child.layout(
                left,
                top,
                left + child.getMeasuredWidth(),
                top + child.getMeasuredHeight()
        );
    }

    /**
     * Returns the baseline y that centers the font's top-to-bottom box in expectedHeight; top is
     * negative. Example: height 24, top -12 and bottom 3 give (24-15)/2+12 = 16.5, which is
     * truncated to 16.
     */
    public static int verticalCenterOffset(int expectedHeight, Paint paint) {
        if (paint == null) {
            return 0;
        }
        int offset = (int) ((expectedHeight - (paint.getFontMetrics().bottom - paint.getFontMetrics().top)) / 2
                - paint.getFontMetrics().top);
        return offset;
    }

    public static int horizontalCenterOffset(int expectedWidth, Paint paint, String content) {
        if (paint == null) {
            return 0;
        }
        // Returns the left x that centers the text: a box of 64 and text of 30 give 17, and text
        // wider than the box gives a negative value.
        return (int) ((expectedWidth - paint.measureText(content)) / 2);
    }
}
