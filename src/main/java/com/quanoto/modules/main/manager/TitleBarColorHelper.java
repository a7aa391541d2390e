package com.quanoto.modules.main.manager;

import android.app.Activity;
import android.graphics.Color;

import com.bradelor.title.TitleLayout;

import app.util.StatusBarHelper;

/**
 * The colour of a home title bar: a colour given by the server (any value but -1) fills the title
 * with light status bar text over it; -1 keeps the white title with dark text.
 */
public class TitleBarColorHelper {

    public static void applyColor(Activity activity, TitleLayout titleLayout, int color) {
        boolean custom = color != -1;
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(custom ? color : Color.WHITE);
        }
        if (activity != null) {
            if (custom) {
                StatusBarHelper.setDarkStatusBar(activity);
            } else {
                StatusBarHelper.setLightStatusBar(activity);
            }
        }
    }
}
