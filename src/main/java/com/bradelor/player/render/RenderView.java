package com.bradelor.player.render;

import android.view.View;

/**
 * A view that shows a player's video. Render types: 1 a SurfaceView, 2 and 3 a TextureView.
 * Aspect ratio modes: 0 fit parent, 1 fit center, 2 fill (crop), 3 wrap content, 4 match parent,
 * 5 16:9, 6 4:3, 7 fill width, 8 fill height.
 */
public interface RenderView {

    View getRenderView();

    int getRenderType();

    void setRenderCallback(RenderCallback renderCallback);

    void setVideoSize(int videoWidth, int videoHeight);

    int getVideoWidth();

    int getVideoHeight();

    void setAspectRatio(int aspectRatio);

    int getAspectRatio();

    void setRotationDegree(int rotationDegree);

    int getRotationDegree();

    boolean isReleased();

    void release();
}
