package com.quanoto.base.ui.title;

import app.util.DensityUtils;

/**
 * Sizes shared by the title bars.
 */
public final class TitleBarHelper {
    /** Height of a title bar, below the status bar. */
    public static final int DEFAULT_HEIGHT = DensityUtils.dpToPx(54);

    private TitleBarHelper() {
    }
}
