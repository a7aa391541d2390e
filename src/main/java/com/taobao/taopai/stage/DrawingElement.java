/*
 * CanvasElement that renders a Track through a DefaultDocumentDrawable. onAnimate moves the
 * drawable's play time and invalidates only when the drawable is animated; onDraw clears the
 * canvas and draws, fitting the content into the viewBox when one is set. setDrawing and
 * setViewBox invalidate, so the change is drawn on the next time change.
 */
package com.taobao.taopai.stage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;

import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.dom.nle.Track;

public class DrawingElement extends CanvasElement {

    private final DefaultDocumentDrawable drawable;

    private Track drawingTrack;
    private int[] viewBox;

    public DrawingElement() {
        // new Handler() binds to the calling thread's Looper, so this constructor needs a thread
        // that has one.
        this(new Handler());
    }

    public DrawingElement(Handler handler) {
        super(handler);
        this.drawable = new DefaultDocumentDrawable();
    }

    public Track getDrawing() {
        return this.drawingTrack;
    }

    @Override
    public void onAnimate(float time) {
        // Without a track nothing is animated or invalidated.
        if (this.drawingTrack == null) {
            return;
        }
        if (this.drawable.hasAnimation()) {
            this.drawable.setCurrentPlayTime(time);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        this.drawable.setBounds(0, 0, width, height);
        if (viewBox != null) {
            canvas.save();
            // Entries 2 and 3 of viewBox are used as its width and height, so the array needs at
            // least four entries.
            final int viewBoxCorrectedWidth = viewBox[2];
            final int viewBoxCorrectedHeight = viewBox[3];

            final float widthScale = width * 1.0f / viewBoxCorrectedWidth;
            final float heightScale = height * 1.0f / viewBoxCorrectedHeight;
            // Uniform fit that keeps the aspect ratio and centers the content. For example, a
            // 720x1280 canvas and a 360x360 viewBox give scales 2 and about 3.56; scale 2 makes
            // 720x720 content with translationY of 280.
            final float scale = Math.min(widthScale, heightScale);
            final float translationX = (width - viewBoxCorrectedWidth * scale) / 2.0f;
            final float translationY = (height - viewBoxCorrectedHeight * scale) / 2.0f;
            canvas.translate(translationX, translationY);
            canvas.scale(scale, scale);
        }

        // CLEAR erases the whole canvas to transparent, because translate and scale do not shrink
        // the clip.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.drawable.draw(canvas);
        if (viewBox != null) {
            canvas.restore();
        }
    }

    public void setDrawing(Track drawing) {
        this.drawingTrack = drawing;
        drawable.setNode(drawing);
        invalidate();
    }

    public void setTypefaceResolver(TypefaceResolver typefaceShim) {
        drawable.setTypefaceResolver(typefaceShim);
    }

    public void setViewBox(int[] size) {
        this.viewBox = size;
        invalidate();
    }
}
