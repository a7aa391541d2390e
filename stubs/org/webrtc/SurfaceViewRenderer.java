// Stand-in for WebRTC's SurfaceViewRenderer (org.webrtc), the view the live-video engine draws
// local and remote pictures into. WebRTC is not in the app; this is a plain SurfaceView that
// keeps its flags and draws nothing.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    private boolean mMirror;
    private boolean mIsRemote;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    public void setIsRemote(boolean isRemote) {
        mIsRemote = isRemote;
    }

    public void release() {
    }
}
