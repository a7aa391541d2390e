// Stand-in for the Taopai graphics SDK's surface holder over a SurfaceTexture
// (com.taobao.taopai.graphics.SurfaceTextureHolder): hands the compositor's input texture to a camera as a
// SurfaceHolder; its callbacks hear of each texture set or taken away, and the camera hands its image description
// to the consumer set here.
package com.taobao.taopai.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.taobao.drabelor.media.ImageDescription;
import com.taobao.tixel.api.android.camera.HasImageDescriptionConsumer;
import com.taobao.tixel.api.function.Consumer;

import java.util.ArrayList;

public class SurfaceTextureHolder implements SurfaceHolder, HasImageDescriptionConsumer {

    private final ArrayList<Callback> callbacks = new ArrayList<>();
    private final Rect frame = new Rect();
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int format;
    private Consumer<ImageDescription> imageDescriptorConsumer;

    @Override
    public Consumer<ImageDescription> getImageDescriptorConsumer() {
        return imageDescriptorConsumer;
    }

    public void setImageDescriptorConsumer(Consumer<ImageDescription> consumer) {
        imageDescriptorConsumer = consumer;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (this.surfaceTexture == surfaceTexture) {
            return;
        }
        if (null != surface) {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceDestroyed(this);
            }
            surface.release();
            surface = null;
        }
        this.surfaceTexture = surfaceTexture;
        if (null != surfaceTexture) {
            surface = new Surface(surfaceTexture);
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceCreated(this);
                callback.surfaceChanged(this, format, frame.width(), frame.height());
            }
        }
    }

    @Override
    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
        frame.set(0, 0, width, height);
        if (null != surfaceTexture) {
            surfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
        this.format = format;
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Canvas lockCanvas() {
        return lockCanvas(null);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return null == surface ? null : surface.lockCanvas(dirty);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        surface.unlockCanvasAndPost(canvas);
    }

    @Override
    public Rect getSurfaceFrame() {
        return frame;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }
}
