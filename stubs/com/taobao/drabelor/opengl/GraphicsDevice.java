// Stand-in for the Drabelor graphics SDK's device (com.taobao.drabelor.opengl.GraphicsDevice); the rendering
// engine is a device SDK that is not part of this build. It names the tree's command queue and driver.
// A device without a GPU context and no driver: its command queues take GL work
// and drop it (they run on a looper that has already quit, so nothing posted to them ever runs).
package com.taobao.drabelor.opengl;

import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.taopai.opengl.RenderOutput;

import java.io.Closeable;

/**
 * A GPU context with its command queues, shared by the objects of a session and released by the
 * last of them (acquire / release count the users).
 */
public class GraphicsDevice implements Closeable {

    private final GraphicsDeviceDescription description = new GraphicsDeviceDescription();
    private final DefaultCommandQueue[] queues;
    private int users = 1;

    public GraphicsDevice(int commandQueueCount) {
        this.queues = new DefaultCommandQueue[commandQueueCount];
    }

    /** The command queue of the given index (it takes work and drops it), or null past the count. */
    public synchronized DefaultCommandQueue getCommandQueue(int index) {
        if (index < 0 || index >= queues.length) {
            return null;
        }
        if (queues[index] == null) {
            HandlerThread thread = new HandlerThread("GraphicsDevice-" + index);
            thread.start();
            Looper looper = thread.getLooper();
            looper.quit();
            queues[index] = new DefaultCommandQueue(index, looper, null, this);
        }
        return queues[index];
    }

    public int getCommandQueueCount() {
        return queues.length;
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
