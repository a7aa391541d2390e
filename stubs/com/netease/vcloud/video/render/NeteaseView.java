// Stand-in for the NetEase vcloud SDK's video render view (com.netease.vcloud.video.render): a plain
// SurfaceView, since the native renderer that draws into it is not here.
package com.netease.vcloud.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class NeteaseView extends SurfaceView {
    public NeteaseView(Context context) {
        super(context);
    }

    public NeteaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
