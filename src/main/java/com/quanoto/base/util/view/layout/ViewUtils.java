package com.quanoto.base.util.view.layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Margins of a view, in pixels (as MarginLayoutParams takes them). A null view, or one whose
 * layout params carry no margins, is left unchanged.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    /** Left and right margins only; the top and bottom ones stay. */
    public static void setHorizontalMargins(View view, int left, int right) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.leftMargin = left;
            params.rightMargin = right;
            view.setLayoutParams(params);
        }
    }

    private static ViewGroup.MarginLayoutParams marginParams(View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }
}
