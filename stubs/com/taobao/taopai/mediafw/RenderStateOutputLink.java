// Stand-in for the Taopai media SDK's render-state outlet (com.taobao.taopai.mediafw.RenderStateOutputLink):
// the compositor tells it of render state codes.
package com.taobao.taopai.mediafw;

public interface RenderStateOutputLink {

    void renderStateNotify(int state, Object data);
}
