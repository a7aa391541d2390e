/*
 * Paints rounded-corner decoration onto a view's canvas: a background, corner wedges filled with a
 * colour or erased from an offscreen layer, a stroke, and fading inset shadow rings. The
 * constructor always builds the helper. It reads styled attributes only when fill colour, shadow
 * colour or clipOutFill has a value; otherwise every style field stays 0 and nothing is drawn.
 * init allocates corner paths for positive radii, and buildCorners depends on that. With
 * clipOutFill, drawBackground must precede drawShape on the same canvas, since drawShape restores
 * the layer drawBackground opens.
 */
package com.bradelor.shape;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.R;

import java.util.ArrayList;
import java.util.List;

import com.bradelor.utils.DisplayUtils;

public class RoundRectShapeLegacyHelper {
    /**
     * Result of DisplayUtils.dpToPx(1f). It is the shadow ring stroke width, and half of it,
     * truncated, is the step between rings.
     */
    public final static int ONE_DP = DisplayUtils.dpToPx(1f);
    /**
     * init sets this to the shared radius when it is 0 and all four corners match.
     */
    public int cornerRadius;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    /**
     * Per-corner x and y radii in top-left, top-right, bottom-right, bottom-left order for
     * Path.addRoundRect. It is null unless a shadow, background or stroke is set.
     */
    public float[] radii;
    /**
     * drawBackground turns this to opaque white when clipOutFill is on.
     */
    public int fillColor;
    public int strokeColor, strokeWidth;
    public int backgroundColor;
    public int shadowColor;
    /**
     * Fractions that default to 1 and 0. init turns them into 0..255 integers.
     */
    public float shadowStartAlpha;
    public float shadowEndAlpha;
    /**
     * Channels of shadowColor, so each ring can rebuild the colour with its own alpha.
     */
    public int shadowRed;
    public int shadowGreen;
    public int shadowBlue;
    public int shadowAlphaStart;
    public int shadowAlphaEnd;
    public int shadowAlphaRange;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    /**
     * Largest side inset. A value of 0 means drawShadow draws no rings.
     */
    public int maxInset; // 受insetXXX影响
    public boolean clipOutFill;

    /**
     * Filled by buildCorners with the wedges of corners whose radius is above 0.
     */
    public List<Path> cornerPaths;
    public Path topLeftPath, topRightPath, bottomLeftPath, bottomRightPath;
    public int width;
    public int height;
    /**
     * Allocated only when a shadow colour is set.
     */
    public Path clipPath;
    public Path outlinePath;
    public Paint paint;
    /**
     * Scratch rect written by getInsetRect, getClipPath and drawShadow.
     */
    public RectF tempRect;
    public RectF rect;

    /**
     * Index 21 is the fill colour, 32 the shadow colour and 17 clipOutFill, as readAttributes
     * reads them. A stroke or background alone leaves the helper with all style fields at zero.
     */
    public RoundRectShapeLegacyHelper(View view, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            init(view, null);
        } else {
            int[] attrsArray = new int[]{
                    R.attr.in,
                    R.attr.io,
                    R.attr.ip,
                    R.attr.iq,
                    R.attr.ir,
                    R.attr.r0,
                    R.attr.r1,
                    R.attr.r2,
                    R.attr.r3,
                    R.attr.r4,
                    R.attr.r5,
                    R.attr.r6,
                    R.attr.r7,
                    R.attr.r8,
                    R.attr.t8,
                    R.attr.t9,
                    R.attr.t_,
                    R.attr.tf,
                    R.attr.tm,
                    R.attr.zv,
                    R.attr.zw,
                    R.attr.zx,
                    R.attr.zy,
                    R.attr.zz,
                    R.attr.a00,
                    R.attr.a01,
                    R.attr.a02,
                    R.attr.a03,
                    R.attr.a04,
                    R.attr.a05,
                    R.attr.a_d,
                    R.attr.a_e,
                    R.attr.a_f,
                    R.attr.aar,
                    R.attr.ae1,
                    R.attr.ae2,
                    R.attr.ae3,
                    R.attr.ae4
            };
            // Indexes below and in readAttributes are positions in this array.
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, attrsArray, defStyle, 0);
            if (a.hasValue(21) || a.hasValue(32) || a.hasValue(17)) {
                // readAttributes recycles the array inside init.
                init(view, a);
            } else {
                // Recycled here since nothing reads it.
                a.recycle();
                init(view, null);
            }
        }
    }

    /**
     * With clipOutFill, opens a layer that drawShape restores. The background is inset by the full
     * strokeWidth: inset 4 and stroke 2 put its edge at x=6, the stroke's inner edge.
     */
    public void drawBackground(Canvas canvas) {
        if (clipOutFill) {
            // 离屏图层, 角在 drawShape 中用 DST_OUT 抠掉后再 restore
            canvas.saveLayer(0f, 0f,
                    width, height, null, Canvas.ALL_SAVE_FLAG);
            // An opaque source makes DST_OUT erase the wedges fully. This replaces any fill colour
            // read from attributes.
            fillColor = 0xFFFFFFFF;
        }

        if (backgroundColor != 0) {
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            outlinePath.rewind();
            // Depends on outlinePath and radii, which init creates when backgroundColor is
            // non-zero.
            outlinePath.addRoundRect(getInsetRect(strokeWidth), radii, Path.Direction.CCW);
            canvas.drawPath(outlinePath, paint);
        }
    }

    public void drawShape(Canvas canvas) {
        paint.setAntiAlias(true);
        // The filter applies anti-aliasing and bitmap filtering to every paint on this canvas and
        // stays set after the method returns.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (fillColor != 0) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);

            if (!DisplayUtils.isEmpty(cornerPaths)) {
                if (clipOutFill) {
                    // In the clipOutFill layer this mode erases the wedge areas.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                }
                for (Path path : cornerPaths) {
                    canvas.drawPath(path, paint);
                }
            }
            if (clipOutFill) {
                // Ends the layer and clears the mode, so the stroke and shadow draw normally.
                canvas.restore();
                paint.setXfermode(null);
            }
        }

        if (strokeColor != 0 && strokeWidth > 0) {
            paint.setAntiAlias(true);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);

            // The uniform branch runs only when every corner equals a non-zero cornerRadius.
            if (cornerRadius != 0 && topLeftRadius == cornerRadius && topRightRadius == cornerRadius
                    && bottomLeftRadius == cornerRadius && bottomRightRadius == cornerRadius) {
                // 统一圆角
                canvas.drawRoundRect(getInsetRect((this.strokeWidth + 1) / 2), cornerRadius, cornerRadius, paint);
            } else {
                // 4个不同弧度的方式
                outlinePath.rewind();
                // Offsetting by half the stroke width, rounded up, keeps the centred stroke inside
                // the inset rect: width 3 gives 2, so it spans 0.5 to 3.5 px inward.
                outlinePath.addRoundRect(getInsetRect((this.strokeWidth + 1) / 2), radii, Path.Direction.CCW);
                canvas.drawPath(outlinePath, paint);
            }
        }

        drawShadow(canvas);
    }

    /**
     * Draws 1-step rings between the view's edge and the rounded inset area, with alpha fading
     * from the start value at maxInset toward the end value. The clip stays on the canvas
     * afterwards.
     */
    public final void drawShadow(Canvas canvas) {
        if (shadowColor == 0) {
            return;
        }

        // The rect and the rounded rect wind in opposite directions, so the rounded area becomes a
        // hole under winding fill.
        canvas.clipPath(getClipPath());

        paint.setStrokeWidth(ONE_DP);
        paint.setStyle(Paint.Style.STROKE);

        final int maxInset = this.maxInset;
        int inset = maxInset;

        // Rings from the outer inset inwards, alpha fading from start to end
        while (inset > 0) {
            // With start 255, end 0, maxInset 10 and inset 5, alpha is 0 + 255 * 5 / 10 = 127. The
            // loop only runs with maxInset above 0, so there is no division by zero.
            paint.setColor(Color.argb(
                    shadowAlphaEnd + shadowAlphaRange * inset / maxInset,
                    shadowRed, shadowGreen, shadowBlue));
            tempRect.set(inset, inset, width - inset, height - inset);
            // Uses the single cornerRadius for every ring.
            canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, paint);
            // With ONE_DP 1, inset 10 becomes 9 (9.5 truncated), so the next ring sits closer to
            // the edges.
            inset = (int) (inset - ONE_DP * .5f);
        }
    }

    /**
     * Returns the shared tempRect, which the next call that writes tempRect overwrites.
     */
    public final RectF getInsetRect(int strokeWidth) {
        tempRect.set(insetLeft + strokeWidth, insetTop + strokeWidth,
                width - insetRight - strokeWidth, height - insetBottom - strokeWidth);

        return tempRect;
    }

    /**
     * Needs the clipPath that init creates only when a shadow colour is set.
     */
    public final Path getClipPath() {
        clipPath.rewind();
        clipPath.addRect(0, 0, width, height, Path.Direction.CW);
        tempRect.set(insetLeft, insetTop, width - insetRight, height - insetBottom);
        clipPath.addRoundRect(tempRect, radii, Path.Direction.CCW);
        return clipPath;
    }

    /**
     * Attributes come first because the allocations depend on them.
     */
    public void init(View view, TypedArray a) {
        if (a != null) {
            readAttributes(a);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaths = new ArrayList<Path>();
        rect = new RectF();

        // buildCorners reuses these without creating them, so a corner's Path exists only if its
        // radius was positive here.
        if (topLeftRadius > 0) {
            topLeftPath = new Path();
        }
        if (topRightRadius > 0) {
            topRightPath = new Path();
        }
        if (bottomLeftRadius > 0) {
            bottomLeftPath = new Path();
        }
        if (bottomRightRadius > 0) {
            bottomRightPath = new Path();
        }
        if (shadowColor != 0) {
            shadowRed = Color.red(shadowColor);
            shadowGreen = Color.green(shadowColor);
            shadowBlue = Color.blue(shadowColor);
            // A fraction of 0.5 becomes 127 after truncation.
            shadowAlphaStart = (int) (shadowStartAlpha * 255);
            shadowAlphaEnd = (int) (shadowEndAlpha * 255);
            shadowAlphaRange = shadowAlphaStart - shadowAlphaEnd;

            clipPath = new Path();
            outlinePath = new Path();
            tempRect = new RectF();

            radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius,
                    bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        }
        // Covers a background or stroke without a shadow. radii is filled from the corner values
        // as they stand here.
        if (radii == null && (backgroundColor != 0 || (strokeColor != 0 && strokeWidth > 0))) {
            outlinePath = new Path();
            tempRect = new RectF();

            radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius,
                    bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        }

        // Equal radii fold into cornerRadius so the stroke takes the uniform branch. All zero
        // leaves it 0.
        if (cornerRadius == 0 && topLeftRadius == topRightRadius
                && topLeftRadius == bottomRightRadius && topLeftRadius == bottomLeftRadius) {
            cornerRadius = topLeftRadius;
        }
    }

    /**
     * Corner radii default to cornerRadius and side insets to the shared inset. The array is
     * recycled at the end.
     */
    public final void readAttributes(TypedArray a) {
        cornerRadius = a.getDimensionPixelSize(27, 0);
        topLeftRadius = a.getDimensionPixelSize(28, cornerRadius);
        topRightRadius = a.getDimensionPixelSize(29, cornerRadius);
        bottomRightRadius = a.getDimensionPixelSize(20, cornerRadius);
        bottomLeftRadius = a.getDimensionPixelSize(19, cornerRadius);

        backgroundColor = a.getColor(14, 0);
        strokeColor = a.getColor(15, 0);
        strokeWidth = a.getDimensionPixelSize(16, 0);

        fillColor = a.getColor(21, 0);

        shadowColor = a.getColor(32, 0);
        shadowStartAlpha = a.getFloat(30, 1f);
        shadowEndAlpha = a.getFloat(31, 0f);

        int inset = a.getDimensionPixelSize(22, 0);
        insetLeft = a.getDimensionPixelSize(24, inset);
        insetTop = a.getDimensionPixelSize(26, inset);
        insetRight = a.getDimensionPixelSize(25, inset);
        insetBottom = a.getDimensionPixelSize(23, inset);
        // Insets of 2, 6, 4 and 0 give 6.
        maxInset = Math.max(Math.max(insetLeft, insetTop), Math.max(insetRight, insetBottom));

        clipOutFill = a.getBoolean(17, false);

        a.recycle();
    }

    /**
     * Wedges depend on width and height, so this must run after each size change and before
     * drawShape.
     */
    public void setSize(int width, int height, int oldWidth, int oldHeight) {
        this.width = width;
        this.height = height;
        buildCorners();
    }

    /**
     * Each wedge goes from a point one pixel beyond the inset corner to a quarter arc with
     * bounding side 2 * (radius + strokeWidth), and fills the area between the corner and the arc.
     * Radii are fixed once init has run, so the Paths allocated there always exist for the corners
     * handled here.
     */
    public final void buildCorners() {
        cornerPaths.clear();

        if (topLeftRadius > 0) {
            topLeftPath.rewind();
            topLeftPath.moveTo(insetLeft - 1, insetTop - 1);
            rect.set(insetLeft, insetTop, insetLeft + (topLeftRadius + strokeWidth) * 2,
                    insetTop + (topLeftRadius + strokeWidth) * 2);
            topLeftPath.arcTo(rect, 270, -90);

            cornerPaths.add(topLeftPath);
        }
        if (topRightRadius > 0) {
            topRightPath.rewind();
            topRightPath.moveTo(width - insetRight + 1, insetTop - 1);
            rect.set(width - (topRightRadius + strokeWidth) * 2 - insetRight, insetTop,
                    width - insetRight, insetTop + (topRightRadius + strokeWidth) * 2);
            // From the right side (0) back to the top (270).
            topRightPath.arcTo(rect, 0, -90);

            cornerPaths.add(topRightPath);
        }
        if (bottomRightRadius > 0) {
            bottomRightPath.rewind();
            bottomRightPath.moveTo(width - insetRight + 1, height - insetBottom + 1);
            rect.set(width - (bottomRightRadius + strokeWidth) * 2 - insetRight,
                    height - (bottomRightRadius + strokeWidth) * 2 - insetBottom, width - insetRight, height - insetBottom);
            // From the right side forward to the bottom.
            bottomRightPath.arcTo(rect, 0, 90);

            cornerPaths.add(bottomRightPath);
        }
        if (bottomLeftRadius > 0) {
            bottomLeftPath.rewind();
            bottomLeftPath.moveTo(insetLeft - 1, height - insetBottom + 1);
            rect.set(insetLeft, height - (bottomLeftRadius + strokeWidth) * 2 - insetBottom,
                    insetLeft + (bottomLeftRadius + strokeWidth) * 2, height - insetBottom);
            // From the left side back to the bottom.
            bottomLeftPath.arcTo(rect, 180, -90);

            cornerPaths.add(bottomLeftPath);
        }
    }
}
