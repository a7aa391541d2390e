/*
 * Serializable style settings for the tab bar: tab colors, background color and a flag named
 * isDisableDesc.
 */
package com.quanoto.modules.main.csection.container.model;

import android.content.res.ColorStateList;

import java.io.Serializable;

public class RecFeedTabWidgetParam implements Serializable {
    private static final long serialVersionUID = -3726512100477634210L;
    public int tabColor;
    public ColorStateList tabColorList;
    public int backgroundColor;
    public boolean isDisableDesc;
}
