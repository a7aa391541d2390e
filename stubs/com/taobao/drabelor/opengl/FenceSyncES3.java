// Stand-in for the Drabelor graphics SDK's OpenGL ES 3 fence (com.taobao.drabelor.opengl.FenceSyncES3); the
// rendering engine is a device SDK that is not part of this build. Without a GPU context there is nothing to wait for.
package com.taobao.drabelor.opengl;

/** A fence made on the given command queue; waiting on it returns at once. */
public class FenceSyncES3 extends FenceSync {

    private final DefaultCommandQueue owner;

    public FenceSyncES3(DefaultCommandQueue owner) {
        this.owner = owner;
    }

    @Override
    public void enqueueTo(DefaultCommandQueue commandQueue) {
    }

    @Override
    public void close() {
    }
}
