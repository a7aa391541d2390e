package com.quanoto.modules.cart;

import android.view.View;
import android.view.ViewGroup;

import app.util.DensityUtils;

/**
 * Layout tweaks for the cart page's floating views (back-to-top button, red packet), which move up
 * when a bottom bar or bottom tip shows.
 */
public final class ViewLayoutUtils {

    private ViewLayoutUtils() {
    }

    /**
     * Sets the view's bottom margin to the given dp value. Views without margin layout params, and
     * null views, are left alone.
     */
    public static void setBottomMargin(View view, int dp) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int px = DensityUtils.dpToPx(dp);
        if (params.bottomMargin != px) {
            params.bottomMargin = px;
            view.setLayoutParams(params);
        }
    }
}
