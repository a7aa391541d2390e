// Stand-in for the camera link graph engine's surface output (com.taobao.cameralink.framework): where a stream's
// frames would be drawn; no frame is drawn here.
package com.taobao.cameralink.framework;

public class SurfaceOutput {

    private Object surface;

    public void setSurface(Object surface) {
        this.surface = surface;
    }

    public void setFlipY(boolean flipY) {
    }
}
