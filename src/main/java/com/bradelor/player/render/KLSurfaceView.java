/*
 * Provides a SurfaceView-based render target. Holder lifecycle callbacks are wrapped in
 * weak-reference holders and forwarded to a RenderCallback, which can hand the holder to a
 * PlayerCore through applyTo. Sizing is delegated to a RenderMeasure. setAspectRatio, setVideoSize
 * and the sample ratio setter update its fields and then request layout, and onMeasure applies the
 * result.
 */
package com.bradelor.player.render;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.lang.ref.WeakReference;

import com.bradelor.player.play.PlayerCore;

/**
 * 用于渲染的SurfaceView
 */
public class KLSurfaceView extends SurfaceView implements RenderView {

    /**
     * Holds the holder weakly so that the wrapper passed to callbacks does not keep it alive;
     * applyTo does nothing when the player is null or the holder is gone.
     */
    public static final class SurfaceHolderRef implements SurfaceHolderListener {

        public WeakReference<SurfaceHolder> holder;

        public SurfaceHolderRef(SurfaceHolder holderArg) {
            holder = new WeakReference<>(holderArg);
        }

        @Override
        public void applyTo(PlayerCore player) {
            if ((player != null) && (holder.get() != null)) {
                player.setDisplay(holder.get());
            }
        }
    }

    private RenderCallback mRenderCallback;
    private RenderMeasure mRenderMeasure;

    private boolean isReleased;

    /**
     * Every constructor chains to the three-argument one, which alone calls init, so setup runs
     * exactly once.
     */
    public KLSurfaceView(Context context) {
        this(context, null);
    }

    /**
     * Registers the holder callback once; events that arrive before setRenderCallback are dropped
     * rather than queued, and each event gets a fresh SurfaceHolderRef.
     */
    private void init() {
        mRenderMeasure = new RenderMeasure();
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (mRenderCallback != null) {
                    mRenderCallback.onSurfaceChanged(new SurfaceHolderRef(holder), format, width, height);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mRenderCallback != null) {
                    mRenderCallback.onSurfaceCreated(new SurfaceHolderRef(holder));
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mRenderCallback != null) {
                    mRenderCallback.onSurfaceDestroyed(new SurfaceHolderRef(holder));
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRenderMeasure.doMeasure(widthMeasureSpec, heightMeasureSpec);
        // 调用 super.onMeasure  的结果不可用,调用 mRenderMeasure.doMeasure 重新设置 View 测量值
        setMeasuredDimension(mRenderMeasure.measuredWidth, mRenderMeasure.measuredHeight);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mRenderMeasure.aspectRatio = aspectRatio;
        // requestLayout leads to onMeasure, where the new ratio takes effect.
        requestLayout();
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // Both parts must be positive: (0, 1) is ignored with no relayout, while (4, 3) is stored
        // and triggers one.
        if (videoSarNum > 0 && videoSarDen > 0) {
            mRenderMeasure.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        mRenderMeasure.setVideoSize(videoWidth, videoHeight);
        // Sizes are stored and layout is requested even for zero dimensions; only the holder's
        // fixed buffer size waits until both are nonzero.
        if (videoWidth != 0 && videoHeight != 0) {
            // 非常重要：设置 SurfaceView 刷新时的宽高
            getHolder().setFixedSize(videoWidth, videoHeight);
        }
        requestLayout();
    }

    public KLSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Adds nothing beyond the superclass call, and the same holds for onDraw.
        super.dispatchDraw(canvas);
    }

    @Override
    public int getAspectRatio() {
        return mRenderMeasure.aspectRatio;
    }

    @Override
    public int getRenderType() {
        // Constant 1 for this class, independent of any config value.
        return 1;
    }

    @Override
    public View getRenderView() {
        return this;
    }

    @Override
    public int getRotationDegree() {
        return mRenderMeasure.rotationDegree;
    }

    @Override
    public int getVideoHeight() {
        return mRenderMeasure.videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return mRenderMeasure.videoWidth;
    }

    @Override
    public boolean isReleased() {
        return isReleased;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void release() {
        // Only sets the flag that isReleased reports; the holder callback stays registered.
        isReleased = true;
    }

    @Override
    public void setRenderCallback(RenderCallback renderCallback) {
        mRenderCallback = renderCallback;
    }

    @Override
    public void setRotationDegree(int rotationDegree) {

    }
}
