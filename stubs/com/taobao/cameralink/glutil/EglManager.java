// Stand-in for the camera link graph engine's EGL context keeper (com.taobao.cameralink.glutil): no GL context or
// surface is made here, so the contexts and surfaces it gives are EGL's "none" and its native context is 0.
package com.taobao.cameralink.glutil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

public class EglManager {

    public EglManager(Object parentContext) {
    }

    public EGLContext getContext() {
        return EGL10.EGL_NO_CONTEXT;
    }

    public long getNativeContext() {
        return 0L;
    }

    public EGLSurface createOffscreenSurface(int width, int height) {
        return EGL10.EGL_NO_SURFACE;
    }

    public void makeCurrent(EGLSurface draw, EGLSurface read) {
    }

    public void releaseSurface(EGLSurface surface) {
    }

    public void release() {
    }
}
