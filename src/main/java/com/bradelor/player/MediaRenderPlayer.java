/*
 * Adds view and rendering control on top of the host. getRenderView hands out the center's view,
 * optionally wrapped once in an intercepting frame layout, and sets this object as renderHost so
 * first-frame events can read the video size. Aspect ratio and rotation are kept as fields, with
 * aspect modes mapped onto two center scaling modes. Size and release events fan out to the
 * inherited stateListeners.
 */
package com.bradelor.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.mediaplay.player.IMediaRenderView;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.mediaplay.player.TextureVideoView;

import com.bradelor.player.play.PlayerStateListener;

import com.bradelor.player.render.RenderCallback;
import com.bradelor.player.render.RenderView;

/**
 * MediaCenter 的包装继承类，实现 {@link RenderView} 的所有接口
 */
public class MediaRenderPlayer extends MediaPlayHost implements RenderView {
    // 封装自有的容器，用于做拦截事件
    public View interceptLayout;
    public int rotationDegree = 0;
    public int aspectRatioMode;
    public MediaAspectRatio mediaAspectRatio;

    /**
     * Must be set before the first getRenderView call; once the wrapper exists it is returned even
     * if this flag is turned off.
     */
    public boolean useInterceptLayout;
    public Context context;

    public MediaRenderPlayer(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getRenderView() {
        // Until this runs, the host skips onRenderedFirstFrame on the first-frame info event.
        this.renderHost = this;
        if (useInterceptLayout && interceptLayout == null) {
            ViewGroup group = new KLInterceptFrameLayout(context);
            // -1 is MATCH_PARENT for both sizes, so the center view fills the wrapper, centered.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
            group.addView(mediaPlayCenter.getView(), layoutParams);
            interceptLayout = group;
            return interceptLayout;
        }
        return interceptLayout != null ? interceptLayout : mediaPlayCenter.getView();
    }

    @Override
    public int getAspectRatio() {
        return aspectRatioMode;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public int getRotationDegree() {
        return rotationDegree;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayCenter.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayCenter.getVideoWidth();
    }

    @Override
    public boolean isReleased() {
        return false;
    }

    @Override
    public void release() {
        mediaPlayCenter.release();
        // Listeners hear onRelease only after the center has been released.
        for (PlayerStateListener playerStateListener : stateListeners) {
            playerStateListener.onRelease();
        }
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        aspectRatioMode = aspectRatio;
        // 视屏比例，未匹配的模式沿用上一次的裁剪比
        switch (aspectRatio) {
            case 1:
            case 3:
                mediaAspectRatio = MediaAspectRatio.DW_FIT_CENTER;
                break;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                mediaAspectRatio = MediaAspectRatio.DW_CENTER_CROP;
                break;
        }
        // Passes the current ratio, so setAspectRatio(2) followed by setAspectRatio(0) reports
        // mode 0 but still applies center crop; before any mapped mode, this value is null.
        mediaPlayCenter.setMediaAspectRatio(mediaAspectRatio);
    }

    @Override
    public void setRenderCallback(RenderCallback renderCallback) {
        // A null callback is ignored, which leaves any earlier surface listener in place.
        if (renderCallback == null) {
            return;
        }
        mediaPlayCenter.setSurfaceListener(new TextureVideoView.SurfaceListener() {
            @Override
            public void onSurfaceCreated(IMediaRenderView.ISurfaceHolder iSurfaceHolder) {
                // The holder from the center is not passed on; both callbacks receive null.
                renderCallback.onSurfaceCreated(null);
            }

            @Override
            public void onSurfaceDestroyed() {
                renderCallback.onSurfaceDestroyed(null);
            }
        });
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void setRotationDegree(int rotationDegree) {
        // Any value other than 90, 180 or 270, such as 360 or -90, is stored as 0; it is kept only
        // for getRotationDegree and is not sent to the center.
        switch (rotationDegree) {
            case 90:
                this.rotationDegree = 90;
                break;
            case 180:
                this.rotationDegree = 180;
                break;
            case 270:
                this.rotationDegree = 270;
                break;
            default:
                this.rotationDegree = 0;
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Only notifies listeners with the width-over-height ratio; the center is not resized, and
        // a zero height gives an Infinity or NaN ratio.
        for (PlayerStateListener stateListener : stateListeners) {
            stateListener.onVideoSizeChanged(videoWidth, videoHeight, 0, (float) videoWidth / (float) videoHeight);
        }
    }
}
