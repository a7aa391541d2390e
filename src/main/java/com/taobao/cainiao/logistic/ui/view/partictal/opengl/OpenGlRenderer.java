/*
 * GL-thread renderer for the particle effect. onSurfaceCreated builds one OpenglPartical per
 * configured particle from the render set earlier, and onSurfaceChanged sets the viewport and
 * passes the size to each particle. While playing, onDrawFrame clears the buffer, enables alpha
 * blending and draws every particle. The render therefore has to be set before the surface is
 * created, or no particles exist. Losing the surface clears play, so play() must be called again
 * to resume drawing.
 */
package com.taobao.cainiao.logistic.ui.view.partictal.opengl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.taobao.cainiao.logistic.ui.view.partictal.base.PartictalEntity;
import com.taobao.cainiao.logistic.ui.view.partictal.opengl.texture.GLTextureView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGlRenderer implements GLTextureView.Renderer {
    private Context mContext;
    private List<OpenglPartical> partictalList;

    private OpenglBaseRender render;
    private boolean play;
    private OnParticalViewUpdateListener mListener;
    /**
     * volatile so that a color written from another thread is seen by the GL thread without
     * locking; null means the current GL clear color is left unchanged.
     */
    private volatile Integer mClearColor;

    public OpenGlRenderer(Context context) {
        mContext = context;
    }


    /**
     * Rebuilt on every surface creation, replacing any previous list; returns early when no render
     * is set or number is 0.
     */
    private void initData() {
        if (render == null || render.number == 0) return;
        partictalList = new ArrayList<OpenglPartical>(render.number);
        for (int i = 0; i < render.number; i++) {
            PartictalEntity partictalEntity = new PartictalEntity();
            partictalEntity.position = (render.getOriginalPosition(render.getBitmap()));
            partictalEntity.angle = render.getDirection();
            partictalEntity.bitmap = render.getBitmap();
            partictalEntity.increment = (render.getOriginSpeed());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha((int) (render.getAlpha() * 255));
            partictalEntity.paint = paint;
            partictalEntity.accelerate = render.getAcceleration();
            partictalList.add(new OpenglPartical(mContext, partictalEntity, render));
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        if (partictalList != null && partictalList.size() > 0 && play) {
            Integer color = mClearColor;
            if (color != null) {
                // Channels are scaled from 0..255 to 0..1; for example, 0x80FF0000 gives red 1.0
                // and alpha about 0.502.
                GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f);
            }
            // Each drawn frame starts from a cleared buffer, and the blend function then mixes
            // each particle pixel as src times alpha plus dst times one minus alpha.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // 开启混合
            GLES20.glEnable(GLES20.GL_BLEND);
            // 指定混合函数
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // The listener runs once per drawn frame, before the particles are drawn, and not at
            // all on frames that skip drawing.
            if (mListener != null) mListener.update();
            for (OpenglPartical partictal : partictalList) {
                partictal.draw();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (partictalList != null && partictalList.size() > 0) {
            for (OpenglPartical partictal : partictalList) {
                partictal.onSurfaceChanged(width, height);
            }
        }
    }

    public void setGlClearColor(int color) {
        // Stored here and applied on the GL thread before each clear.
        mClearColor = color;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        initData();
    }

    @Override
    public void onSurfaceDestroyed(GL10 gl10) {
       play = false;
    }

    public void play() {
        play = true;
    }


    public void setParticalRender(OpenglBaseRender render) {
        this.render = render;
    }


    public interface OnParticalViewUpdateListener {
        void update();
    }

    public void setUpdateListener(OnParticalViewUpdateListener listener) {
        this.mListener = listener;
    }
}
