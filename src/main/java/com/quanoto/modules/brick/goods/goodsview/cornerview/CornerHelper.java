package com.quanoto.modules.brick.goods.goodsview.cornerview;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * Rounded-corner state of a CornerRelativeLayout: radii holds x/y pairs for top-left, top-right,
 * bottom-left and bottom-right; clipPath is the rounded outline of rectF.
 */
public class CornerHelper {
    public final float[] radii = new float[8];
    public RectF rectF;
    public Path clipPath;
    public Region region;
    public Paint mPaint;
    public boolean clipBackground;

    /** Rebuilds clipPath (and region) from the view's size and the current radii. */
    public void updatePath(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        rectF.set(0.0F, 0.0F, width, height);
        // Path.addRoundRect takes the radii as top-left, top-right, bottom-right, bottom-left pairs.
        float[] pathRadii = {radii[0], radii[1], radii[2], radii[3], radii[6], radii[7], radii[4], radii[5]};
        clipPath.reset();
        clipPath.addRoundRect(rectF, pathRadii, Path.Direction.CW);
        region.setPath(clipPath, new Region(0, 0, width, height));
    }
}
