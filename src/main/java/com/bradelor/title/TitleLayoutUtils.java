package com.bradelor.title;

import android.os.Build;

import com.bradelor.utils.DisplayUtils;

/**
 * Title bar heights as TitleLayout measures itself: DEFAULT_HEIGHT, plus the status bar when the
 * title is immersive (API 23 and up).
 */
public final class TitleLayoutUtils {

    private TitleLayoutUtils() {
    }

    public static int getDefaultHeight() {
        return TitleLayout.DEFAULT_HEIGHT;
    }

    public static int getHeight(TitleLayout titleLayout) {
        if (titleLayout != null && titleLayout.getTitleConfig() != null
                && titleLayout.getTitleConfig().immersive
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return TitleLayout.DEFAULT_HEIGHT + DisplayUtils.getStatusBarHeight(titleLayout.getContext());
        }
        return TitleLayout.DEFAULT_HEIGHT;
    }
}
