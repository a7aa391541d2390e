/*
 * Shows an IFPlayer's video on a TextureView. When the texture becomes available, the view scales
 * its content through a transform matrix to match the player's reported video size, then hands the
 * player a new Surface wrapping that texture. setPlayer has to come first for this to happen. The
 * other listener callbacks only build message strings.
 */
package com.alibaba.kl_graphics.ifish.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;

import com.alibaba.kl_graphics.ifish.IFPlayer;

public class AVTextureView extends TextureView {

    private IFPlayer mPlayer;
    /**
     * Only CENTER_CROP and FIT_CENTER are handled in adjustAspectRatio. Any other type leaves both
     * scales at 1, so the video stays stretched to the view.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP; // 默认为 CENTER_CROP

    public AVTextureView(Context context) {
        this(context, null);
    }

    public AVTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 设置 Surface 监听器
        setSurfaceTextureListener(
                new SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(
                            SurfaceTexture surface, int width, int height) {

                        // Surface 已经准备好，可以启动播放
                        String message = "onSurfaceTextureAvailable surface: " + surface + "; width: " + width + "; height: " + height;
                        // With no player set, the listener does nothing, so setPlayer must be
                        // called before the texture becomes available for the player to get a
                        // surface. The aspect ratio is applied before the surface is handed over.
                        if (mPlayer != null) {
                            adjustAspectRatio(
                                    mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
                            mPlayer.setCurSurface(new Surface(surface));
                        }
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        String message = "onSurfaceTextureDestroyed surface: " + surface;
                        // Returning true lets the view release the SurfaceTexture itself once it
                        // is destroyed.
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(
                            SurfaceTexture surface, int width, int height) {
                        String message = "onSurfaceTextureSizeChanged surface: " + surface + "; width: " + width + "; height: " + height;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                        String message = "onSurfaceTextureUpdated surface: " + surface;
                    }
                });
    }

    /**
     * Scales the content around the view's centre so the video keeps its aspect ratio. Example: a
     * 1080x1920 view showing a 1920x1080 video under CENTER_CROP. The video ratio (about 1.78)
     * exceeds the view ratio (0.5625), so height stays 1920 and width becomes (int)(1.78 * 1920) =
     * 3413. That gives xScale about 3.16 and yScale 1, and the overflowing left and right sides
     * are cropped. Under FIT_CENTER the same case keeps width 1080 and gets height 607, a yScale
     * of about 0.32, leaving bands above and below.
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        // A zero or negative video dimension leaves the current transform untouched.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        int scaledWidth = getWidth();
        int scaledHeight = getHeight();

        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;

        float viewAspectRatio = (float) getWidth() / getHeight();
        float videoAspectRatio = (float) videoWidth / videoHeight;

        if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
            if (videoAspectRatio > viewAspectRatio) {
                // 视频宽高比大于视图宽高比，即视频太宽，需要裁剪左右两边
                scaledHeight = getHeight(); // 缩放到视图高度
                scaledWidth = (int) (videoAspectRatio * scaledHeight);
            } else {
                // 视频宽高比小于或等于视图宽高比，即视频太高或正好，需要裁剪上下两边
                scaledWidth = getWidth(); // 缩放到视图宽度
                scaledHeight = (int) (scaledWidth / videoAspectRatio);
            }
        } else if (mScaleType == ImageView.ScaleType.FIT_CENTER) {
            // FIT_CENTER 逻辑
            if (videoAspectRatio > viewAspectRatio) {
                // 视频宽高比大于视图宽高比，即视频太宽，需要缩放到适应视图宽度
                scaledWidth = getWidth();
                scaledHeight = (int) (scaledWidth / videoAspectRatio);
            } else {
                // 视频宽高比小于或等于视图宽高比，即视频太高或正好，需要缩放到适应视图高度
                scaledHeight = getHeight();
                scaledWidth = (int) (videoAspectRatio * scaledHeight);
            }
        }

        // 计算缩放比例
        float xScale = (float) scaledWidth / getWidth();
        float yScale = (float) scaledHeight / getHeight();
        matrix.postScale(xScale, yScale, centerX, centerY); // 应用缩放矩阵

        setTransform(matrix);
    }

    public void setPlayer(IFPlayer player) {
        mPlayer = player;
    }
}
