/*
 * Wraps an EGL surface handled through a DriverEGL. The constructor caches the surface's width and
 * height from eglQuerySurface, and onSizeChanged refreshes them. close hands the surface to the
 * driver to destroy and leaves EGL_NO_SURFACE in its place.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.taobao.drabelor.opengl.DriverEGL;
import com.taobao.tixel.logging.Log;

public final class RenderOutputEGL extends RenderOutput {
    public RenderOutputEGL(DriverEGL device, EGLSurface surface) {
        this.device = device;
        this.surface = surface;
        this.doQuerySurfaceSize();
    }

    /**
     * A failed query is only logged with the EGL error code; no exception is thrown, and the
     * cached size is still read from temp.
     */
    private void doQuerySurfaceSize() {
        final EGLDisplay display = this.device.display;
        final int temp[] = new int[1];

        if (!EGL14.eglQuerySurface(display, this.surface, EGL14.EGL_WIDTH, temp, 0)) {
            Log.fe("RenderOutputEGL", "error getting surface width: %d", EGL14.eglGetError());
        }
        this.width = temp[0];

        if (!EGL14.eglQuerySurface(display, this.surface, EGL14.EGL_HEIGHT, temp, 0)) {
            Log.fe("RenderOutputEGL", "error getting surface height: %d", EGL14.eglGetError());
        }
        this.height = temp[0];
    }

    @Override
    public void close() {
        this.device.destroySurface(this.surface);
        // After close, getSurface returns EGL_NO_SURFACE instead of the destroyed handle.
        this.surface = EGL14.EGL_NO_SURFACE;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    public EGLSurface getSurface() {
        return this.surface;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public void onSizeChanged() {
        this.doQuerySurfaceSize();
    }

    private final DriverEGL device;
    private EGLSurface surface;
    private int width;
    private int height;
}
