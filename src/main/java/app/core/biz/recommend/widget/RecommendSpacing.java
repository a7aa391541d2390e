package app.core.biz.recommend.widget;

import app.util.DensityUtils;

/**
 * Spacing of the two-column recommendation grids.
 */
public final class RecommendSpacing {
    private RecommendSpacing() {
    }

    /**
     * The outer gutter of a grid cell in px: 5dp, so two cells side by side keep 10dp from the
     * screen edges.
     */
    public static int getGutter() {
        return DensityUtils.dpToPx(5);
    }
}
