/*
 * Paints a dimmed mask around a rectangular guide frame, a white outline on the frame and an
 * optional picture stretched over it. The frame is fixed at construction, and each onDraw redraws
 * all of it.
 */
package com.netease.epay.sdk.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The scan page's overlay: darkens the preview outside the guide frame, outlines the frame and,
 * when given, draws the sample picture inside it.
 */
public class GuideOverlayView extends View {

    private final Rect guideFrame;
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final Drawable sample;

    public GuideOverlayView(Context context, Rect guideFrame, int width, int height, int samplePicRes) {
        super(context);
        // With no frame given, the frame covers width by height, so a view of that size has no
        // area left to dim.
        this.guideFrame = guideFrame == null ? new Rect(0, 0, width, height) : guideFrame;
        // Black at alpha 153 of 255, about 60% opaque.
        maskPaint.setColor(Color.argb(153, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        sample = samplePicRes == 0 ? null : context.getResources().getDrawable(samplePicRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The top and bottom bands span the full width, while the two side strips run only between
        // top and bottom, so no area is darkened twice. For a 1080x1920 view with frame
        // (140,600,940,1100), the bands are y 0–600 and 1100–1920 and the strips are x 0–140 and
        // 940–1080.
        canvas.drawRect(0, 0, w, guideFrame.top, maskPaint);
        canvas.drawRect(0, guideFrame.bottom, w, h, maskPaint);
        canvas.drawRect(0, guideFrame.top, guideFrame.left, guideFrame.bottom, maskPaint);
        canvas.drawRect(guideFrame.right, guideFrame.top, w, guideFrame.bottom, maskPaint);
        canvas.drawRect(guideFrame, framePaint);
        if (sample != null) {
            sample.setBounds(guideFrame);
            sample.draw(canvas);
        }
    }
}
