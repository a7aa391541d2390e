/*
 * Shows a player's video on a TextureView and sizes itself through a RenderMeasure. It tells a
 * RenderCallback when the surface comes, changes and goes, each time with a new SurfaceRef that
 * gives the current Surface to a player. The texture listener makes the Surface from the first
 * texture. With take-over on, the destroy callback keeps the texture and Surface alive, and the
 * next available callback puts the kept texture back in place of the new one. release() frees
 * both.
 */
package com.bradelor.player.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.bradelor.player.play.PlayerCore;

/**
 * A TextureView render (types 2 and 3). When it takes over the surface texture, the texture is
 * kept across detach and re-attach so that the video continues without a black frame.
 */
public class KLTextureView extends TextureView implements RenderView {

    /**
     * Holds the video size, sample ratio, rotation and mode; onMeasure reads its result after each
     * doMeasure.
     */
    private final RenderMeasure mRenderMeasure = new RenderMeasure();

    private RenderCallback mRenderCallback;

    private SurfaceTexture mSurfaceTexture;

    private Surface mSurface;

    private boolean mTakeOverSurfaceTexture;

    /**
     * Set by release(); from then on a destroyed texture is freed even with take-over on.
     */
    private boolean isReleased;

    /** Hands this view's surface to a player. */
    public final class SurfaceRef implements SurfaceHolderListener {

        @Override
        public void applyTo(PlayerCore player) {
            if (player != null) {
                player.setSurface(getSurface());
            }
        }
    }

    public KLTextureView(Context context) {
        this(context, null);
    }

    public KLTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // A new texture came while one is kept, so the kept one is put back. The Surface
                // the player already holds keeps drawing, and mSurface is not replaced.
                if (mTakeOverSurfaceTexture && mSurfaceTexture != null && mSurfaceTexture != texture) {
                    setSurfaceTexture(mSurfaceTexture);
                } else {
                    mSurfaceTexture = texture;
                    mSurface = new Surface(texture);
                }
                if (mRenderCallback != null) {
                    // Both created and changed are sent, so a callback learns the size on first
                    // show too; the format is always passed as 0.
                    mRenderCallback.onSurfaceCreated(new SurfaceRef());
                    mRenderCallback.onSurfaceChanged(new SurfaceRef(), 0, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                if (mRenderCallback != null) {
                    mRenderCallback.onSurfaceChanged(new SurfaceRef(), 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mRenderCallback != null) {
                    mRenderCallback.onSurfaceDestroyed(new SurfaceRef());
                }
                // Returning false stops the TextureView from releasing the texture itself.
                if (mTakeOverSurfaceTexture && !isReleased) {
                    // kept for the next attach; released in release()
                    return false;
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true lets the TextureView release the texture, so only the reference
                // is dropped here.
                mSurfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public Surface getSurface() {
        return mSurface;
    }

    public void setTakeOverSurfaceTexture(boolean takeOver) {
        mTakeOverSurfaceTexture = takeOver;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mRenderMeasure.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mRenderMeasure.measuredWidth, mRenderMeasure.measuredHeight);
    }

    @Override
    public View getRenderView() {
        return this;
    }

    @Override
    public int getRenderType() {
        return 2;
    }

    @Override
    public void setRenderCallback(RenderCallback renderCallback) {
        mRenderCallback = renderCallback;
        // A callback set after the surface exists would otherwise miss onSurfaceCreated, so it is
        // told at once; no size change is sent here.
        if (renderCallback != null && mSurface != null) {
            renderCallback.onSurfaceCreated(new SurfaceRef());
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        mRenderMeasure.setVideoSize(videoWidth, videoHeight);
        requestLayout();
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // A ratio with a zero or negative part is ignored, and the previous ratio stays.
        if (videoSarNum > 0 && videoSarDen > 0) {
            mRenderMeasure.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
            requestLayout();
        }
    }

    @Override
    public int getVideoWidth() {
        return mRenderMeasure.videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mRenderMeasure.videoHeight;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mRenderMeasure.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public int getAspectRatio() {
        return mRenderMeasure.aspectRatio;
    }

    @Override
    public void setRotationDegree(int rotationDegree) {
        mRenderMeasure.rotationDegree = rotationDegree;
        // The view itself is turned, and doMeasure swaps the specs for 90 and 270, so the turned
        // view lines up with its area.
        setRotation(rotationDegree);
        requestLayout();
    }

    @Override
    public int getRotationDegree() {
        return mRenderMeasure.rotationDegree;
    }

    @Override
    public boolean isReleased() {
        return isReleased;
    }

    @Override
    public void release() {
        // The flag is set first, so a destroy callback that comes later frees the texture instead
        // of keeping it.
        isReleased = true;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }
}
