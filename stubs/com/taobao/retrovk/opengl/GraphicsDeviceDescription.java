// Stand-in for the RetroVK graphics SDK's device description (com.taobao.retrovk.opengl.GraphicsDeviceDescription);
// a device SDK that is not part of this build. It describes no GPU: no optional features.
package com.taobao.retrovk.opengl;

/** What a graphics device supports. */
public class GraphicsDeviceDescription {

    /** The OpenGL ES version: none known here (0.0, no version text). */
    public int versionMajor;
    public int versionMinor;
    public String version;

    /** Whether the device has OpenGL ES 3 fence sync objects. */
    public boolean hasFenceSyncES3() {
        return false;
    }
}
