package com.quanoto.base.util.ext.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Margins of a view, in pixels (as MarginLayoutParams.setMargins takes them). A null view, or one
 * whose layout params carry no margins, is left unchanged.
 */
public final class ViewMarginUtils {

    private ViewMarginUtils() {
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // Reassigning the params requests a new layout.
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(left, top, right, bottom);
            view.setLayoutParams(layoutParams);
        }
    }
}
