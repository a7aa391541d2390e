package com.quanoto.base.util.ext.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows or hides a view (GONE) and inflates a layout into a group. A null view is left alone.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void show(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /** Inflates the layout with the group as its parent, attached to it; returns the group. */
    public static View inflate(ViewGroup parent, int layoutId) {
        return View.inflate(parent.getContext(), layoutId, parent);
    }
}
