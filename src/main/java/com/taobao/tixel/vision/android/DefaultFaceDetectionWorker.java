/*
 * Runs face detection on a caller-supplied HandlerThread. enqueueImage, release and the setters
 * only queue messages or runnables, so the net, loader, callback and orientation are read and
 * written on that thread. The constructor queues initialization, which starts NetLoader; its
 * success callback posts the prepared net back as MSG_SET_OK. Each image goes through
 * doDetectFace, which turns an Image, Bitmap or ByteBuffer into buffer, format, stride and height
 * for FaceDetectionSupport.forward and hands the result and timestamp to a callback. release
 * queues a close after any message already queued.
 */
package com.taobao.tixel.vision.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.drabelor.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.artc.utils.ResourceView;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.graphics.BitmapNative;
import com.taobao.tixel.android.graphics.PixelFormatSupport;
import com.taobao.tixel.function.ObjectLongConsumer;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;
import com.taobao.tixel.vision.VisionWorker;

import java.nio.ByteBuffer;

public class DefaultFaceDetectionWorker extends AbstractVisionWorker implements Handler.Callback {
    /**
     * Message codes dispatched by handleMessage; MSG_SET_OK carries the prepared net from
     * NetLoader, and MSG_SET_ORIENTATION carries the orientation in arg1.
     */
    private static final int MSG_INITIALIZE = 0;
    private static final int MSG_IMAGE = 1;
    private static final int MSG_SET_OK = 2;
    private static final int MSG_SET_DEFAULT_CALLBACK = 3;
    private static final int MSG_SET_ORIENTATION = 4;
    private static final int MSG_CLOSE = 5;

    private final Tracker tracker;
    private final AbstractVisionWorker.StatisticsCallback statistics;
    private final Handler handler;
    /**
     * Non-null from construction until doClose; together with a null net this is what isClosed
     * tests.
     */
    private NetLoader loader;
    private FaceDetectionNet net;
    private boolean needNativeInfo;
    /**
     * Created only when needNativeInfo is set and a net has arrived; it is released in doClose.
     */
    private NativeFaceInfo nativeFaceInfo;
    private ObjectLongConsumer<ResourceView> defaultCallback;
    private int deviceOrientation;
    /**
     * Limits tracker reports to the first detection failure of this worker; loader failures go
     * through onFailed and do not set it.
     */
    private boolean hasError;

    public DefaultFaceDetectionWorker(CreateInfo createInfo,
                                      Context context,
                                      HandlerThread thread,
                                      Tracker tracker,
                                      StatisticsCallback statistics) {
        super(createInfo);
        this.statistics = statistics;
        this.tracker = tracker;
        this.needNativeInfo = createInfo.needNativeInfo;
        // Binding to the thread's looper with this as the callback makes handleMessage run on that
        // thread.
        this.handler = new Handler(thread.getLooper(), this);
        this.loader = new NetLoader(context, createInfo);
        // Queuing initialization means the net is prepared after construction returns, and the
        // preparation starts on the worker thread ahead of any image queued later.
        this.handler.obtainMessage(MSG_INITIALIZE).sendToTarget();
    }

    /**
     * Cancelling the loader makes a net that arrives late get released in onSucceeded. With net
     * and loader both null, isClosed turns true, so a MSG_SET_OK still queued releases its net.
     * Clearing the callback makes later MSG_IMAGE messages only release their image.
     */
    private void doClose() {
        if (null != this.net) {
            this.net.release();
            this.net = null;
        }

        if (null != this.nativeFaceInfo) {
            this.nativeFaceInfo.release();
            this.nativeFaceInfo = null;
        }

        if (null != this.loader) {
            this.loader.cancel();
            this.loader = null;
        }

        this.defaultCallback = null;
    }

    /**
     * With no callback, nothing is detected and no statistics are emitted. Otherwise the order is
     * begin, detect, end, then callback. A detection failure becomes ResourceView.EMPTY, so the
     * callback runs once per image either way, and the image is released after the callback
     * returns.
     */
    private void doDetectFace(@PassRef TimedImage<?> image, ObjectLongConsumer<ResourceView> callback) {
        final long timestamp = image.getTimestamp();
        if (null != callback) {
            emitDetectBegin(timestamp);
            ResourceView view;
            try {
                view = doGuardedDetect(image);
            } catch (Throwable ex) {
                view = ResourceView.EMPTY;
                emitError(ex);
            }
            emitDetectEnd(timestamp);
            callback.accept(view, timestamp);
        }

        image.release();
    }

    /**
     * Only plane 0 of a YUV_420_888 Image is passed, with its row stride as the stride. Bitmaps
     * must be ARGB_8888. Any other input is cast to ByteBuffer, which throws ClassCastException
     * for other types; it is treated as NV21 with its width as the stride.
     */
    private ResourceView doGuardedDetect(TimedImage<?> timedImage) throws Exception {
        // parse the input
        final Object input = timedImage.get();
        int stride;
        int height;
        int format;
        int orientation = timedImage.getOrientation();
        ByteBuffer data;
        Bitmap lockedBitmap = null;
        if (input instanceof Image) {
            final Image image = (Image) input;
            format = image.getFormat();
            if (ImageFormat.YUV_420_888 != format) {
                throw new IllegalArgumentException("unsupported image format: " + format);
            }

            final Image.Plane[] planes = image.getPlanes();
            final Image.Plane plane0 = planes[0];
            data = plane0.getBuffer();
            stride = plane0.getRowStride();
            height = image.getHeight();
        } else if (input instanceof Bitmap) {
            final Bitmap bitmap = (Bitmap) input;
            final Bitmap.Config config = bitmap.getConfig();
            if (Bitmap.Config.ARGB_8888 != config) {
                throw new IllegalArgumentException("unsupported bitmap format: " + config);
            }

            // lockPixels fills this five-int array, which the BitmapNative getters then read for
            // format, stride and height.
            final int[] lock = new int[5];
            data = BitmapNative.lockPixels(bitmap, lock);
            lockedBitmap = bitmap;
            format = BitmapNative.getFormat(lock);
            int length = PixelFormatSupport.getBytesPerPixel(format);
            // The native stride is in bytes and is converted to pixels: a 4320-byte row at 4 bytes
            // per pixel gives 1080.
            stride = BitmapNative.getStride(lock) / length;
            height = BitmapNative.getHeight(lock);
            orientation = timedImage.getOrientation();
        } else {
            data = (ByteBuffer) input;
            stride = timedImage.getWidth();
            height = timedImage.getHeight();
            format = ImageFormat.NV21;
        }

        final ResourceView view;
        try {
            view = FaceDetectionSupport.forward(net,
                  data,
                  format,
                  stride,
                  height,
                  orientation,
                  this.deviceOrientation,
                  this.nativeFaceInfo);
        } finally {
            // Unlocks the bitmap even when forward throws, so the bitmap never stays locked; Image
            // input is not closed here.
            if (null != lockedBitmap) {
                BitmapNative.unlockPixels(lockedBitmap);
            }
        }
        return view;
    }

    /**
     * A net that arrives after doClose is released at once instead of being kept.
     */
    private void doReceiveFaceDetectionNet(FaceDetectionNet faceDetectionNet) {
        if (isClosed()) {
            faceDetectionNet.release();
            return;
        }

        this.net = faceDetectionNet;

        if (this.needNativeInfo) {
            this.nativeFaceInfo = new NativeFaceInfo();
        }

        // A failure to set the smooth threshold is only logged; the net is kept and detection
        // still uses it.
        try {
            faceDetectionNet.setSmoothThreshold(0.2f);
        } catch (Throwable ex) {
            Log.e("FaceWorker", "unable to set smooth threshold", ex);
        }
    }

    /**
     * statistics is optional; a null value means no timing events are sent.
     */
    private void emitDetectBegin(long timestamp) {
        final AbstractVisionWorker.StatisticsCallback statistics = this.statistics;
        if (null != statistics) {
            statistics.onDetectBegin(timestamp);
        }
    }

    private void emitDetectEnd(long timestamp) {
        final AbstractVisionWorker.StatisticsCallback statistics = this.statistics;
        if (null != statistics) {
            statistics.onDetectEnd(timestamp);
        }
    }

    /**
     * Every error is logged, but only the first one reaches the tracker.
     */
    private void emitError(Throwable ex) {
        Log.e("FaceWorker", "", ex);
        // send only  one error
        if (!hasError) {
            tracker.sendError(ex);
            hasError = true;
        }
    }

    /**
     * The timestamp is read before posting because the image is released on the worker thread
     * later. A null callback queues MSG_IMAGE, which uses the default callback current when the
     * message is handled; a non-null callback is bound into a runnable. Both run in queue order
     * behind earlier messages.
     */
    @Override
    public long enqueueImage(@PassRef TimedImage<?> image, ObjectLongConsumer<ResourceView> callback) {
        final long timestamp = image.getTimestamp();
        if (callback == null) {
            handler.obtainMessage(MSG_IMAGE, image).sendToTarget();
        } else {
            handler.post(() -> doDetectFace(image, callback));
        }
        return timestamp;
    }

    /**
     * Returns true for every code, including unknown ones, so the Handler never falls back to its
     * own handleMessage; runnables from post run without passing through here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INITIALIZE: {
                doInitialize();
                break;
            }
            case MSG_IMAGE: {
                doDetectFace((TimedImage) msg.obj, this.defaultCallback);
                break;
            }
            case MSG_SET_OK: {
                doReceiveFaceDetectionNet((FaceDetectionNet) msg.obj);
                break;
            }
            case MSG_SET_DEFAULT_CALLBACK: {
                this.defaultCallback = (ObjectLongConsumer<ResourceView>) msg.obj;
                break;
            }
            case MSG_SET_ORIENTATION: {
                doSetOrientation(msg.arg1);
                break;
            }
            case MSG_CLOSE: {
                doClose();
                break;
            }
            default:
                break;
        }
        return true;
    }

    private void doInitialize() {
        this.loader.start();
    }

    private void doSetOrientation(int deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    /**
     * loader is nulled only in doClose, so this is true only after close has run.
     */
    private boolean isClosed() {
        return this.net == null && this.loader == null;
    }

    /**
     * Anything posted to this handler runs on the same thread as detection and is ordered with its
     * messages.
     */
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public void release() {
        // Images queued before the close are handled first.
        this.handler.sendEmptyMessage(MSG_CLOSE);
    }

    @Override
    public void setDefaultCallback(ObjectLongConsumer<ResourceView> defaultCallback) {
        this.handler.obtainMessage(MSG_SET_DEFAULT_CALLBACK, defaultCallback).sendToTarget();
    }

    @Override
    public void setDeviceOrientation(int deviceOrientation) {
        this.handler.obtainMessage(MSG_SET_ORIENTATION, deviceOrientation, 0).sendToTarget();
    }

    /**
     * cancel and onSucceeded are synchronized on the loader, so a net delivered after cancel is
     * released instead of posted to the worker.
     */
    public class NetLoader implements NetPreparedListener<FaceDetectionNet> {
        private final Context context;
        private final String authCode;
        private final FaceDetectionNet.FaceCreateConfig createConfig;
        private boolean cancelled;

        public NetLoader(Context context, CreateInfo createInfo) {
            this.context = context;
            this.authCode = createInfo.secret;
            this.createConfig = new FaceDetectionNet.FaceCreateConfig();
            // Mode 2 selects video detection; any other value, including 0, selects image
            // detection.
            this.createConfig.mode = (2 == createInfo.mode) ?
                  FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO :
                  FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_IMAGE;
        }

        public synchronized void cancel() {
            cancelled = true;
        }

        @Override
        public synchronized void onSucceeded(FaceDetectionNet faceDetectionNet) {
            if (cancelled) {
                faceDetectionNet.release();
            } else {
                DefaultFaceDetectionWorker.this.handler.obtainMessage(MSG_SET_OK, faceDetectionNet).sendToTarget();
            }
        }

        @Override
        public void onFailed(Throwable e) {
            // Failures are reported directly, bypassing emitError and hasError; the worker then
            // stays without a net and progress updates are ignored.
            DefaultFaceDetectionWorker.this.tracker.sendError(e);
        }

        @Override
        public void onProgressUpdate(int progress) {
        }

        public void start() {
            // Called once from doInitialize on the worker thread; the loader passes itself as the
            // listener for the result.
            FaceDetectionNet.prepareFaceNet(context, this.createConfig, this.authCode, this);
        }
    }
}
