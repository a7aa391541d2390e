package com.quanoto.modules.main.manager;

import app.util.DensityUtils;

/**
 * Spacing and timing shared by the staggered recommendation grids (home feed and cart): the outer
 * side margin of a card, the time of the last long press that opened the "similar" mask, and the
 * time of the last drag of the list.
 */
public final class CartSpacingHelper {

    /** Outer side margin of a card in a two-column grid, in dp. */
    private static final int ITEM_MARGIN_DP = 8;

    private static volatile long sTimestamp;
    private static volatile long sLastScrollTime;

    private CartSpacingHelper() {
    }

    public static int getItemMargin() {
        return DensityUtils.dpToPx(ITEM_MARGIN_DP);
    }

    public static void saveTimestamp(long timestamp) {
        sTimestamp = timestamp;
    }

    public static long getTimestamp() {
        return sTimestamp;
    }

    public static void setLastScrollTime(long time) {
        sLastScrollTime = time;
    }

    public static long getLastScrollTime() {
        return sLastScrollTime;
    }
}
