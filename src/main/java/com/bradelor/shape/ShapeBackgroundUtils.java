/*
 * Sets a ShapeDrawable2 built from the view's attributes as its background. The view's four
 * padding values are read before the swap and applied again afterwards.
 */
package com.bradelor.shape;

import android.util.AttributeSet;
import android.view.View;

public class ShapeBackgroundUtils {

    public static void applyBackground(final View view, AttributeSet attrs, int defStyle) {
        ShapeDrawable2 drawable2 = ShapeDrawable2.fromAttributes(view.getContext(), attrs, defStyle);
        // setBackground may reset the padding, so keep and restore it
        int[] paddings = new int[]{
                view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()
        };
        view.setBackground(drawable2);
        view.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
    }

}
