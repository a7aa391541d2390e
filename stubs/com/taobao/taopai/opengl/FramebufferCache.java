// Stand-in for the Taopai graphics SDK's framebuffer cache (com.taobao.taopai.opengl.FramebufferCache): hands out
// a framebuffer bound to a colour texture. Without a GPU context no framebuffer is made: the name is 0, the
// default framebuffer.
package com.taobao.taopai.opengl;

import java.io.Closeable;

public class FramebufferCache implements Closeable {

    /** The framebuffer whose colour buffer is texture {@code textureName} of the given size. */
    public int setColorBufferTexture2D(int width, int height, int textureName) {
        return 0;
    }

    /** Frees the framebuffers of the last frame for reuse. */
    public void reset() {
    }

    @Override
    public void close() {
    }
}
