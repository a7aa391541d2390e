/*
 * Wraps a WebRTC SurfaceViewRenderer that is attached later through setTarget, and forwards
 * release and mirror calls to it; while no target is set, those calls do nothing.
 */
package com.taobao.artc.internal;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.webrtc.SurfaceViewRenderer;

public class ArtcProxyRenderer  {
    private SurfaceViewRenderer target;
    //是否反转
    private boolean curMirror;

    static {
        ReportUtil.addClassCallTime(1869347931);
    }

    public SurfaceViewRenderer getTarget() {
        return target;
    }

    public void release() {
        if (target != null) {
            target.release();
        }
    }

    public void setMirror(boolean mirror) {
        if(target != null) {
            // The mirror state is recorded and applied only when a target is attached. A call made
            // before setTarget is dropped, and setTarget does not replay it later.
            curMirror = mirror;
            target.setMirror(mirror);
        }
    }

    public void setTarget(SurfaceViewRenderer target) {
        this.target = target;
    }

}
