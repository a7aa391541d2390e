package com.quanoto.modules.main.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bradelor.title.TitleLayout;
import com.quanoto.base.util.ColorUtils;

import app.util.StatusBarHelper;

/**
 * The home tab's title bar: its background takes the navigation colour sent by the server
 * (white when none is set) and fades in as the list scrolls away from a top banner; the status
 * bar text turns white while the title is see-through over the banner.
 */
public class TitleBarManager {

    public Activity activity;
    public TitleLayout titleLayout;
    /** A view laid behind the title's content that takes the colour instead of the title itself. */
    public View backgroundView;
    /** The server's navigation bar colour, "#RRGGBB"; null or unparsable means white. */
    public String navbarColor;
    public boolean resumed;

    private float mAlpha = 1.0F;
    private boolean mLightContent;

    public void init() {
        mAlpha = 1.0F;
        mLightContent = false;
        updateStyle(false);
    }

    private int getBarColor() {
        if (TextUtils.isEmpty(navbarColor)) {
            return Color.WHITE;
        }
        return ColorUtils.parseColor(navbarColor, Color.WHITE);
    }

    /**
     * Applies the colour with the current alpha. force re-applies the status bar style even
     * when the page is not in front.
     */
    public void updateStyle(boolean force) {
        View background = backgroundView != null ? backgroundView : titleLayout;
        if (background != null) {
            background.setBackgroundColor(ColorUtils.withAlpha(mAlpha, getBarColor()));
        }
        if (activity != null && (resumed || force)) {
            if (mLightContent) {
                StatusBarHelper.setDarkStatusBar(activity);
            } else {
                StatusBarHelper.setLightStatusBar(activity);
            }
        }
    }

    /**
     * @param alpha        title background alpha, 0 (see-through) to 1 (solid)
     * @param solid        the title is solid whatever alpha says (no banner under it)
     * @param lightContent the title lies over a banner: white status bar text and icons
     */
    public void setAlpha(float alpha, boolean solid, boolean lightContent) {
        float newAlpha = solid ? 1.0F : Math.max(0.0F, Math.min(1.0F, alpha));
        boolean newLight = !solid && lightContent;
        if (newAlpha == mAlpha && newLight == mLightContent) {
            return;
        }
        mAlpha = newAlpha;
        mLightContent = newLight;
        updateStyle(false);
    }
}
