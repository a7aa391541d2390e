package shared.app.base.util;

import android.graphics.drawable.GradientDrawable;

/** Plain shapes for views' backgrounds. */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * A rectangle filled with color, with a border of strokeWidth px in strokeColor, and the four
     * corner radii top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable createShapeDrawable(int color, int strokeWidth, int strokeColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        if (radii != null && radii.length >= 4) {
            drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
        }
        return drawable;
    }
}
