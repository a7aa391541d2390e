// Stand-in for the Taobao media-play SDK's render view (com.taobao.mediaplay.player.IMediaRenderView),
// the maker's video engine.
package com.taobao.mediaplay.player;

import android.view.Surface;
import android.view.View;

public interface IMediaRenderView {

    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void setAspectRatio(MediaAspectRatio aspectRatio);

    /** Holds the surface of a render view. */
    interface ISurfaceHolder {

        IMediaRenderView getRenderView();

        Surface openSurface();
    }
}
