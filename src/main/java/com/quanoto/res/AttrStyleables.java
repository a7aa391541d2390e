package com.quanoto.res;

/**
 * Attribute arrays (styleables) under the names this package's callers use; each one is the app's
 * R.styleable field of the same name, so the indices callers read follow the declare-styleable order.
 */
public final class AttrStyleables {

    private AttrStyleables() {
    }

    /** common.widgets.banner.Banner: 0 = auto scroll, 1 = interval, 2 = show indicator, 5 = indicator row
     *  (1 top, 2 bottom), 6 = indicator side (1 left, 2 centre, 3 right); 3 and 4 are not read. */
    public static final int[] Banner = com.quanoto.R.styleable.HomeTopBanner;

    /** 0 = minTextSize, 1 = precision, 2 = sizeToFit. */
    public static final int[] AutofitTextView = com.quanoto.R.styleable.AutofitTextView;

    /** 0 = evp_source, 8 = evp_playDrawable, 9 = evp_pauseDrawable, 10 = evp_hideControlsOnPlay,
     *  11 = evp_autoPlay, 12 = evp_disableControls. */
    public static final int[] EasyVideoPlayer = com.quanoto.R.styleable.EasyVideoPlayer;

    /** framework.ui.kaolawidget banners: 0 = auto loop, 1 = auto scroll, 2 = show indicator, 3 = interval (ms). */
    public static final int[] QuanotoBanner = com.quanoto.R.styleable.QuanotoBanner;
}
