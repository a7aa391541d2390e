// Stand-in for the renderer's EGL driver (a renderer, not in the app): the driver a graphics device runs on.
// It opens no EGL display and makes no context, so it initializes no queue, makes no window output and draws nothing.
package com.taobao.drabelor.opengl;

import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.taobao.retrovk.opengl.EGLDescription;
import com.taobao.taopai.opengl.RenderOutput;

public class DriverEGL extends Driver {

    /** The EGL display; none is opened here. */
    public final EGLDisplay display = null;

    private final EGLDescription description = new EGLDescription();

    public EGLDescription getDescription() {
        return description;
    }

    public void destroySurface(EGLSurface surface) {
    }

    @Override
    public boolean commit(int index, RenderOutput surface) {
        return false;
    }

    @Override
    public RenderOutput createWindowRenderOutput(Object surface) {
        throw new IllegalStateException("no EGL display: no window surface output");
    }

    @Override
    public int getGraphicsQueueCount() {
        return 0;
    }

    @Override
    public String getInstanceName() {
        return "EGL";
    }

    @Override
    public int initialize(int index, Object surfaceTexture) throws Exception {
        throw new IllegalStateException("no EGL display");
    }

    @Override
    public void release(int handle) {
    }

    @Override
    public boolean setCurrent(int index, RenderOutput surface) {
        return false;
    }
}
