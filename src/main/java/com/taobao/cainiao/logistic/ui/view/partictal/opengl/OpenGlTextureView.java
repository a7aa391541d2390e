/*
 * GL texture view that hosts an OpenGlRenderer with OpenGL ES 2.0 and a non-opaque surface,
 * forwarding play, render, listener and clear-color calls to it. It pauses and resumes GL
 * rendering with window visibility and never consumes touch events.
 */
package com.taobao.cainiao.logistic.ui.view.partictal.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.taobao.cainiao.logistic.ui.view.partictal.opengl.texture.GLTextureView;
import com.taobao.cainiao.logistic.ui.view.partictal.opengl.tools.ProgramHelper;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;

public class OpenGlTextureView extends GLTextureView {

    private OpenGlRenderer mRenderer;


    public OpenGlTextureView(Context context) {
        this(context, null);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Visibility changes drive the GL lifecycle: becoming visible resumes rendering, and any
        // other value pauses it.
        if (visibility == VISIBLE) {
            onResume();
        } else {
            onPause();
        }
    }

    public OpenGlTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVersion(GLESVersion.OpenGLES20);
        setOpaque(false);
        mRenderer = new OpenGlRenderer(context);
        setRenderer(mRenderer);
    }


    public void destory() {
        // Posted to the UI thread because removing a view from its parent must happen there; it
        // also destroys the shared ProgramHelper instance.
        LogisticDetailUIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(OpenGlTextureView.this);
                }
                ProgramHelper.getInstance().destroy();
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void play() {
        mRenderer.play();
    }


    /**
     * Must be called before the surface is created, since the renderer builds its particles in
     * onSurfaceCreated.
     */
    public void setParticalRender(OpenglBaseRender render) {
        mRenderer.setParticalRender(render);
    }


    public void setUpdateListener(OpenGlRenderer.OnParticalViewUpdateListener listener) {
        mRenderer.setUpdateListener(listener);
    }

    /**
     * gl 背景色 透明色
     */
    public void setGlClearColor(int color){
        mRenderer.setGlClearColor(color);
    }
}
