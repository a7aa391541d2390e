// Stand-in for the Drabelor graphics SDK's device (com.taobao.drabelor.opengl.GraphicsDevice); the rendering
// engine is a device SDK that is not part of this build. It lives in src/main/java because it names the tree's
// command queue and driver. A device without a GPU context: it has no command queues and no driver.
package com.taobao.drabelor.opengl;

import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.taopai.opengl.RenderOutput;

import java.io.Closeable;

/**
 * A GPU context with its command queues, shared by the objects of a session and released by the
 * last of them (acquire / release count the users).
 */
public class GraphicsDevice implements Closeable {

    private final GraphicsDeviceDescription description = new GraphicsDeviceDescription();
    private int users = 1;

    /** The command queue of the given index, or null: this device has none. */
    public DefaultCommandQueue getCommandQueue(int index) {
        return null;
    }

    public int getCommandQueueCount() {
        return 0;
    }

    public Driver getDriver() {
        return null;
    }

    public GraphicsDeviceDescription getDescription() {
        return description;
    }

    /** Waits at most timeoutMillis for the description; this device has it at once. */
    public GraphicsDeviceDescription getDescriptionWithTimeout(long timeoutMillis) {
        return description;
    }

    /** A render target over a window surface (a Surface or SurfaceTexture); without a GPU context there is none. */
    public RenderOutput createWindowSurfaceRenderOutput(Object surface) {
        throw new IllegalStateException("no GPU context: no window surface output");
    }

    public synchronized void acquire() {
        users++;
    }

    public synchronized void release() {
        if (users > 0) {
            users--;
        }
    }

    @Override
    public void close() {
        release();
    }
}
