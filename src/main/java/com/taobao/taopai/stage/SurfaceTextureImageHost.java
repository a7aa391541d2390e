/*
 * Wraps an external OES texture and its SurfaceTexture as a device image. The inherited state
 * counter records frame arrivals: 0 means no frame is latched, 1 means one is latched and ready,
 * and 2 means one is latched and another has arrived. onFrameAvailable is routed onto the command
 * queue's thread. The first frame is latched with updateTexImage and reported to the callback.
 * doClear, called once a frame is consumed, either latches the waiting frame or drops back to 0.
 * Each update also pre-rotates the transform matrix by the display rotation.
 */
package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.os.Build;

import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.Texture;
import com.taobao.drabelor.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.drabelor.util.ThreadCompat;
import com.taobao.tixel.logging.Log;

public class SurfaceTextureImageHost extends DeviceImageHost implements SurfaceTexture.OnFrameAvailableListener {

    private final OnReadyStateChangedCallback onChanged;

    private SurfaceTexture surfaceTexture;

    private int displayRotation;

    private long timestamp;

    private AtomicRefCounted<Texture> texture;

    private final DefaultCommandQueue commandQueue;

    public SurfaceTextureImageHost(DefaultCommandQueue commandQueue, OnReadyStateChangedCallback onChanged) {
        this.commandQueue = commandQueue;
        this.onChanged = onChanged;
        {
            Texture tex = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            texture = new AtomicRefCounted<>(tex, Texture.RECYCLER);
        }
        surfaceTexture = new SurfaceTexture(texture.get().id);
        // From API 23 the listener can be bound to the queue's handler. The older overload takes
        // no handler, so onFrameAvailable checks the thread and enqueues when needed.
        if (23 <= Build.VERSION.SDK_INT) {
            surfaceTexture.setOnFrameAvailableListener(this,
                commandQueue.getHandler());
        }
        else {
            surfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    private void doFrameAvailable() {
        // After release, surfaceTexture is null, so any frame events still queued are ignored.
        if (null == surfaceTexture) {
            return;
        }
        switch (state) {
            case 0:
                doUpdate();
                state = 1;
                onChanged.onReadyStateChanged(this);
                break;
            case 1:
                // A frame arrived while the latched one is still in use. Latching is deferred to
                // doClear rather than done here.
                state = 2;
                break;
            case 2:
                Log.w("SurfaceTextureImageHost", "unexpected frame available event");
                break;
        }
    }

    private void doUpdate() {
        if (null == surfaceTexture) {
            return;
        }
        // Failures are logged and swallowed. When updateTexImage throws, the matrix and timestamp
        // keep their previous values.
        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(matrix);
            if (0 != displayRotation) {
                // Rotates by displayRotation about the centre (0.5, 0.5) of texture space.
                Matrix4.preRotateZFast(matrix, 0, 0.5f, 0.5f, displayRotation);
            }

            timestamp = surfaceTexture.getTimestamp();
        } catch (Throwable e) {
            Log.e("SurfaceTextureImageHost", "", e);
        }
    }

    public void doClear() {
        switch (state) {
            case 1:
                state = 0;
                break;
            case 2:
                doUpdate();
                state = 1;
                break;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (ThreadCompat.isCurrentThread(commandQueue.getHandler())) {
            doFrameAvailable();
        }
        else {
            commandQueue.enqueue(() -> doFrameAvailable());
        }
    }

    /**
     * Each resource is nulled after it is released, so a second call does nothing.
     */
    public void release() {
        if (null != texture) {
            texture.release();
            texture = null;
        }
        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void setImageSize(int width, int height) {
        // do nothing
    }

    @Override
    @PassRef
    public AtomicRefCounted<Texture> acquireImage() {
        // Each call hands the caller its own reference, which the caller must release.
        return texture.addRef();
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDisplayRotation(int rotation) {
        displayRotation = rotation;
    }
}
