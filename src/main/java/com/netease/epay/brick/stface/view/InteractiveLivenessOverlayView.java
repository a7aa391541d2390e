/*
 * Builds an overlay path with a circular window whose bounding square sits in the central 80% of
 * the view's width. The rectangle kept in mRectF is shared with getMaskBounds, which reports it
 * rounded to whole pixels.
 */
package com.netease.epay.brick.stface.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Liveness mask view.
 */
public class InteractiveLivenessOverlayView extends AbstractOverlayView {

    /**
     * Holds the rectangle from the latest buildPath call; before the first call it is all zeros,
     * so getMaskBounds returns an empty Rect.
     */
    private RectF mRectF = new RectF();

    public InteractiveLivenessOverlayView(Context context) {
        super(context);
    }

    public InteractiveLivenessOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveLivenessOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void buildPath(Path overlayPath, int width, int height) {
        // Example: for a 1000×800 view the rect is (100, 80, 900, 720). The radius is 400, half
        // the rect's width, and the centre is (500, 400), so the circle spans y 0 to 800.
        mRectF.set(width * 0.1f, height * 0.1f, width * 0.9f, height * 0.9f);

        overlayPath.addCircle(
                mRectF.centerX(),
                mRectF.centerY(),
                mRectF.width() / 2,
                Path.Direction.CCW);
    }

    @Override
    public Rect getMaskBounds() {
        Rect rect = new Rect();
        // round() rounds each edge to the nearest integer into a new Rect, so callers can change
        // the returned Rect without affecting mRectF.
        mRectF.round(rect);
        return rect;
    }
}
