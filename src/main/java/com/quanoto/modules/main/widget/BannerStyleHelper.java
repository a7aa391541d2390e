package com.quanoto.modules.main.widget;

import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;

import app.util.DensityUtils;

/**
 * The separator line above a home module, styled from the module's display position and style type
 * (the rule HomeAlbumWidget and BrandRecommendView apply inline).
 */
public final class BannerStyleHelper {

    private BannerStyleHelper() {
    }

    /**
     * At display position 1, unless the style type is 3, the separator is a 10dp full-width block;
     * everywhere else it is a 1px line inset 10dp on each side. Both make it visible. A separator
     * without margin layout params is left as it is.
     */
    public static void updateSeparator(View separator, int showLocation, int styleType) {
        if (separator == null || !(separator.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) separator.getLayoutParams();
        separator.setVisibility(View.VISIBLE);
        if (1 == showLocation && 3 != styleType) {
            layoutParams.height = DensityUtils.dpToPx(10);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            separator.setBackgroundResource(R.color.k5);
        } else {
            layoutParams.height = 1;
            layoutParams.leftMargin = DensityUtils.dpToPx(10);
            layoutParams.rightMargin = DensityUtils.dpToPx(10);
            separator.setBackgroundResource(R.color.nj);
        }
        separator.setLayoutParams(layoutParams);
    }
}
