package com.quanoto.modules.main.csection.holder;

import app.util.DensityUtils;

/**
 * Sizes of the guess-like section's cells: two cells a row, and the way a cell tells its holder
 * how to load a small icon (a flag: round or not, width and height in px).
 */
public class CSectionDimens {

    /** A goods picture's side: half the row, less the gaps (two cells a row). */
    public static final int goodsImageSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(24)) / 2;

    static final int ROUND = 1 << 30;

    /** round, then the width (bits 15-29) and height (bits 0-14) in px of sizes given in dp. */
    public static int iconFlag(boolean round, int widthDp, int heightDp) {
        return (round ? ROUND : 0) | ((DensityUtils.dpToPx(widthDp) & 0x7fff) << 15) | (DensityUtils.dpToPx(heightDp) & 0x7fff);
    }
}
