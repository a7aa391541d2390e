package com.quanoto.modules.personalcenter;

import android.os.Build;

import com.bradelor.title.TitleLayout;

import app.util.AppContextHolder;
import app.util.StatusBarUtils;

/**
 * Heights of the personal-centre header. The page draws under a transparent status bar (which
 * StatusBarUtils.makeStatusBarTransparent sets up from Android M), so the top inset is the status
 * bar height there and 0 before; the header is that inset plus the title bar.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * Space the page leaves for the status bar: its height from Android M, else 0.
     */
    public static int getTopInset() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StatusBarUtils.getStatusBarHeight(AppContextHolder.getAppContext());
        }
        return 0;
    }

    /**
     * Height of the title bar alone, without the status bar.
     */
    public static int getTitleBarHeight() {
        return TitleLayout.DEFAULT_HEIGHT;
    }

    /**
     * Top inset plus title bar: where the page content starts below the header.
     */
    public static int getHeaderOffset() {
        return getTopInset() + getTitleBarHeight();
    }
}
