/*
 * Captures rendered frames as Bitmaps by pointing the host's render output at an ImageReader
 * surface. capture() records a tracker action and posts doCapture to the command queue's handler.
 * doCapture replaces the reader with a fresh RGBA_8888 one, sized by the last setDesiredPicSize,
 * wraps its surface as the host's render output and closes the previous output. Each image that
 * arrives is copied row by row into an ARGB_8888 bitmap, then a posted task ends the tracker
 * action and passes the bitmap to the capture callback. The size and rectangle setters run their
 * work through the command queue; release detaches the output and closes the reader.
 */
package com.taobao.taopai.stage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.drabelor.opengl.GraphicsDevice;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.graphics.BitmapNative;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.logging.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BitmapOutputExtension2 extends AbstractExtension
{
    protected final DefaultCommandQueue commandQueue;

    private RenderOutput currentOutput;

    private Consumer<Bitmap> captureCallback;
    private ImageReader imageReader;
    /**
     * Set on the handler thread just before doCapture and set again just before each result is
     * delivered, so doCaptureResult ends the action that belongs to that reader's capture.
     */
    private String captureAction = null;
    /**
     * Stays 0 until setDesiredPicSize has run; ImageReader.newInstance needs both sizes to be
     * positive.
     */
    private int picWidth;
    private int picHeight;
    private final ExtensionHost host;

    public BitmapOutputExtension2(ExtensionHost host) {
        this.host = host;
        this.commandQueue = host.getCommandQueue();
    }

    @SuppressLint({"WrongConstant"})
    private void doCapture() {
        Handler handler = this.commandQueue.getHandler();
        // Snapshot of the action taken now, so images from this reader still report it after a
        // later capture has overwritten the field.
        final String action = this.captureAction;
        // The old reader's listener is removed before it is closed, so only the newest reader can
        // deliver images.
        if (this.imageReader != null) {
            this.imageReader.setOnImageAvailableListener(null, handler);
            this.imageReader.close();
            this.imageReader = null;
        }

        // maxImages is 2, so at most two images can be held at once before they are closed.
        this.imageReader = ImageReader.newInstance(this.picWidth, this.picHeight, PixelFormat.RGBA_8888, 2);
        this.imageReader.setOnImageAvailableListener((reader) -> {
            Image image = guardedAcquireNextImage(reader);
            if (image == null) {
                return;
            }

            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The row stride is in bytes and the pixel stride is 4 for RGBA_8888, so this is the
            // padded row length in pixels. For example, width 720 with rowStride 2944 gives 736,
            // and the copy skips 16 padding pixels at the end of each row.
            int rowStrideInPixels = rowStride / pixelStride;
            BitmapNative.copyPixelsFromBufferByLine(bitmap, buffer, width, height, rowStrideInPixels);
            // Delivery is posted instead of run inline; the lambda restores this capture's action,
            // because doCaptureResult reads it from the field.
            handler.post(() -> {
                this.captureAction = action;
                this.doCaptureResult(bitmap);
            });
            ((Buffer) buffer).clear();
            image.close();
        }, handler);
        GraphicsDevice device = this.commandQueue.getDevice();
        // The old output is kept so it can be closed only after the host has been switched to the
        // new one.
        RenderOutput previousOutput = this.currentOutput;

        try {
            RenderOutput output = device.createWindowSurfaceRenderOutput(this.imageReader.getSurface());
            this.currentOutput = output;
        }
        catch (Exception e)
        {
            // When the surface cannot be wrapped, the host keeps its current output and nothing is
            // closed.
            Log.e("BitmapOutputExtension", "surface maybe invalid", e);
            return;
        }
        host.setRenderOutput(this.currentOutput, this.picWidth, this.picHeight);
        // The old output is closed only when it differs from the one now set on the host.
        if (previousOutput != null && previousOutput != this.currentOutput) {
            previousOutput.close();
        }
    }

    /**
     * Ends the tracker action only when capture was given one; with no callback set, the bitmap is
     * dropped.
     */
    private void doCaptureResult(Bitmap bitmap) {
        if(this.captureAction != null) {
            this.host.getTracker().sendActionEnd(this.captureAction);
        }

        if(this.captureCallback != null) {
            this.captureCallback.accept(bitmap);
        }

    }

    private void doSetOutputRect(int x, int y, int width, int height) {
        this.host.setOutputRect(x, y, width, height);
    }

    private void doSetOutputSize(int picWidth, int picHeight) {
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.host.setCanvasSize(picWidth, picHeight);
    }

    private void doSetScreenViewRect(int x, int y, int width, int height) {
        this.host.setScreenViewPort(x, y, width, height);
    }

    /**
     * Any Throwable from acquiring is reported to Trackers with code 0 and turned into null, which
     * makes the listener skip that event.
     */
    private static Image guardedAcquireNextImage(ImageReader reader) {
        try {
            return reader.acquireNextImage();
        } catch (Throwable e) {
            Trackers.sendError(0, e);
            return null;
        }
    }

    /**
     * The tracker action begins at once on the caller's thread; the capture itself runs later on
     * the command queue's handler.
     */
    public void capture(String captureAction) {
        if(captureAction != null) {
            this.host.getTracker().sendActionBegin(captureAction);
        }

        this.commandQueue.getHandler().post(() -> {
            this.captureAction = captureAction;
            this.doCapture();
        });
    }

    @Override
    public void release() {
        // The host is detached from the output before that output is closed.
        this.host.setRenderOutput((RenderOutput)null, 0, 0);
        if(this.currentOutput != null) {
            this.currentOutput.close();
            this.currentOutput = null;
        }

        if(this.imageReader != null) {
            this.imageReader.setOnImageAvailableListener(null, this.commandQueue.getHandler());
            this.imageReader.close();
            this.imageReader = null;
        }

    }

    /**
     * Captures without a tracker action, so no begin or end event is sent.
     */
    public void capture() {
        this.capture((String)null);
    }

    public void setCaptureCallback(Consumer<Bitmap> captureCallback) {
        this.captureCallback = captureCallback;
    }

    /**
     * Takes effect on the command queue; it sets the host canvas size and the reader size used by
     * the next capture.
     */
    public void setDesiredPicSize(int width, int height) {
        this.commandQueue.enqueue(() -> {
            this.doSetOutputSize(width, height);
        });
    }

    public void setPicOutputRect(int x, int y, int width, int height) {
        this.commandQueue.enqueue(() -> {
            this.doSetOutputRect(x, y, width, height);
        });
    }

    public void setScreenViewRect(int x, int y, int width, int height) {
        this.commandQueue.enqueue(() -> {
            this.doSetScreenViewRect(x, y, width, height);
        });
    }
}
