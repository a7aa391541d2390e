// Stand-in for the Taobao media-play SDK's texture render (com.taobao.mediaplay.player.TextureVideoView),
// the maker's video engine: a TextureView that scales the video by MediaAspectRatio and reports
// its surface.
package com.taobao.mediaplay.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

public class TextureVideoView extends TextureView implements IMediaRenderView {

    /** Told when the view's surface comes and goes. */
    public interface SurfaceListener {

        void onSurfaceCreated(IMediaRenderView.ISurfaceHolder surfaceHolder);

        void onSurfaceDestroyed();
    }

    private SurfaceListener mSurfaceListener;
    private Surface mSurface;
    private int mVideoWidth;
    private int mVideoHeight;
    private MediaAspectRatio mAspectRatio = MediaAspectRatio.DW_FIT_CENTER;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (mSurfaceListener != null) {
                    mSurfaceListener.onSurfaceCreated(holder());
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mSurfaceListener != null) {
                    mSurfaceListener.onSurfaceDestroyed();
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    private ISurfaceHolder holder() {
        return new ISurfaceHolder() {
            @Override
            public IMediaRenderView getRenderView() {
                return TextureVideoView.this;
            }

            @Override
            public Surface openSurface() {
                return mSurface;
            }
        };
    }

    public void setSurfaceListener(SurfaceListener listener) {
        mSurfaceListener = listener;
        if (listener != null && mSurface != null) {
            listener.onSurfaceCreated(holder());
        }
    }

    public Surface getSurface() {
        return mSurface;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    @Override
    public void setAspectRatio(MediaAspectRatio aspectRatio) {
        if (aspectRatio != null) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0
                && mAspectRatio != MediaAspectRatio.DW_FIT_X_Y) {
            float videoRatio = (float) mVideoWidth / mVideoHeight;
            float viewRatio = (float) width / height;
            boolean fit = mAspectRatio == MediaAspectRatio.DW_FIT_CENTER;
            if ((videoRatio > viewRatio) == fit) {
                height = (int) (width / videoRatio);
            } else {
                width = (int) (height * videoRatio);
            }
        }
        setMeasuredDimension(width, height);
    }
}
