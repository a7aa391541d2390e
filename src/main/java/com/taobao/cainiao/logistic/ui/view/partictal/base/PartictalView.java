/*
 * Canvas-based particle view. After setRender and initData build one Partictal per configured
 * particle, play starts a redraw loop in which every onDraw moves and draws each particle and then
 * invalidates again. The update listener is notified on every onDraw, even when not playing.
 * destory stops the loop and detaches the view from its parent.
 */
package com.taobao.cainiao.logistic.ui.view.partictal.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PartictalView extends View {

    private List<Partictal> partictalList;

    private BaseRender render;
    private boolean play;
    private OnParticalViewUpdateListener mListener;

    public PartictalView(Context context) {
        this(context, null);
    }

    public void destory() {
        // Clearing play first makes the next onDraw skip drawing and stop requesting another
        // frame.
        play = false;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
     * 初始化颗粒数据
     *
     * @param width View宽度
     * @param height View高度
     */
    public void initData(int width, int height) {
        // Returns without building a list when no render is set or number is 0, leaving any
        // previous list in place; render.bitmap must be non-null past this point.
        if (render == null || render.number == 0) return;
        partictalList = new ArrayList<Partictal>(render.number);
        for (int i = 0; i < render.number; i++) {
            PartictalEntity partictalEntity = new PartictalEntity();
            partictalEntity.position = (render.getOriginalPosition(-render.bitmap.getWidth(), width, -render.bitmap.getHeight(), height));
            partictalEntity.angle = render.getDirection();
            partictalEntity.bitmap = render.getBitmap();
            partictalEntity.increment = (render.getOriginSpeed());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            // getAlpha() is treated as 0..1 and scaled to a 0..255 paint alpha; for example, 0.4
            // gives 102.
            paint.setAlpha((int) (render.getAlpha() * 255));
            partictalEntity.paint = paint;
            partictalEntity.accelerate = render.getAcceleration();
            Partictal partictal = new Partictal(partictalEntity, render);
            partictalList.add(partictal);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
       if (mListener != null) mListener.update();
        if (partictalList != null && partictalList.size() > 0 && play) {
            for (Partictal partictal : partictalList) {
                partictal.draw(canvas);
            }
            // Requesting another frame from inside onDraw keeps the animation running for as long
            // as play stays true and particles exist.
            invalidate();
        }
    }

    private void init(AttributeSet attrs) {

    }

    public PartictalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartictalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void play() {
        play = true;
        invalidate();
    }


    public void setRender(BaseRender render) {
        this.render = render;
    }

    public interface OnParticalViewUpdateListener {
        void update();
    }

    public void setUpdateListener(OnParticalViewUpdateListener listener) {
        this.mListener = listener;
    }
}
