package com.taobao.taopai.container.edit.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Round-cornered solid backgrounds of the editor panels and buttons.
 */
public class DrawableBgUtils {

    /** All four corners rounded by the radius. */
    public static GradientDrawable getRoundRect(int radius, int color) {
        return getRoundRect(radius, radius, radius, radius, color);
    }

    /** Corners top-left, top-right, bottom-right, bottom-left, each by its own radius. */
    public static GradientDrawable getRoundRect(int topLeft, int topRight, int bottomRight, int bottomLeft, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    /** The round rect, darker while pressed. */
    public static Drawable getClickableRoundRectDrawable(int radius, int color) {
        StateListDrawable states = new StateListDrawable();
        int pressed = Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5,
                Color.blue(color) * 4 / 5);
        states.addState(new int[] {android.R.attr.state_pressed}, getRoundRect(radius, pressed));
        states.addState(new int[0], getRoundRect(radius, color));
        return states;
    }
}
