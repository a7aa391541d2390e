/*
 * Wraps an opened legacy android.hardware.Camera and funnels the work on it through one Handler
 * bound to a dedicated HandlerThread. The public entry points (close, createCaptureSession,
 * setPreviewReceivers and the on* methods) only post messages or runnables to that thread. The do*
 * methods touch the camera, the current session and the preview-buffer queue without any locking,
 * so they depend on running there. Camera callbacks arrive through one inner callback object that
 * re-posts each event as a message, so preview frames, shutter, picture, autofocus results and
 * close requests are handled in order and forwarded to the active session. Closing stops the
 * session, releases the camera, quits the thread and reports onClosed on the caller's handler.
 */
package com.taobao.drabelor.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import com.taobao.drabelor.media.TimedImage;
import com.taobao.drabelor.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.drabelor.util.ArrayUtil;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraDevice1
{
    /**
     * Lifecycle notifications. This class only ever calls onClosed, and it posts that call to
     * callbackHandler; CameraManager1 calls onOpened, and calls onError with a null device.
     */
    public interface StateCallback
    {
        void onOpened(CameraDevice1 device);

        void onClosed(CameraDevice1 device);

        void onError(CameraDevice1 device, int error, Exception exception);
    }

    private final Camera mCamera;

    private final StateCallback stateCallback;

    /**
     * Handler on which stateCallback runs; it is separate from cameraHandler, so listeners never
     * run on the camera thread.
     */
    private final Handler callbackHandler;

    /**
     * Last request applied by doConfigureSession. It is null until the first configuration, which
     * makes isPreviewChanged and isZoomChanged report a change.
     */
    private CaptureRequest1 request;

    /**
     * Single object that serves as the camera's error, preview, shutter, picture and autofocus
     * callback and as the Handler.Callback of cameraHandler.
     */
    private final CallbackImpl cameraCallback = new CallbackImpl();

    /**
     * Every message and posted runnable in this class goes through this handler, which keeps
     * camera and session access on one thread.
     */
    private final Handler cameraHandler;

    /**
     * Supplied already started by the opener; doClose ends it with quitSafely, after which further
     * posts to cameraHandler are not handled.
     */
    private final HandlerThread thread;

    private final CameraCharacteristics1 info;

    /**
     * Buffers handed to the camera with addCallbackBuffer, matched later by identity of their
     * backing array. A null entry is a free slot left when a frame is handed out, so the list only
     * grows when no slot is free.
     */
    private final ArrayList<TimedImage<ByteBuffer>> queuedBuffers = new ArrayList<>();

    /**
     * Current capture session; only doSetSession replaces it, stopping the old one before starting
     * the new one.
     */
    private CameraCaptureSession1 session;

    /**
     * True from doStartSmoothZoom until doStopSmoothZoom; doSmoothZoom reads it to stop an earlier
     * zoom before starting a new one.
     */
    private boolean smoothZooming;

    public int id;

    public CameraDevice1(int id,
            Camera c,
            CameraCharacteristics1 info,
            HandlerThread thread,
            StateCallback stateCallback,
            Handler callbackHandler)
    {
        this.id = id;
        this.mCamera = c;
        this.stateCallback = stateCallback;
        this.callbackHandler = callbackHandler;
        this.info = info;
        this.thread = thread;
        // getLooper needs the thread to be started already, as CameraManager1 does before
        // constructing the device.
        this.cameraHandler = new Handler(thread.getLooper(), this.cameraCallback);

        c.setErrorCallback(cameraCallback);
    }


    /**
     * @brief 异步方式关闭摄像头
     */
    public void close()
    {
        // Handled by doClose on the camera thread after the messages already queued; completion is
        // signalled through StateCallback.onClosed.
        this.cameraHandler.sendEmptyMessage(MSG_CLOSE);
    }

    /**
     * 创建捕获会话，doSetSession会在cameraHandler所在线程执行
     */
    public void createCaptureSession(SurfaceHolder previewSurface,
            List<PreviewReceiver> previewReceivers,
            ImageCaptureObserver imageSurface,
            CameraCaptureSession1.StateCallback stateCallback,
            Handler handler)
    {
        // Copy the receivers on the caller's thread, so later changes to the caller's list do not
        // reach the session built on the camera thread.
        List<PreviewReceiver> pr;
        if (null != previewReceivers) {
            pr = new ArrayList<>(previewReceivers);
        } else {
            pr = null;
        }
        // The session is built and swapped in on the camera thread; any previous session is
        // stopped first.
        this.cameraHandler.post(() -> this.doSetSession(new CameraCaptureSession1(this,
                previewSurface,
                pr,
                imageSurface,
                stateCallback,
                handler)));
    }

    /**
     * 添加预览缓冲，并记录在队列中（优先复用空位）
     */
    public boolean doAddPreviewBuffer(@PassRef TimedImage<ByteBuffer> image)
    {
        // array() needs an array-backed buffer. On any failure the image is released here rather
        // than queued; on success the queue holds it until its frame comes back.
        try {
            mCamera.addCallbackBuffer(image.get().array());
        } catch (Exception ex) {
            Log.e(LOG_TAG, "failed to add preview buffer", ex);
            image.release();
            return false;
        }
        // The scan does not stop at the first free slot, so the last null slot wins: with [A,
        // null, B, null] the image goes to index 3.
        int n = this.queuedBuffers.size();
        int freeIndex = -1;
        for (int i = 0; i < n; ++i) {
            if (null == this.queuedBuffers.get(i)) {
                freeIndex = i;
            }
        }
        if (freeIndex >= 0) {
            this.queuedBuffers.set(freeIndex, image);
        } else {
            this.queuedBuffers.add(image);
        }
        return true;
    }

    /**
     * 移除所有预览数据，同时释放缓冲
     */
    public void doClearPreviewBufferQueue() {
        // Releases every image still queued and skips null slots. Frames the camera delivers
        // afterwards in those arrays find no match in removeQueuedBuffer and are dropped.
        for (AtomicRefCounted buffer : this.queuedBuffers) {
            if (null == buffer) {
                continue;
            }
            buffer.release();
        }
        this.queuedBuffers.clear();
    }

    /**
     * 设置摄像头 配置指定的请求，不会执行平滑变焦
     *
     * @return 返回1表示需要平滑变焦，需要在doPostConfigureSession方法中完成。（应该在操作的同一线程中执行）
     * @throws Exception
     */
    public int doConfigureSession(CaptureRequest1 request, boolean immediateZoom) throws Exception
    {
        // Reads the current parameters, overwrites them from the request and writes them back with
        // one setParameters call, so a rejected value makes the whole call throw.
        Camera.Parameters parameters = this.mCamera.getParameters();
        this.mCamera.setDisplayOrientation(request.displayOrientation);
        this.mCamera.enableShutterSound(false);

        parameters.setPreviewSize(request.previewSize[0], request.previewSize[1]);
        parameters.setPreviewFormat(request.previewFormat);
        parameters.setPreviewFpsRange(request.previewFrameRateRange[0], request.previewFrameRateRange[1]);
        parameters.setPictureSize(request.pictureSize[0], request.pictureSize[1]);
        parameters.setPictureFormat(request.pictureFormat);
        parameters.setRotation(request.rotation);
        parameters.setJpegQuality(request.jpegQuality);
        parameters.setJpegThumbnailQuality(request.jpegThumbnailQuality);
        parameters.setJpegThumbnailSize(request.jpegThumbnailSize[0], request.jpegThumbnailSize[1]);

        // The flash mode is set only when CameraCompat1 maps the request to a value; null keeps
        // the camera's current mode. The focus mode below works the same way.
        String flashMode = CameraCompat1.getFlashMode(request.flashMode, parameters);
        if (null != flashMode) {
            parameters.setFlashMode(flashMode);
        }

        String focusMode = CameraCompat1.getFocusMode(request.focusMode);
        if (null != focusMode) {
            parameters.setFocusMode(focusMode);
        }

        if (this.info.videoStabilizationSupported) {
            parameters.setVideoStabilization(request.videoStabilization);
        }

        parameters.setRecordingHint(request.recordingHint);

        // Bit 1 of the result asks the caller to pass it to doPostConfigureSession. Zoom is set
        // directly when immediateZoom is true or smooth zoom is unsupported. Otherwise a changed
        // value sets the bit and leaves zoom untouched here: for example, zoom 0 to 10 with smooth
        // zoom supported returns 1.
        int delayedZoom = 0;
        if (this.info.zoomSupported) {
            if (immediateZoom || !this.info.smoothZoomSupported) {
                parameters.setZoom(request.zoom);
            } else if (this.isZoomChanged(request)) {
                delayedZoom |= 1;
            }
        }

        this.mCamera.setParameters(parameters);
        // Stored only after setParameters succeeds, so a failed configuration keeps the previous
        // request as the reference for later change checks.
        this.request = request;

        // By this point the parameters are already applied, so a failure to refresh zoom info is
        // only logged.
        try {
            doUpdateZoomInfo();
        } catch (Exception ex) {
            Log.e(LOG_TAG, "doUpdateZoomInfo", ex);
        }

        return delayedZoom;
    }

    /**
     * Switches to auto focus with the given areas. Errors are logged, not thrown. After the focus
     * run, onAutoFocus restores continuous video focus.
     */
    public void doSetFocusArea(Camera.Area... areas) {
        try {
            Camera.Parameters parameters = this.mCamera.getParameters();
            parameters.setFocusAreas(Arrays.asList(areas));
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            this.mCamera.setParameters(parameters);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "failed to apply zoom value", ex);
        }
    }

    /**
     * Replaces the metering areas; errors are logged, not thrown.
     */
    public void doSetMeteringArea(Camera.Area... areas) {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setMeteringAreas(Arrays.asList(areas));
            mCamera.setParameters(parameters);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "failed to apply metering area", ex);
        }
    }

    /**
     * 执行平滑变焦
     *
     * @throws Exception
     */
    public void doPostConfigureSession(int flags) throws Exception
    {
        // flags is the value returned by doConfigureSession; bit 1 is the only bit tested.
        if ((flags & 1) > 0) {
            this.doSmoothZoom();
        }
    }

    public void doSetPreviewDisplay(SurfaceHolder previewSurface) throws Exception
    {
        this.mCamera.setPreviewDisplay(previewSurface);
    }

    public void doStartPreview() throws Exception
    {
        // With setPreviewCallbackWithBuffer, frames arrive only in buffers given through
        // addCallbackBuffer, so doAddPreviewBuffer must queue buffers for any frame to be
        // delivered.
        this.mCamera.setPreviewCallbackWithBuffer(this.cameraCallback);
        this.mCamera.startPreview();
    }

    public void doStopPreview() throws Exception
    {
        this.mCamera.stopPreview();
    }

    public void doTakePicture() throws Exception
    {
        // Shutter and JPEG results go to cameraCallback, and no raw or postview callback is
        // registered; both results are re-posted to the camera thread.
        this.mCamera.takePicture(cameraCallback, null, null, cameraCallback);
    }

    public Camera getCamera()
    {
        return this.mCamera;
    }

    public CameraCharacteristics1 getCameraInfo()
    {
        return this.info;
    }

    /**
     * Compares the previewSize arrays by reference, not by content: a request that reuses the same
     * array instance counts as unchanged.
     */
    public boolean isPreviewChanged(CaptureRequest1 request)
    {
        if (null == this.request) return true;
        if (this.request.previewSize == request.previewSize) return false;
        return true;
    }

    public boolean isSupportAutoFocus() {
        try {
            List<String> focusModes = this.mCamera.getParameters().getSupportedFocusModes();
            return focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "failed to get focus mode", ex);
            return false;
        }
    }

    /**
     * Copies the list on the caller's thread, then applies it to the session that is current when
     * the runnable runs. If there is no session at that moment, the receivers are dropped.
     */
    public void setPreviewReceivers(List<PreviewReceiver> previewReceivers) {
        List<PreviewReceiver> pr;
        if (null != previewReceivers) {
            pr = new ArrayList<>(previewReceivers);
        } else {
            pr = null;
        }
        this.cameraHandler.post(() -> {
            CameraCaptureSession1 session = this.session;
            if (null != session) {
                session.setPreviewReceivers(pr);
            }
        });
    }

    public CaptureRequest1.Builder createCaptureRequest()
    {
        return new CaptureRequest1.Builder(this.info);
    }

    public void doAutoFocus() throws Exception
    {
        // The result arrives in CallbackImpl.onAutoFocus, which resets the focus mode and posts
        // MSG_AUTO_FOCUS.
        this.mCamera.autoFocus(this.cameraCallback);
    }

    /**
     * Moves the session's request onto the camera thread. The session passed in is used even if it
     * is no longer the current one; onCapture and onSetRepeatingRequest below behave the same way.
     */
    public void onAutoFocus(CameraCaptureSession1 session, Camera.Area area) {
        this.cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                session.doAutoFocus(area);
            }
        });
    }

    public void onCapture(CameraCaptureSession1 session, CaptureRequest1 request) {
        this.cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                session.doCapture(request);
            }
        });
    }

    public void onSetRepeatingRequest(CameraCaptureSession1 session, CaptureRequest1 request) {
        this.cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                session.doSetRepeatingRequest(request);
            }
        });
    }

    public void onPreviewBufferRecycled()
    {
        // Forwarded to the current session on the camera thread; dropped if there is no session.
        this.cameraHandler.obtainMessage(MSG_PREVIEW_BUFFER_RECYCLED).sendToTarget();
    }

    public void onCloseSession(CameraCaptureSession1 session)
    {
        // doCloseSession ignores this unless the session is still current, so a late close cannot
        // stop a newer session.
        this.cameraHandler.obtainMessage(MSG_CLOSE_SESSION, session).sendToTarget();
    }

    /**
     * Stops the previous session before storing and starting the next one; passing null only stops
     * the current one.
     */
    private void doSetSession(CameraCaptureSession1 next)
    {
        CameraCaptureSession1 prev = this.session;
        if (prev != null) {
            prev.doStop();
        }
        this.session = next;
        if (next != null) {
            next.doStart();
        }
    }

    private void doCloseSession(CameraCaptureSession1 session)
    {
        if (this.session != session) return;
        this.doSetSession(null);
    }

    /**
     * 关闭摄像头
     * 1.调用doSetSession，释放session
     *
     * 2.释放摄像头
     *
     * 3.退出摄像头线程并通知关闭
     */
    private void doClose()
    {
        // The session is stopped while the camera is still valid. The camera is then released, the
        // thread quit, and onClosed posted to the caller's handler.
        this.doSetSession(null);

        try {
            // release the camera resources
            this.mCamera.release();
        } catch (Exception ex) {
            Log.e(LOG_TAG, "error releasing Camera", ex);
        }

        this.thread.quitSafely();

        this.sendClosed();
    }

    private void doAutoFocusResponse(boolean success)
    {
        // Autofocus, shutter and picture events that arrive with no session are dropped.
        CameraCaptureSession1 session = this.session;
        if (null == session) return;
        session.doAutoFocusResponse(success);
    }

    private void doShutter() {
        CameraCaptureSession1 session = this.session;
        if (null == session) return;
        session.doShutter();
    }

    private void doCodedPicture(byte[] data) {
        CameraCaptureSession1 session = this.session;
        if (null == session) return;
        session.doCodedPicture(data, null);
    }

    /**
     * 预览回调
     */
    private void doPreviewFrame(byte[] data)
    {
        // Matches the returned array to its queued image by identity. A frame whose buffer was
        // already cleared has no match and is dropped.
        TimedImage<ByteBuffer> image = this.removeQueuedBuffer(data);
        if (null == image) {
            Log.i(LOG_TAG, "discarding obsoleted preview frame: " + data);
            return;
        }
        CameraCaptureSession1 session = this.session;
        // Once removed from the queue, the image has no other owner here, so it is released when
        // no session is present.
        if (null == session) {
            Log.e(LOG_TAG, "unexpected preview buffer: " + image);
            image.release();
            return;
        }
        session.doPreviewFrame(image);
    }

    /**
     * Identity search. The matched slot is set to null rather than removed, so other entries keep
     * their indexes and doAddPreviewBuffer can reuse the slot.
     */
    private TimedImage<ByteBuffer> removeQueuedBuffer(byte[] data)
    {
        int n = this.queuedBuffers.size();
        for (int i = 0; i < n; ++i) {
            TimedImage<ByteBuffer> image = this.queuedBuffers.get(i);
            if (null == image) continue;
            if (data == image.get().array()) {
                this.queuedBuffers.set(i, null);
                return image;
            }
        }
        return null;
    }

    private void doPreviewBufferRecycled()
    {
        CameraCaptureSession1 session = this.session;
        if (null == session) {
            return;
        }
        session.doPreviewBufferRecycled();
    }

    /**
     * Restarts smooth zoom toward request.zoom, stopping a running zoom first; failures are logged
     * only.
     */
    private void doSmoothZoom()
    {
        try {
            if (this.smoothZooming) {
                this.doStopSmoothZoom();
            }
            this.doStartSmoothZoom(this.request.zoom);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "smooth zoom", ex);
        }
    }

    private void doStartSmoothZoom(int value) throws Exception
    {
        this.mCamera.startSmoothZoom(value);
        this.smoothZooming = true;
    }

    private void doStopSmoothZoom() throws Exception
    {
        this.mCamera.stopSmoothZoom();
        this.smoothZooming = false;
    }

    /**
     * Fills the per-preview-size zoom cache in info on first use. The index is the current
     * previewSize's position by identity in supportedPreviewSizeList, and a max zoom of 0 marks an
     * entry not yet filled. Parameters are read after setParameters, so they reflect the size just
     * applied.
     */
    private void doUpdateZoomInfo() throws Exception
    {
        if (!this.info.zoomSupported) return;

        int previewSizeIndex = ArrayUtil.indexOfByIdentity(this.info.supportedPreviewSizeList, this.request.previewSize);
        if (previewSizeIndex < 0) {
            Log.fe(LOG_TAG, "unexpected current preview size: %dx%d", this.request.previewSize[0], this.request.previewSize[1]);
            return;
        }

        if (0 == this.info.maxZoomList[previewSizeIndex]) {
            Camera.Parameters parameters = this.mCamera.getParameters();
            this.info.maxZoomList[previewSizeIndex] = parameters.getMaxZoom();
            this.info.zoomRatioList[previewSizeIndex] = CameraCompat1.toIntArray(parameters.getZoomRatios());
        }
    }

    private boolean isZoomChanged(CaptureRequest1 request)
    {
        // With no earlier request, any zoom counts as changed.
        if (null == this.request) return true;
        return this.request.zoom != request.zoom;
    }

    /**
     * Receives the camera callbacks on whatever thread the camera uses and turns each into a
     * message on cameraHandler; handleMessage then dispatches by what to the private do methods.
     */
    public class CallbackImpl implements Handler.Callback, Camera.PreviewCallback, Camera.ErrorCallback,
            Camera.AutoFocusCallback, Camera.ShutterCallback, Camera.PictureCallback {

        private CallbackImpl() {}

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Only the array is sent; it is matched back to its TimedImage on the camera thread.
            CameraDevice1.this.cameraHandler.obtainMessage(MSG_PREVIEW, data).sendToTarget();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CameraDevice1.MSG_PREVIEW:
                    CameraDevice1.this.doPreviewFrame((byte[]) msg.obj);
                    break;

                case CameraDevice1.MSG_PREVIEW_BUFFER_RECYCLED:
                    CameraDevice1.this.doPreviewBufferRecycled();
                    break;

                case CameraDevice1.MSG_CLOSE:
                    CameraDevice1.this.doClose();
                    break;

                case CameraDevice1.MSG_CLOSE_SESSION:
                    CameraDevice1.this.doCloseSession((CameraCaptureSession1) msg.obj);
                    break;

                case CameraDevice1.MSG_AUTO_FOCUS:
                    CameraDevice1.this.doAutoFocusResponse(msg.arg1 != 0);
                    break;

                case CameraDevice1.MSG_SHUTTER:
                    CameraDevice1.this.doShutter();
                    break;

                case CameraDevice1.MSG_CODED_PICTURE:
                    CameraDevice1.this.doCodedPicture((byte[]) msg.obj);
                    break;

                default:
                    break;
            }

            // Returning false lets Handler.handleMessage run as well, which does nothing for this
            // plain Handler.
            return false;
        }

        @Override
        public void onError(int error, Camera camera)
        {
        }

        @Override
        public void onShutter() {
            CameraDevice1.this.cameraHandler.obtainMessage(MSG_SHUTTER).sendToTarget();
        }

        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            CameraDevice1.this.cameraHandler.obtainMessage(MSG_CODED_PICTURE, bytes).sendToTarget();
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Runs directly in the camera callback, not through the handler. It cancels the focus
            // run, clears the focus areas and goes back to continuous video focus. The result is
            // posted even if that reset fails.
            try {
                camera.cancelAutoFocus();
                Camera.Parameters x = camera.getParameters();
                x.setFocusAreas(null);
                // 设置连续自动对焦在摄像头视频拍摄的模式
                x.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(x);
            } catch (Exception ex) {

                Log.e(LOG_TAG, "", ex);
            }

            // The success flag travels in arg1 as 1 or 0.
            CameraDevice1.this.cameraHandler.obtainMessage(CameraDevice1.MSG_AUTO_FOCUS, success ? 1 : 0, 0).sendToTarget();
        }
    }

    private static final String LOG_TAG = "CameraDevice1";

    /**
     * 摄像头关闭
     */
    private static final int MSG_CLOSE = 3;

    /**
     * 回收预览帧缓存
     */
    private static final int MSG_PREVIEW_BUFFER_RECYCLED = 2;

    /**
     * 摄像头预览
     */
    private static final int MSG_PREVIEW = 1;

    /**
     * obj carries the session to close.
     */
    private static final int MSG_CLOSE_SESSION = 4;

    private static final int MSG_AUTO_FOCUS = 5;

    private static final int MSG_SHUTTER = 6;

    /**
     * obj carries the encoded bytes from the JPEG picture callback.
     */
    private static final int MSG_CODED_PICTURE = 7;

    /**
     * Posted to the caller's handler, so onClosed runs only after the camera has been released.
     */
    private void sendClosed()
    {
        this.callbackHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                CameraDevice1.this.stateCallback.onClosed(CameraDevice1.this);
            }
        });
    }
}
