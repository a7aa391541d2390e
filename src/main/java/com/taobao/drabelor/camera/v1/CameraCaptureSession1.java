/*
 * Runs one preview-and-capture session on a legacy Camera device by pairing public entry points
 * with do-prefixed workers. autoFocus, capture, close and setRepeatingRequest only pass this
 * session to the device's on-prefixed methods. doStart, doSetRepeatingRequest, doAutoFocus,
 * doCapture and doStop call the device's own do-prefixed operations. Preview frames arrive through
 * doPreviewFrame from a small pool of reusable buffers, which is topped up after each frame and
 * whenever a buffer is recycled. State changes are posted to the StateCallback on callbackHandler,
 * and a failure in any step is reported as onConfigureFailed.
 */
package com.taobao.drabelor.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.taobao.drabelor.camera.CameraUtil;
import com.taobao.drabelor.media.ImageDescription;
import com.taobao.drabelor.media.TimedImage;
import com.taobao.drabelor.ref.ObjectRecycler;
import com.taobao.taopai.ref.PassRef;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.List;

public class CameraCaptureSession1 {

    /**
     * Receives session lifecycle events; every event is posted through callbackHandler, never
     * called inline from the do-prefixed methods.
     */
    public interface StateCallback {

        void onConfigured(CameraCaptureSession1 session);

        void onConfigureFailed(CameraCaptureSession1 session, Exception e);

        void onActive(CameraCaptureSession1 session);

        void onClosed(CameraCaptureSession1 session);
    }

    private final CameraDevice1 device;
    private final StateCallback stateCallback;
    private final Handler callbackHandler;
    private final SurfaceHolder holder;

    /**
     * Consumers of preview frames, replaceable through setPreviewReceivers. Preview buffers are
     * only allocated in doSetRepeatingRequest when this list is non-null and non-empty.
     */
    private List<PreviewReceiver> previewReceivers;
    private ImageCaptureObserver pictureCaptureObserver;

    /**
     * Pool of preview buffers; null before the first repeating request and after
     * doReleasePreviewBuffers, which is what turns doPreviewBufferRecycled into a no-op.
     */
    private ObjectRecycler<ByteBuffer, TimedImage<ByteBuffer>> previewBufferRecycler;
    /**
     * Buffers handed to the device and not yet returned through doPreviewFrame;
     * doAddPreviewBuffers keeps this at three or fewer.
     */
    private int queuedBufferCount = 0;

    /**
     * Rebuilt on every repeating request when a picture observer exists, and attached to each
     * coded picture in doCodedPicture.
     */
    private ImageDescription pictureImageDescription;
    private ImageDescription previewImageDescription;

    /**
     * Copied from the last capture request so that doCodedPicture tags the picture with the
     * orientation in effect when the capture was asked for.
     */
    private int mDeviceOrientation;
    /**
     * Pending focus callback; while it is non-null, further autoFocus calls are refused.
     */
    private Camera.AutoFocusCallback autoFocusCallback;

    /**
     * Set only by doStop; it stops doCodedPicture from restarting preview after the session has
     * ended.
     */
    private boolean closed;

    public CameraCaptureSession1(
        CameraDevice1 device,
        SurfaceHolder holder,
        List<PreviewReceiver> previewReceivers,
        ImageCaptureObserver pictureCaptureObserver,
        StateCallback stateCallback,
        Handler callbackHandler
    ) {
        this.device = device;
        this.stateCallback = stateCallback;
        this.callbackHandler = callbackHandler;
        this.holder = holder;
        this.previewReceivers = previewReceivers;
        this.pictureCaptureObserver = pictureCaptureObserver;
    }

    /**
     * Tops up the device queue until three buffers are queued. It stops early when the pool has
     * nothing to hand out or the device refuses a buffer, and a refused buffer is not counted.
     */
    private void doAddPreviewBuffers() {
        while (3 > queuedBufferCount) {
            final TimedImage<ByteBuffer> image = previewBufferRecycler.acquire();
            if (null == image) {
                break;
            }

            final boolean queued = device.doAddPreviewBuffer(image);
            if (queued) {
                ++queuedBufferCount;
            } else {
                break;
            }
        }
    }

    /**
     * Builds a fresh pool sized from the request's preview dimensions; for 640x480 each buffer is
     * (656 × 496) × 3 / 2 = 488064 bytes. Returned buffers are routed to onObjectRecycled, and the
     * count restarts at zero because no buffer from the new pool is with the device yet.
     */
    private void doCreatePreviewBufferRecycler(CaptureRequest1 request) {
        final int[] previewSize = request.previewSize;
        // YUV 4:2:0 buffer size with 16 pixels of padding in each dimension
        final int length = (previewSize[0] + 16) * (previewSize[1] + 16) * 3 / 2;
        previewBufferRecycler = new ObjectRecycler<ByteBuffer, TimedImage<ByteBuffer>>(3,
            bufferRecycler -> new TimedImage<>(ByteBuffer.allocate(length), bufferRecycler),
            this::onObjectRecycled);
        queuedBufferCount = 0;
    }

    /**
     * Clears the device queue before dropping the pool so that no buffer of the old size stays
     * queued; the count is zeroed to match.
     */
    private void doReleasePreviewBuffers() {
        queuedBufferCount = 0;
        device.doClearPreviewBufferQueue();
        previewBufferRecycler = null;
    }

    /**
     * Tells the device that a buffer came back instead of refilling here; the actual refill is
     * done by doPreviewBufferRecycled.
     */
    private void onObjectRecycled(ObjectRecycler<?, ?> recycler) {
        device.onPreviewBufferRecycled();
    }

    /**
     * Only one focus run may be pending; a second call while one is outstanding is logged and
     * dropped without its callback ever being invoked.
     */
    public void autoFocus(Camera.Area target, Camera.AutoFocusCallback callback) {
        if (null != this.autoFocusCallback) {
            Log.e("CameraCaptureSession1", "auto focus already started");
            return;
        }

        this.autoFocusCallback = callback;

        device.onAutoFocus(this, target);
    }

    public void capture(CaptureRequest1 request) {
        mDeviceOrientation = request.deviceOrientation;

        device.onCapture(this, request);
    }

    public void close() {
        device.onCloseSession(this);
    }

    /**
     * Sets focus and metering areas only when the camera reports room for at least one. It then
     * starts hardware autofocus or, if that is unsupported, answers the pending callback with
     * false at once.
     */
    public void doAutoFocus(Camera.Area target) {
        try {
            final CameraCharacteristics1 info = device.getCameraInfo();
            if (0 < info.maxNumFoucsAreas) {
                device.doSetFocusArea(target);
            }

            if (0 < info.maxNumMeteringAreas) {
                device.doSetMeteringArea(target);
            }

            if (device.isSupportAutoFocus()) {
                device.doAutoFocus();
            } else {
                doAutoFocusResponse(false);
            }
        } catch (Exception e) {
            sendError(e);
        }
    }

    /**
     * Clears the pending callback before invoking it, so the callback itself may start a new
     * autoFocus. Returns quietly when nothing is pending, for example after doStop has already
     * answered with false.
     */
    public void doAutoFocusResponse(boolean status) {
        final Camera.AutoFocusCallback callback = autoFocusCallback;

        if (null == callback) {
            return;
        }

        autoFocusCallback = null;

        callback.onAutoFocus(status, null);
    }

    public void doCapture(CaptureRequest1 request) {
        try {
            device.doTakePicture();
        } catch (Exception e) {
            sendError(e);
        }
    }

    /**
     * The picture bytes are wrapped rather than copied, and the image gets a release hook that
     * does nothing because no pool backs it. Preview is restarted afterwards unless the session
     * was stopped, because the legacy Camera halts preview when it takes a picture.
     */
    public void doCodedPicture(byte[] data, Object token) {
        if (null != pictureCaptureObserver) {
            final ByteBuffer buffer = ByteBuffer.wrap(data);
            final TimedImage<ByteBuffer> image = new TimedImage<>(buffer, (counted, index) -> {
            });

            if (null != pictureImageDescription) {
                image.configure(pictureImageDescription, mDeviceOrientation);
            }

            pictureCaptureObserver.onImageCaptured(image, token);
        }

        if (!closed) {
            try {
                device.doStartPreview();
            } catch (Exception e) {
                sendError(e);
            }
        }
    }

    /**
     * Ignores recycle notices that arrive after the pool was released.
     */
    public void doPreviewBufferRecycled() {
        if (null == previewBufferRecycler) {
            return;
        }

        doAddPreviewBuffers();
    }

    /**
     * Adds one reference per receiver before handing the frame over, then releases the session's
     * own reference. The buffer can therefore go back to the pool only after the receivers release
     * theirs, and the queue is refilled at the end.
     */
    public void doPreviewFrame(@PassRef TimedImage<ByteBuffer> image) {
        // This frame has left the device queue, so the count drops before the refill below.
        --queuedBufferCount;
        // The timestamp is taken on arrival from the elapsed-realtime clock, not from the camera.
        final long t1 = SystemClock.elapsedRealtimeNanos();
        image.setTimestamp(t1);
        Log.fv("CameraCaptureSession1", "preview frame %d", t1);

        if (null != previewReceivers) {
            if (null != previewImageDescription) {
                image.configure(previewImageDescription);
            }
            for (final PreviewReceiver receiver : previewReceivers) {
                image.addRef();
                receiver.onPreviewFrame(image);
            }
        }

        image.release();

        doAddPreviewBuffers();
    }

    /**
     * Applies a new preview configuration. When the device reports that the preview changed,
     * preview is stopped (ignoring any error) and the pool is dropped, so a pool of the new size
     * is built below. Otherwise the existing pool and preview description are kept. The reason
     * from doConfigureSession goes to doPostConfigureSession after preview restarts, and onActive
     * is posted only if every step succeeded.
     */
    public void doSetRepeatingRequest(CaptureRequest1 request) {
        final boolean patch = device.isPreviewChanged(request);

        if (patch) {
            try {
                device.doStopPreview();
            } catch (Exception e) {
                // it does not matter
            }

            doReleasePreviewBuffers();
        }

        final int reason;
        try {
            reason = device.doConfigureSession(request, patch);
        } catch (Exception e) {
            sendError(e);
            return;
        }

        final CameraCharacteristics1 info = device.getCameraInfo();
        // The preview and picture descriptions share this orientation, derived from lens facing
        // and display orientation.
        final int previewBufferOrientation = CameraUtil.getPreviewBufferOrientation(info.lensFacing, request.displayOrientation);

        if (null != previewReceivers && !previewReceivers.isEmpty()) {
            // A null pool here means a first configuration or a changed preview, and only then are
            // receivers told about the new description.
            if (null == previewBufferRecycler) {
                doCreatePreviewBufferRecycler(request);
                doAddPreviewBuffers();

                final ImageDescription output = new ImageDescription();
                output.width = request.previewSize[0];
                output.height = request.previewSize[1];
                output.orientation = previewBufferOrientation;
                previewImageDescription = output;
                for (final PreviewReceiver receiver : previewReceivers) {
                    receiver.onPreviewConfigure(output);
                }
            }
        }

        // Unlike the preview description, the picture description is rebuilt and announced on
        // every request.
        if (null != pictureCaptureObserver) {
            final ImageDescription description = new ImageDescription();
            description.width = request.pictureSize[0];
            description.height = request.pictureSize[1];
            description.orientation = previewBufferOrientation;
            pictureImageDescription = description;
            pictureCaptureObserver.onImageConfigured(description, null);
        }

        try {
            device.doStartPreview();
        } catch (Exception e) {
            sendError(e);
            return;
        }

        try {
            device.doPostConfigureSession(reason);
        } catch (Exception e) {
            sendError(e);
            return;
        }

        sendActive();
    }

    public void doShutter() {

    }

    /**
     * Attaches the preview surface and then reports onConfigured; on failure only the error is
     * posted.
     */
    public void doStart() {
        try {
            device.doSetPreviewDisplay(holder);
        } catch (Exception e) {
            sendError(e);
            return;
        }

        sendConfigured();
    }

    /**
     * Carries on after a failed stop, so buffers are still released, any pending focus callback
     * gets false, and onClosed is posted after the error.
     */
    public void doStop() {
        try {
            device.doStopPreview();
        } catch (Exception e) {
            sendError(e);
        }

        doReleasePreviewBuffers();
        doAutoFocusResponse(false);

        closed = true;

        sendClosed();
    }

    private void sendActive() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onActive(CameraCaptureSession1.this);
            }
        });
    }

    private void sendClosed() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onClosed(CameraCaptureSession1.this);
            }
        });
    }

    private void sendConfigured() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onConfigured(CameraCaptureSession1.this);
            }
        });
    }

    private void sendError(Exception e) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                stateCallback.onConfigureFailed(CameraCaptureSession1.this, e);
            }
        });
    }

    public void setPreviewReceivers(List<PreviewReceiver> previewReceivers) {
        this.previewReceivers = previewReceivers;
    }

    public void setRepeatingRequest(CaptureRequest1 request) {
        device.onSetRepeatingRequest(this, request);
    }
}
