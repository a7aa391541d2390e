// Stand-in for the Taopai compositor's render-state outlet extension (the renderer is a device SDK, not rebuilt):
// it registers itself as the host's render-state outlet while the stage is up; no renderer sends it a state.
package com.taobao.taopai.stage;

import com.taobao.taopai.mediafw.RenderStateOutputLink;

public class RenderStateOutputExtension extends AbstractExtension implements RenderStateOutputLink {

    private final ExtensionHost host;

    public RenderStateOutputExtension(ExtensionHost host) {
        this.host = host;
    }

    @Override
    public void onCreate() {
        host.setRenderStateOutput(this);
    }

    @Override
    public void onDestroy() {
        host.setRenderStateOutput(null);
    }

    @Override
    public void renderStateNotify(int state, Object data) {
    }
}
