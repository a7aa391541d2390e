/*
 * Builds Android color resources for views: two ColorStateLists derived from one base color by
 * adding to or subtracting from its alpha byte, and linear GradientDrawables filled from a parsed
 * color string or a fallback array. The string helpers parse with Color.parseColor and return a
 * default on empty or unparseable input. Both drawable factories first resolve colors through
 * buildGradientColors, then give up unless at least two colors result.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

public class ColorDrawables {
    /**
     * Only the alpha byte is shifted; with base 0x00336699 the checked color is 0x30336699 and
     * disabled-checked 0x1F336699, while the two unchecked entries are fixed translucent black.
     */
    public static ColorStateList createTextColorList(int color) {

        int color_disabled_checked = color + 0x1F000000;
        int color_disabled = 0x10000000;
        int color_checked = color + 0x30000000;
        int color_unchecked = 0x20000000;

        int[] colors = new int[]{
                (color_disabled_checked),
                (color_disabled),
                (color_checked),
                (color_unchecked),
                (color_checked),
                (color_unchecked)
        };

        // ColorStateList picks the first spec that matches the view state, so the disabled specs
        // come first and the bare checked and unchecked specs come last as catch-alls; each index
        // pairs with the same index in colors.
        int[][] states = new int[6][];
        int i = 0;
        states[i++] = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};
        states[i++] = new int[]{-android.R.attr.state_enabled};
        states[i++] = new int[]{android.R.attr.state_checked, android.R.attr.state_pressed};
        states[i++] = new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed};
        states[i++] = new int[]{android.R.attr.state_checked};
        states[i++] = new int[]{-android.R.attr.state_checked};

        return new ColorStateList(states, colors);
    }

    public static ColorStateList createSelectorColorList(int color) {

        // Subtracting from the alpha byte means base 0xFF336699 gives normal 0x55336699 and
        // pressed 0x66336699, while checked is forced fully opaque by the OR.
        int color_normal = color - 0xAA000000;
        int color_normal_disable = 0xFFBABABA;
        int color_pressed = color - 0x99000000;
        int color_checked = color | 0xFF000000;
        int color_checked_disabled = 0xFFeeeeee;

        int[] colors = new int[]{
                (color_checked_disabled),
                (color_normal_disable),
                (color_pressed),
                (color_pressed),
                (color_checked),
                (color_normal)
        };

        int[][] states = new int[6][];
        int i = 0;
        states[i++] = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};
        states[i++] = new int[]{-android.R.attr.state_enabled};
        // Pressed is tested before the bare checked spec, so a pressed view shows the pressed
        // color whether or not it is checked; the disabled specs still win over both.
        states[i++] = new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked};
        states[i++] = new int[]{android.R.attr.state_pressed, android.R.attr.state_checked};
        states[i++] = new int[]{android.R.attr.state_checked};
        states[i++] = new int[]{-android.R.attr.state_checked};

        return new ColorStateList(states, colors);
    }

    public static int getColorRes(int colorResId) {
        return AppContextHolder.getAppContext().getResources().getColor(colorResId);
    }

    /**
     * Null or empty input skips parsing; any string Color.parseColor rejects is logged and also
     * yields defaultColor.
     */
    public static int parseColorOrDefault(String colorString, int defaultColor) {
        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        }
        int color = defaultColor;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public static int parseColorResOrDefault(String colorString, int defaultColorResId) {
        // The default resource is resolved even when colorString parses.
        return parseColorOrDefault(colorString, getColorRes(defaultColorResId));
    }

    /**
     * A parsed string becomes the pair {c, c}, giving a solid fill; null is returned when neither
     * the string nor defaultColors yields two colors. Only the first orientation in os is applied,
     * LEFT_RIGHT otherwise.
     */
    public static Drawable createGradientDrawable(String color, int[] defaultColors, float corner, GradientDrawable.Orientation... os) {
        int[] colors = buildGradientColors(color, defaultColors);
        if (colors == null || colors.length < 2) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        if (os != null && os.length > 0) {
            drawable.setOrientation(os[0]);
        }
        drawable.setCornerRadius(corner);
        return drawable;
    }

    public static Drawable createGradientDrawableRadii(String color, int[] defaultColors, float[] radii) {
        int[] colors = buildGradientColors(color, defaultColors);
        if (colors == null || colors.length < 2) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // GradientDrawable reads radii as one x/y pair per corner.
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * On empty or unparseable input the defaultColors array itself is returned, not a copy, so a
     * caller that changes the result changes that array.
     */
    public static int[] buildGradientColors(String color, int[] defaultColors) {
        if (TextUtils.isEmpty(color)) {
            return defaultColors;
        }
        int[] colors;
        try {
            int col = Color.parseColor(color);
            colors = new int[]{col, col};
        } catch (Exception e) {
            e.printStackTrace();
            colors = defaultColors;
        }
        return colors;
    }
}
