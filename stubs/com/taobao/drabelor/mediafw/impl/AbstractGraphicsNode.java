// Stand-in for a node base of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a
// device SDK that is not part of this build. The members the tree's video compositor node overrides and calls.
package com.taobao.drabelor.mediafw.impl;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.drabelor.opengl.DefaultCommandQueue;

/**
 * A node whose work runs on a graphics command queue. Without the engine no graph runs it: a
 * progress request is handed to doProgress on the node's handler.
 */
public abstract class AbstractGraphicsNode extends AbstractHandlerNode {

    protected final DefaultCommandQueue queue;

    protected AbstractGraphicsNode(MediaNodeHost host, DefaultCommandQueue queue) {
        super(host);
        this.queue = queue;
    }

    /** Called before the node starts; a negative value refuses the start. */
    public int onBeforeStart() {
        return 0;
    }

    public abstract void doProgress(int stage, int sequence, Object payload);

    protected final void requestProgress() {
        handler.post(() -> doProgress(0, 0, null));
    }
}
