/*
 * Lets subclasses paint with an Android Canvas into a GL external texture. On stage attach it
 * creates a GL texture and a single-buffered SurfaceTexture; a Surface over it is made lazily in
 * onTimeChanged once the layer size is positive. Each time change calls onAnimate and, if the
 * element is invalidated, releases the last texture image, locks the canvas, calls onDraw, posts
 * the result and marks the element not ready. When the SurfaceTexture reports the new frame on the
 * handler, updateTexImage latches it into the texture and the element is marked ready. A layer
 * size change releases the Surface so the next time change rebuilds it at the new size.
 */
package com.taobao.taopai.stage;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.view.Surface;

import com.taobao.tixel.android.graphics.SurfaceTextureCompat;
import com.taobao.tixel.logging.Log;

public class CanvasElement extends TextureElement
    implements SurfaceTexture.OnFrameAvailableListener
{
    /**
     * 4x4 transform filled by getTransformMatrix and handed to setTexture together with the
     * texture.
     */
    private final float[] matrix = new float[16];
    private final Handler handler;

    /**
     * Set by invalidate and invalidateSurface; cleared only after onTimeChanged has redrawn.
     */
    private boolean invalidated;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int texture;
    private int layerWidth;
    private int layerHeight;

    public CanvasElement(Handler handler) {
        this.handler = handler;
    }

    private void doDraw() {
        final Surface surface = this.surface;
        try
        {
            final Canvas canvas = surface.lockCanvas(null);
            try {
                this.onDraw(canvas);
            }
            finally {
                surface.unlockCanvasAndPost(canvas);
            }
        }
        catch (Throwable t) {
            Log.e("CanvasElement", "", t);
        }
    }

    private void doUpdateSurfaceTexture() {
        if (this.surfaceTexture == null) {
            return;
        }

        // updateTexImage binds to the external target of the active texture unit, so unit 0 is
        // selected first.
        GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(this.matrix);

        setTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.texture, matrix);
        setReadyState(true);
    }

    private boolean ensureSurface() {
        // The Surface is built only once a positive layer size is known, with the buffer sized to
        // the layer.
        if (this.surface == null && this.surfaceTexture != null && this.layerWidth > 0 && this.layerHeight > 0) {
            this.surfaceTexture.setDefaultBufferSize(this.layerWidth, this.layerHeight);
            this.surface = new Surface(this.surfaceTexture);
            // A new Surface holds no content yet, so a redraw is requested.
            invalidate();
        }

        return this.surface != null;
    }

    private void invalidateSurface() {
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Marks a redraw so content is drawn again once ensureSurface recreates the Surface.
        this.invalidated = true;
    }

    @Override
    public final void onAttachStage() {
        super.onAttachStage();

        final int[] textures = new int[1];
        GLES10.glGenTextures(1, textures, 0);
        this.texture = textures[0];
        // Single-buffered mode, which releaseTexImage in onTimeChanged needs.
        this.surfaceTexture = new SurfaceTexture(this.texture, true);
        // Default size only; ensureSurface resets it to the layer size before creating the
        // Surface.
        this.surfaceTexture.setDefaultBufferSize(720, 1280);
        SurfaceTextureCompat.setOnFrameAvailableListener(this.surfaceTexture, this, this.handler);
        invalidateSurface();
    }

    @Override
    public void onDetachStage() {
        invalidateSurface();
        surfaceTexture.release();
        surfaceTexture = null;
        final int[] textures = { texture };
        GLES10.glDeleteTextures(1, textures, 0);
        resetTexture();
        super.onDetachStage();
    }

    public void onAnimate(float time) {}

    @Override
    public final void onTimeChanged(float time) {
        onAnimate(time);
        if (!ensureSurface()) {
            return;
        }
        if (!this.invalidated) {
            return;
        }
        final SurfaceTexture surfaceTexture = this.surfaceTexture;
        try {
            // Gives the held buffer back so the canvas can be locked; the call throws
            // IllegalStateException when nothing is latched, such as before the first frame, and
            // that case is ignored.
            surfaceTexture.releaseTexImage();
        }
        catch (IllegalStateException e) {
            // ignore
        }
        doDraw();
        invalidated = false;
        // The texture stays unset and not ready until onFrameAvailable latches the newly posted
        // frame.
        resetTexture();
        setReadyState(false);
    }

    public void onDraw(Canvas canvas) {

    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        doUpdateSurfaceTexture();
    }

    public final void setLayerSize(int layerWidth, int layerHeight) {
        // Same size is a no-op, so the Surface is not rebuilt needlessly.
        if (this.layerWidth == layerWidth && this.layerHeight == layerHeight) {
            return;
        }
        this.layerWidth = layerWidth;
        this.layerHeight = layerHeight;

        invalidateSurface();
    }

    public long getTimestamp() {
        // Long.MIN_VALUE when the element is detached and has no SurfaceTexture.
        return surfaceTexture != null ? surfaceTexture.getTimestamp() : Long.MIN_VALUE;
    }

    public void invalidate() {
        this.invalidated = true;
    }
}
