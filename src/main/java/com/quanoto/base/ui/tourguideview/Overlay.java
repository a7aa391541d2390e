/*
 * Holds the settings of an overlay layer: whether it is on, its colour, and its shape from Style.
 * The fields are public and are set directly or through the constructors.
 */
package com.quanoto.base.ui.tourguideview;

import android.graphics.Color;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 漫游时的覆盖层效果
 *
 */
public class Overlay {
    public enum Style {
        Circle, Rectangle, Oval
    }

    static {
        ReportUtil.addClassCallTime(2109632990);
    }

    /**
     * 覆盖层颜色及透明度
     */
    public int overlayColor;
    /**
     * 开启或关闭遮罩效果
     */
    public boolean enabled;

    /**
     * 覆盖层的样式
     */
    public Style style;

    public Overlay(boolean enabled, int color, Style style) {
        this.enabled = enabled;
        this.overlayColor = color;
        this.style = style;
    }

    /**
     * Defaults to an enabled circle overlay in a preset colour.
     */
    public Overlay() {
        this(true, Color.parseColor("#B2000000"), Style.Circle);
    }
}
