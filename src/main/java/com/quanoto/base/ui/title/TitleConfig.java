/*
 * Plain data holder with public mutable fields and no logic of its own. Field initializers supply
 * the defaults, and these stay in force until attribute values are assigned over them.
 */
package com.quanoto.base.ui.title;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import app.util.DensityUtils;

/**
 * Settings of a {@link TitleLayout}, read from its XML attributes: which elements it shows
 * (elementFlags, the tags of TitleLayout), their texts, colours, sizes (px), icons and layouts.
 */
public class TitleConfig {
    /**
     * Holds the shown elements as bits, combined from the element tags of TitleLayout.
     */
    public int elementFlags;
    public boolean immersive;
    /**
     * These two default to true, so they stay on unless an attribute turns them off.
     */
    public boolean showBottomLine = true;
    public boolean centerAutoPadding = true;
    public boolean centerAbsolutely;

    public String titleText;
    public ColorStateList titleTextColor;
    /**
     * The default pixel sizes are computed by DensityUtils.dpToPx once for each instance, when it
     * is created.
     */
    public int titleTextSize = DensityUtils.dpToPx(17);
    public int centerViewGroup;
    public int tabLayout;

    public String searchText;
    public String searchHint;
    public ColorStateList searchTextColor;
    public ColorStateList searchHintColor;
    public int searchTextSize = DensityUtils.dpToPx(14);
    public Drawable searchBackground;
    /**
     * The search field is editable by default.
     */
    public boolean searchEditable = true;
    public Drawable searchBarHintIcon;
    public Drawable searchBarClearIcon;

    public Drawable backIcon;
    public Drawable closeIcon;
    public String leftText;
    public ColorStateList leftTextColor;
    public int leftTextSize = DensityUtils.dpToPx(14);
    public int leftViewGroup;

    public Drawable messageIcon;
    public Drawable shareIcon;
    public Drawable settingIcon;
    public Drawable altSettingIcon;
    public Drawable searchIcon;
    public Drawable scanIcon;
    public Drawable menuIcon;
    public Drawable deleteIcon;
    public Drawable rightImage;
    public Drawable rightCheckIcon;
    public String rightText;
    public ColorStateList rightTextColor;
    public int rightTextSize = DensityUtils.dpToPx(14);
    public int rightViewGroup;
}
