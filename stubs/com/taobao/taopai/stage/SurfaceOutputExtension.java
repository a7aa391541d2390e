// Stand-in for the Taopai compositor's window-surface outlet (the renderer is a device SDK, not rebuilt): it holds
// the surface the compositor's frames are to show on; with no GPU context nothing is drawn onto it.
package com.taobao.taopai.stage;

import android.view.SurfaceHolder;

public class SurfaceOutputExtension extends AbstractExtension {

    private final ExtensionHost host;

    private SurfaceHolder surfaceHolder;

    public SurfaceOutputExtension(ExtensionHost host) {
        this.host = host;
    }

    /** The surface the frames go to; null detaches the current one. */
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }
}
