/*
 * Mutable size and behaviour settings for a dialog, with chained setters that return this. A new
 * instance starts as a square whose side is derived once from the screen width.
 */
package dialogconfig;

import app.util.DensityUtils;

public class DialogSizeConfig {

    public static final int defaultWidth;

    static {
        // Computed once at class load: screen width minus a scaled 40, times 3, then divided by 10
        // in integer math. Example: a 1080 width with scaleInt(40) returning 120 gives 960 * 3 /
        // 10 = 288.
        defaultWidth = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(40)) * 3 / 10;
    }

    public boolean cancelable;
    public int width;
    public int height;
    public int gravity;
    public int textSize;
    public int style;
    public boolean dimBackground;
    public boolean shadow;
    public boolean titleVisible;

    /**
     * The booleans start false and gravity starts at 0 until set.
     */
    public DialogSizeConfig() {
        width = defaultWidth;
        height = defaultWidth;
        textSize = 14;
        style = 1;
    }

    public DialogSizeConfig setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public DialogSizeConfig setHeight(int height) {
        this.height = height;
        return this;
    }

    public DialogSizeConfig setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogSizeConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public DialogSizeConfig setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    public DialogSizeConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
}
