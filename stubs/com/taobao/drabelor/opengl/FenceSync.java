// Stand-in for the Drabelor graphics SDK's fence (com.taobao.drabelor.opengl.FenceSync); the rendering engine is a
// device SDK that is not part of this build.
package com.taobao.drabelor.opengl;

import java.io.Closeable;

/**
 * A GPU fence: a command queue that enqueues it waits until the work before the fence is done.
 */
public abstract class FenceSync implements Closeable {

    /** Makes commandQueue wait for this fence before its next commands. */
    public abstract void enqueueTo(DefaultCommandQueue commandQueue);

    @Override
    public abstract void close();
}
