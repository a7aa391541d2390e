// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron).
// A plain stand-in: page data is kept as given; nothing is parsed from the server protocol
// and nothing is requested.
package com.alibaba.android.ultron.vfw.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {

    private ViewUtil() {
    }

    /** An empty full-width view of height 0, used where a component has no view. */
    public static View createZeroHeightView(Context context) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A solid drawable of the colour with the top and bottom corners rounded by the radii in pixels. */
    public static GradientDrawable getGradientDrawable(int color, float topRadius, float bottomRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        return drawable;
    }
}
