/*
 * Captures one rendered frame as a Bitmap. capture posts doCapture to the command queue's handler,
 * which registers textureReceiver as the host's capture output. It then opens an RGBA ImageReader
 * of the desired video size with a render output on its surface, builds the blit matrices and
 * schedules a frame. The host's texture reaches doTexture, which draws it once into the reader and
 * detaches. The reader's listener copies the image into a Bitmap and posts doCaptureResult, which
 * ends the tracked action and calls the callback. setDesiredVideoSize must run before capture,
 * since ImageReader rejects a zero size.
 */
package com.taobao.taopai.stage;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.os.Handler;

import com.taobao.taopai.media.MediaGraphicSupport;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.drabelor.opengl.ArrayBuffer;
import com.taobao.drabelor.opengl.BufferFactory;
import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.drabelor.opengl.DrawPass;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.OutputSpec;
import com.taobao.taopai.opengl.Pipeline;
import com.taobao.taopai.opengl.PipelineBuilder;
import com.taobao.taopai.opengl.ResourceResolver;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.drabelor.ref.AtomicRefCounted;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.util.BufferUtil;
import com.taobao.tixel.android.graphics.BitmapNative;

import java.nio.ByteBuffer;

public final class BitmapOutputExtension
    extends AbstractExtension
{
    protected final DefaultCommandQueue commandQueue;

    private final DrawPass drawPassBlit;

    private final ArrayBuffer unitRect;

    private final BufferFactory bufferFactory;

    private int videoWidth;

    private int videoHeight;

    private int videoInputWidth;

    private int videoInputHeight;

    /**
     * A 3×3 transform for the video, turned into a 4×4 matrix in doCapture; identity by default.
     */
    private float[] videoTransform = {
        1, 0, 0,
        0, 1, 0,
        0, 0, 1,
    };

    private OutputSpec spec;

    private ImageReader imageReader;

    private CaptureCallback captureCallback;

    private final ExtensionHost host;

    private String captureAction = null;

    /**
     * When true, a new output size also resizes the host canvas.
     */
    private final boolean primary;

    public BitmapOutputExtension(ExtensionHost host, boolean primary) {
        this.host = host;
        this.primary = primary;
        this.commandQueue = host.getCommandQueue();

        AssetManager assets = host.getContext().getAssets();
        ResourceResolver resourceResolver = new ResourceResolver(assets);
        // Vertices are interleaved at 16 bytes each, two floats of position at offset 0 and two of
        // texture coordinates at offset 8.
        Pipeline pipeline = new PipelineBuilder()
            .addVertexShader("Texture2D.vsh")
            .addFragmentShader("Texture2D.fsh")
            .addAttrib("aPosition", 0, 2, GLES30.GL_FLOAT, 16, 0)
            .addAttrib("aTexCoord", 1, 2, GLES30.GL_FLOAT, 16, 8)
            .addSampler(0, GLES30.GL_TEXTURE_2D, "sImage")
            .addUniform("uMVP", GLES30.GL_FLOAT_MAT4, 1, 0)
            .addUniform("uMatrixImage", GLES30.GL_FLOAT_MAT4, 1, 4 * 16)
            .create(commandQueue, resourceResolver);

        this.drawPassBlit = new DrawPass(commandQueue, pipeline);
        // Placeholder uniforms: identity uMVP at byte 0 and identity uMatrixImage at byte 64,
        // matching the builder offsets; doCapture replaces them.
        this.drawPassBlit.setUniformBuffer(BufferUtil.toDirect(new float[]{
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,

            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,
        }));

        this.bufferFactory = new BufferFactory(commandQueue, host.getBitmapLoader());
        this.unitRect = this.bufferFactory.fromFloatArray(MediaGraphicSupport.newUnitRect());
        this.drawPassBlit.setArrayBuffer(this.unitRect);
        this.drawPassBlit.setSamplers(Sampler.NEAREST_CLAMP_TO_EDGE);
    }

    @Override
    public void release() {
        if (null != this.imageReader) {
            // The listener is cleared before close so no callback reaches a closed reader.
            imageReader.setOnImageAvailableListener(null, commandQueue.getHandler());
            imageReader.close();
            imageReader = null;
        }
    }

    public void setVideoInputSize(int width, int height) {
        this.videoInputWidth = width;
        this.videoInputHeight = height;
    }

    public void capture() {
        capture(null);
    }

    public void capture(final String action) {
        // The action is handed to the command queue with its capture, so each end event uses the
        // action of its own capture.
        if (null != action) {
            // The begin event is sent at once on the caller's thread; the matching end is sent
            // from doCaptureResult.
            host.getTracker().sendActionBegin(action);
        }
        commandQueue.getHandler().post(() -> {
            captureAction = action;
            doCapture();
        });
    }

    public void setCaptureCallback(CaptureCallback callback) {
        captureCallback = callback;
    }

    public void setDesiredVideoSize(int width, int height) {
        // Applied on the command queue; the next doCapture sizes its reader from these values.
        this.commandQueue.enqueue(()->doSetOutputSize(width, height));
    }

    public void setVideoTransform(final float[] transform) {
        // The array is kept by reference and read at the next doCapture.
        videoTransform = transform;
    }

    @SuppressLint("WrongConstant")
    private void doCapture()
    {
        host.setCaptureOutput(textureReceiver);

        Handler handler = commandQueue.getHandler();
        final String action = captureAction;
        // The extension holds one reader and one output at a time, so an output not yet drawn and
        // the old reader are closed before new ones are made.
        if (null != spec) {
            spec.output.close();
            spec = null;
        }
        if (null != imageReader) {
            imageReader.setOnImageAvailableListener(null, handler);
            imageReader.close();
            imageReader = null;
        }

        OutputSpec s = new OutputSpec();

        imageReader = ImageReader.newInstance(videoWidth, videoHeight, PixelFormat.RGBA_8888, 20);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                Image image = guardedAcquireNextImage(imageReader);
                if (null == image) {
                    return;
                }

                int w = image.getWidth();
                int h = image.getHeight();
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                // Holds the row stride counted in pixels, padding included; a 4352-byte stride at
                // 4 bytes per pixel gives 1088 for a 1080-wide image.
                int rowPadding = planes[0].getRowStride() / pixelStride;
                final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                BitmapNative.copyPixelsFromBufferByLine(bitmap, buffer, w, h, rowPadding);
                // captureAction is set back to this capture's action before doCaptureResult reads
                // it, since a later capture may have changed the field.
                handler.post(() -> {
                    captureAction = action;
                    doCaptureResult(bitmap);
                });
                // The image is closed once its pixels are in the bitmap, returning its buffer to
                // the reader.
                buffer.clear();
                image.close();
            }
        }, handler);

        s.output = commandQueue.getDevice().createWindowSurfaceRenderOutput(imageReader.getSurface());

        final int dw = this.videoWidth;
        final int dh = this.videoHeight;
        final int vw = this.videoInputWidth;
        final int vh = this.videoInputHeight;

        // three 4x4 matrices: [0] image transform / result, [16] scratch, [32] intermediate
        float[] tm = new float[16 * 3];

        // Builds MVP as the product of two rect-to-rect maps with the video transform between
        // them, moving between normalized coordinates and the vw×vh input and dw×dh output spaces.
        // With equal sizes and an identity videoTransform, the result is identity.
        Matrix4.fromMatrix3T(tm, 0, this.videoTransform, 0);
        Matrix4.setRectToRect(tm, 16, -1, 1, 1, -1, 0, 0, vw, vh);
        Matrix.multiplyMM(tm, 32, tm, 0, tm, 16);
        Matrix4.setRectToRect(tm, 16, 0, 0, dw, dh, -1, 1, 1, -1);
        Matrix.multiplyMM(tm, 0, tm, 16, tm, 32);
        // Slot 16 is reset to identity so the uploaded pair is MVP then an identity uMatrixImage,
        // matching the uniform offsets.
        Matrix.setIdentityM(tm, 16);
        ByteBuffer paramDirect = BufferUtil.toDirect(tm, 32);
        drawPassBlit.setUniformBuffer(paramDirect);

        s.setViewport(0, 0, dw, dh);
        s.framebuffer = 0;

        this.spec = s;
        // The scheduled frame is what brings a texture to textureReceiver.
        host.scheduleFrame(new ScheduleData());
    }

    private void doCaptureResult(Bitmap bitmap) {
        if (null != captureAction) {
            host.getTracker().sendActionEnd(captureAction);
        }
        if (null != captureCallback) {
            captureCallback.captured(bitmap);
        }
    }

    private void doSetOutputSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        if (this.primary) {
            this.host.setCanvasSize(width, height);
        }
    }

    private final TextureOutputLink textureReceiver = new TextureOutputLink() {
        @Override
        public void write(DefaultCommandQueue commandQueue, AtomicRefCounted<Texture> texture, long outputTime) {
            // Each write hands over one texture reference, released once the draw is done.
            doTexture(texture.get(), outputTime);
            texture.release();
        }
    };


    private void doTexture(Texture texture, long outputTime) {
        // Textures arriving after this capture has drawn, when spec is null, are ignored.
        if (null == spec) {
            return;
        }

        drawPassBlit.doSetTexture(0, texture);
        drawPassBlit.doDrawAndCommit(spec);
        // Closing the output and detaching right after one draw makes each capture produce a
        // single frame.
        spec.output.close();
        spec = null;

        host.setCaptureOutput(null);
    }

    /**
     * A failed acquire is reported to Trackers and treated as no image, so the listener returns
     * early.
     */
    private static Image guardedAcquireNextImage(ImageReader imageReader) {
        Image image;
        try {
            image = imageReader.acquireNextImage();
        } catch (Throwable exception) {
            Trackers.sendError(0, exception);
            image = null;
        }
        return image;
    }

    /**
     * Called on the command queue's handler with the copied bitmap.
     */
    public interface CaptureCallback {
        void captured(Bitmap bitmap);
    }
}
