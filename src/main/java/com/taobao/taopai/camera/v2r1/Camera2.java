/*
 * Drives one Android Camera2 device for preview, per-frame delivery and still capture behind the
 * CameraImpl interface. The caller picks a camera with setFacing, sets sizes through the stream
 * configuration and calls start. The device then opens, collectCameraInfo derives the image
 * descriptions and the ImageReaders are built. Once the preview surface is ready, a capture
 * session is created over that surface and any readers. Device and session callbacks arrive on a
 * private HandlerThread and are reposted to mHandler, while frame and picture delivery stay on the
 * background thread, which gets its own copies of the receivers and descriptions through
 * handleMessage. Focus, flash, exposure, zoom and fps all edit one preview request builder and
 * take effect when the repeating request is sent again.
 */
package com.taobao.taopai.camera.v2r1;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.taobao.taopai.android.media.SharedImageReader;
import com.taobao.taopai.camera.Camera2Support;
import com.taobao.taopai.camera.CameraImpl;
import com.taobao.drabelor.camera.CameraUtil;
import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.drabelor.media.ImageDescription;
import com.taobao.drabelor.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.v2.CameraCharacteristicSet2;
import com.taobao.tixel.android.view.SurfaceSupport;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.HasImageDescriptionConsumer;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.media.ImageCaptureObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds every camera resource between start and stop. Device and session results are reposted to
 * mHandler's thread before they change the session, builder or capture manager.
 */
public class Camera2 extends CameraImpl implements SurfaceHolder.Callback, Handler.Callback {

    private final static String TAG = "Camera2";
    private final CameraManager mCameraManager;

    /**
     * YUV reader that feeds preview frames to receivers. It is created only while at least one
     * preview receiver is configured, so a session built without it has no such output.
     */
    private SharedImageReader mImageReader;
    /**
     * JPEG reader for still pictures, holding at most one image. It is created only when the
     * configured picture size is positive in both dimensions.
     */
    private SharedImageReader mPicImageReader;
    /**
     * Handler on mBackgroundThread. Device and session callbacks, reader listeners and the
     * receiver and description messages run here. It is null before start and after stop.
     */
    private Handler mBackgroundHandler = null;
    private HandlerThread mBackgroundThread = null;
    private CameraDevice mCamera;
    /**
     * One builder shared by preview, focus, flash, exposure and zoom. A change reaches the device
     * only when updatePreview or another setRepeatingRequest call builds it again.
     */
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private CameraCaptureSession mCaptureSession;
    private String mCameraId;
    /**
     * Exposure and flash modes written by updateFlash and copied into still requests. The torch
     * value is what getFlashlight reports as on.
     */
    private int mAEMode = CameraMetadata.CONTROL_AE_MODE_ON;
    private int mFlashMode = CameraMetadata.FLASH_MODE_OFF;
    /**
     * Upper limit for the preview fps range chosen by getOptimalFpsRange. It is exposed as key 1
     * of the capture parameter set.
     */
    private int mMaxPreviewFps = 30;
    /**
     * Puts back the normal focus mode 1.5 seconds after a tap-to-focus completes. doStopSession
     * removes it again.
     */
    private final Runnable mResetFocusRunnable;
    private int mDisplayRotation;
    private boolean mIsSurfaceReady = false;
    private SurfaceHolder mSurfaceHolder;
    private Surface mPreviewTextureSurface;
    /**
     * mConfiguredPreviewReceivers is edited on the caller side. mPreviewReceivers is the snapshot
     * that sendImage reads on the background thread. It is only ever replaced whole, through
     * message 3 while the thread runs, so iteration never sees a list being modified.
     */
    private List<PreviewReceiver> mConfiguredPreviewReceivers = new ArrayList<>();
    private List<PreviewReceiver> mPreviewReceivers = new ArrayList<>();
    /**
     * Descriptions computed by collectCameraInfo on the caller side. The same objects reach the
     * background thread as previewImageDesc and pictureImageDesc through messages 1 and 2.
     */
    private ImageDescription configuredPreviewImageDesc = new ImageDescription();
    private ImageDescription configuredPictureImageDesc = new ImageDescription();
    private final CaptureParameterSetImpl captureParameterSet = new CaptureParameterSetImpl();
    private ImageCaptureObserver pictureCaptureObserver;
    /**
     * Background-thread copies used to tag picture and preview images. Each stays null until its
     * message has been handled.
     */
    private ImageDescription pictureImageDesc;
    private ImageDescription previewImageDesc;
    private PictureStrategy pictureStrategy;
    /**
     * Callback objects for an open or a session request still in flight. stop and doStopSession
     * cancel them so a late result is dropped or closed.
     */
    private PendingDevice pendingDevice;
    private PendingSession pendingSession;
    /**
     * Built for each configured session around the preview builder. It supplies the
     * repeating-request callback, runs still capture and reports scene changes and autofocus
     * completion.
     */
    private CameraCaptureManager2 mCameraCaptureManager;
    /**
     * Orientation in degrees applied to the next picture image. takePicture() resets it to 0 and
     * takePicture(int) stores its argument.
     */
    private int mDeviceOrientation;

    private final StreamConfigurationImpl streamConfiguration = new StreamConfigurationImpl();
    /**
     * JPEG quality for still captures. Zero or any negative byte leaves the template default in
     * place.
     */
    private byte mStillCaptureJpegQuality = 0;
    /**
     * Characteristics of the camera chosen by setFacing, null until then. collectCameraInfo and
     * resetAutoExposureRegions read it without a check, so setFacing must succeed first.
     */
    private CameraCharacteristicSet2 chara;
    /**
     * Current digital zoom factor. zoom keeps it between 1.0 and the sensor's maximum, and stop
     * resets it to 1.0.
     */
    private float mZoomLevel = 1.0f;
    private final Handler mHandler;
    private final CameraClient.Callback callback;
    private final Tracker mTracker;
    /**
     * Selects whether capture sessions are created on a serial executor instead of the calling
     * thread. It also selects where a device that opens after cancellation gets closed.
     */
    private boolean mAsyncCamera2;

    /**
     * True when the device accepts at least one AE metering region. autoFocus and
     * resetAutoExposureRegions need this before they set CONTROL_AE_REGIONS.
     */
    private boolean isMeteringAreaAESupported(CameraCharacteristics chara) {
        final int maxAERegions = chara.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        return maxAERegions >= 1;
    }

    /**
     * Same test for AF regions; it gates the focus rectangle in autoFocus.
     */
    private boolean isMeteringAreaAFSupported(CameraCharacteristics chara) {
        final int maxAERegions = chara.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        return maxAERegions >= 1;
    }

    public Camera2(
        final CameraManager ccm,
        final CameraClient.Callback callback,
        final Handler handler,
        final Tracker tracker,
        final boolean asyncCamera2
    ) {
        super();

        // Built once so that postDelayed and removeCallbacks refer to the same instance.
        this.mResetFocusRunnable = new Runnable() {
            @Override
            public void run() {
                updateAutoFocus();
                updatePreview();
            }
        };
        this.callback = callback;
        this.mCameraManager = ccm;
        this.mHandler = handler;
        this.mTracker = tracker;
        this.mAsyncCamera2 = asyncCamera2;
    }

    /**
     * Derives the preview and picture descriptions from the stream configuration, sensor
     * orientation, lens facing and display rotation. It returns false only when no preview size
     * was set, which stops doDeviceConfigure before any reader or session is built. A missing
     * picture size still returns true, with a zero-sized picture description that later leaves out
     * the JPEG reader.
     */
    private boolean collectCameraInfo() throws Exception {
        int previewBufferOrientation;

        StreamConfigurationImpl config = this.streamConfiguration;
        int[] previewSize = config.previewSize;
        int[] pictureSize = config.pictureSize;

        final int facing = chara.get(CameraCharacteristics.LENS_FACING);

        if (previewSize == null) {
            Log.e(TAG, "no preview size");
            return false;
        }

        {
            // The buffer orientation depends on the current display rotation, so this block runs
            // again whenever setDisplayRotation changes it while a session exists.
            final int displayRotation = mDisplayRotation;
            final int sensorOrientation = chara.get(CameraCharacteristics.SENSOR_ORIENTATION);
            final int displayOrientation = CameraUtil.getDisplayOrientation(sensorOrientation, facing, displayRotation);
            previewBufferOrientation = CameraUtil.getPreviewBufferOrientation(facing, displayOrientation);
        }

        {
            final int width = previewSize[0];
            final int height = previewSize[1];
            final ImageDescription desc = new ImageDescription();
            desc.width = width;
            desc.height = height;
            desc.orientation = previewBufferOrientation;
            // Stores the display rotation negated; a rotation of 90 gives -90.
            desc.previewSurfaceRotation = -mDisplayRotation;
            this.configuredPreviewImageDesc = desc;

            Range<Integer>[] caps = chara.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        }

        {
            final ImageDescription desc = new ImageDescription();
            if (pictureSize != null) {
                desc.orientation = previewBufferOrientation;
                desc.width = pictureSize[0];
                desc.height = pictureSize[1];
            } else {
                Log.e(TAG, "picture output disabled");
            }
            this.configuredPictureImageDesc = desc;
            if (this.mBackgroundHandler != null) {
                // Hands the new picture description to the background thread, where the JPEG
                // listener reads it. The preview description goes the same way in
                // doPreviewConfigureCallback.
                this.mBackgroundHandler.obtainMessage(2, desc).sendToTarget();
            }
        }

        return true;
    }

    /**
     * Starts a new builder from the record template when recordingHint is set, otherwise from the
     * preview template. Settings made on the old builder are dropped, and guardedSessionConfigured
     * writes focus, flash and fps again. Any exception returns false, which stops the session
     * start.
     */
    private boolean configPreviewRequestBuilder(Surface surface) {
        final boolean recordingHint = this.streamConfiguration.recordingHint;
        final int recordingHintValue = recordingHint ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW;
        try {
            // mPreviewRequestBuilder for normal preview and video preview
            CameraDevice cameraDevice = this.mCamera;
            String cameraId = cameraDevice.getId();
            CameraCharacteristics characteristics = this.mCameraManager.getCameraCharacteristics(cameraId);
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(recordingHintValue);
            this.mPreviewRequestBuilder = builder;
            builder.addTarget(surface);
            // The preview reader is a repeating target, so every preview frame also reaches the
            // receivers. Only still requests target the JPEG reader.
            if (this.mImageReader != null) {
                builder.addTarget(this.mImageReader.get().getSurface());
            }
            if (Camera2Support.hasOpticalStabilization(characteristics)) {
                builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            }
            return true;
        } catch (Exception error) {
            Log.e(TAG, "", error);
            return false;
        }
    }

    /**
     * Registers a fresh PendingSession before the call so doStopSession can cancel it while
     * configuration is in flight. The outputs are the preview surface plus whichever readers
     * exist, in the same order as getSessionOutputs. Callbacks land on the background handler.
     */
    private void createCaptureSessionSync(Surface surface) {
        PendingSession pendingSession = new PendingSession();
        this.pendingSession = pendingSession;
        try {
            if (this.mImageReader != null && this.mPicImageReader != null) {
                this.mCamera.createCaptureSession(
                    Arrays.asList(surface, this.mImageReader.get().getSurface(), mPicImageReader.get().getSurface()),
                    pendingSession,
                    this.mBackgroundHandler
                );
            } else if (this.mPicImageReader != null) {
                this.mCamera.createCaptureSession(
                    Arrays.asList(surface, this.mPicImageReader.get().getSurface()),
                    pendingSession,
                    this.mBackgroundHandler
                );
            } else if (this.mImageReader != null) {
                this.mCamera.createCaptureSession(
                    Arrays.asList(surface, this.mImageReader.get().getSurface()),
                    pendingSession,
                    this.mBackgroundHandler
                );
            } else {
                this.mCamera.createCaptureSession(
                    Arrays.asList(surface),
                    pendingSession,
                    this.mBackgroundHandler
                );
            }
        } catch (CameraAccessException error) {
            Log.e(TAG, "", error);
            // A synchronous access failure goes down the same path as an asynchronous configure
            // failure and reports an error to the client.
            pendingSession.doConfigureFailed(null);
        }
    }

    /**
     * Builds the still request used by CameraCaptureManager2. It returns null when the device, the
     * JPEG reader, its surface or the preview builder is missing.
     */
    private CaptureRequest.Builder createStillPictureCaptureRequest() throws CameraAccessException {
        final CameraDevice cameraDevice = this.mCamera;
        if (cameraDevice == null || this.mPicImageReader == null || this.mPreviewRequestBuilder == null) {
            return null;
        }

        ImageReader imageReader = this.mPicImageReader.get();
        if (imageReader == null) {
            return null;
        }
        Surface surface = imageReader.getSurface();
        if (surface == null) {
            Log.e(TAG, "no still capture output surface");
            return null;
        }

        CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        builder.addTarget(surface);
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

        // With the torch on, the still keeps the torch flash mode and uses plain AE ON instead of
        // the stored AE mode.
        if (this.mFlashMode != CameraMetadata.FLASH_MODE_TORCH) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, this.mAEMode);
        } else {
            builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        }

        // keep the crop region (zoom) of the preview
        Rect cropRegion = mPreviewRequestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
        if (cropRegion != null) {
            builder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
        }

        // Quality of the JPEG image
        byte pictureQuality = this.mStillCaptureJpegQuality;
        // For example, setInteger(0, 200) stores (byte) 200 = -56. That value fails this test, so
        // the template quality stays.
        if (pictureQuality > 0) {
            builder.set(CaptureRequest.JPEG_QUALITY, pictureQuality);
        }

        return builder;
    }

    /**
     * Runs when CameraCaptureManager2 reports the focus sweep done. The client always hears
     * success, but the builder is only touched if this session is still current. Resetting the
     * trigger to IDLE stops later repeating requests from restarting the sweep. After 1500 ms,
     * mResetFocusRunnable puts back the mode chosen by updateAutoFocus.
     */
    private void doAutoFocusCaptureComplete(
        CameraCaptureSession session,
        CaptureRequest request,
        CaptureResult result,
        CameraClient.AutoFocusCallback callback
    ) {
        callback.onAutoFocus(true, this);
        if (mCaptureSession != session) {
            return;
        }
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        updatePreview();
        this.mHandler.postDelayed(this.mResetFocusRunnable, 1500);
    }

    /**
     * Ignores events for a device other than the current one, for example a device already
     * replaced through setFacing.
     */
    private void doDeviceClosed(CameraDevice device) {
        if (this.mCamera != device) {
            Log.w(TAG, "device close event ignored");
            return;
        }

        this.pendingDevice = null;
        this.mCamera = null;

        callback.onStop(this);
    }

    /**
     * Full (re)configuration after the device opens or the stream configuration changes. The
     * descriptions come first because both readers are sized from them, then the readers, then the
     * listeners, then the session, which includes the reader surfaces. Exceptions go to the
     * tracker and raise no client error.
     */
    private void doDeviceConfigure() {
        try {
            if (collectCameraInfo()) {
                prepareImageReader();
                preparePicImageReader();
                doPreviewConfigureCallback();
                startCaptureSession();
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
            mTracker.sendError(e);
        }
    }

    /**
     * A disconnect of the current device tears everything down through stop. Unlike doDeviceError,
     * it sends no error callback.
     */
    private void doDeviceDisconnected(CameraDevice device) {
        if (this.mCamera != device) {
            return;
        }

        stop();
    }

    private void doDeviceError(CameraDevice device, int error) {
        if (this.mCamera != device) {
            Log.w(TAG, "device error event ignored");
            return;
        }
        // Teardown happens before the client sees the device error code, which is passed on
        // unchanged.
        stop();
        callback.onError(this, error, new Exception());
    }

    /**
     * Clears pendingDevice so a later startOpeningCamera can open again. onOpen is reported before
     * configuration, so the client sees it even when no preview size was set.
     */
    private void doDeviceOpened(CameraDevice device) {
        this.pendingDevice = null;
        this.mCamera = device;

        callback.onOpen(this);

        doDeviceConfigure();
    }

    /**
     * Publishes the current preview description to the holder's consumer when the holder
     * implements HasImageDescriptionConsumer. It also sends it to the background thread as message
     * 1 for frame tagging, and to each configured receiver. It runs on configure, on surface
     * change and on rotation change.
     */
    private void doPreviewConfigureCallback() {
        final SurfaceHolder surfaceHolder = this.mSurfaceHolder;

        if (surfaceHolder instanceof HasImageDescriptionConsumer) {
            Consumer<ImageDescription> consumer = ((HasImageDescriptionConsumer) surfaceHolder).getImageDescriptorConsumer();
            if (consumer != null) {
                consumer.accept(this.configuredPreviewImageDesc);
            }
        }

        if (this.mBackgroundHandler != null) {
            this.mBackgroundHandler.obtainMessage(1, this.configuredPreviewImageDesc).sendToTarget();
        }

        for (PreviewReceiver receiver : this.mConfiguredPreviewReceivers) {
            receiver.onPreviewConfigure(this.configuredPreviewImageDesc);
        }
    }

    /**
     * Only the close of the current session triggers cleanup. Sessions closed through
     * doStopSession have already cleared mCaptureSession, so their close events are ignored.
     */
    private void doSessionClosed(CameraCaptureSession target) {
        if (this.mCaptureSession != target) {
            return;
        }

        mTracker.sendMessage("CAMERA2_SESSION_CLOSE");
        doStopSession();
    }

    /**
     * Clears the pending slot so a later start can retry, then reports error code 0.
     */
    private void doSessionConfigureFailed(CameraCaptureSession session) {
        this.pendingSession = null;
        callback.onError(this, 0, new Exception());
    }

    /**
     * Any throwable raised while the first requests are applied goes to the tracker with code 0
     * instead of reaching mHandler's looper.
     */
    private void doSessionConfigured(CameraCaptureSession session) {
        try {
            guardedSessionConfigured(session);
        } catch (Throwable exception) {
            mTracker.sendError(0, exception);
        }
    }

    /**
     * Runs on the background thread. Code 1 carries the preview description and code 2 the picture
     * description; other values are ignored.
     */
    private void doSetImageDescription(int what, ImageDescription descriptor) {
        switch (what) {
            case 1:
                this.previewImageDesc = descriptor;
                break;
            case 2:
                this.pictureImageDesc = descriptor;
                break;
        }
    }

    /**
     * The order matters. The delayed focus reset is removed first so it cannot re-send a request.
     * Next, a pending session is cancelled so its late onConfigured closes the session. Then the
     * live session and its capture manager are released. Every step checks for null, so a repeated
     * call does nothing more.
     */
    private void doStopSession() {
        if (this.mResetFocusRunnable != null) {
            this.mHandler.removeCallbacks(this.mResetFocusRunnable);
        }

        if (this.pendingSession != null) {
            pendingSession.cancel();
            this.pendingSession = null;
        }

        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }

        if (mCameraCaptureManager != null) {
            mCameraCaptureManager.release();
            mCameraCaptureManager = null;
        }

    }

    /**
     * Returns the first camera id whose lens facing equals the argument. It returns null when the
     * list is empty, nothing matches or a query throws. A camera with no facing value throws on
     * unboxing and ends the search the same way, through the catch.
     */
    private String findCameraByFacing(int facing) {
        try {
            String[] cameraIdList = this.mCameraManager.getCameraIdList();
            if (null == cameraIdList || cameraIdList.length == 0) {
                mTracker.sendMessage("CAMERA2_EMPTY_CAMERA_LIST");
                return null;
            }

            for (String cameraId : cameraIdList) {
                CameraCharacteristics chara = this.mCameraManager.getCameraCharacteristics(cameraId);
                Integer lensFacing = chara.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing == facing) {
                    return cameraId;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            mTracker.sendError(e);
        }

        return null;
    }

    /**
     * Picks the auto-exposure target fps range for preview, reading the characteristics again by
     * mCameraId. It returns null when no range qualifies or the query fails, and
     * updateAutoExposure then leaves the builder's range alone.
     */
    private Range<Integer> getOptimalFpsRange() {
        Range<Integer> range = null;
        int maxFps = this.mMaxPreviewFps;
        int lower, upper;

        try {
            CameraCharacteristics chara = mCameraManager.getCameraCharacteristics(mCameraId);
            Range<Integer>[] ranges = chara.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            if (ranges == null || ranges.length == 0) {
                Log.e(TAG, "Failed to get FPS ranges.");
                return null;
            }

            for (final Range<Integer> r : ranges) {
                lower = r.getLower();
                upper = r.getUpper();

                // Some devices report ranges scaled by 1000; [15000, 30000] becomes [15, 30]
                // before the checks.
                if (upper > 1000) {
                    Log.w(TAG, "Device uses FPS range in a 1000 scale. Normalizing.");
                    lower /= 1000;
                    upper /= 1000;
                }

                if (lower == upper || lower < 0 || upper > maxFps) {
                    // skip fixed, invalid or too fast ranges
                    continue;
                }

                // Example with maxFps 30 and ranges [15,15], [7,30], [15,30], [30,30]. [15,15] and
                // [30,30] are fixed and skipped, and [7,30] is taken first. [15,30] has the same
                // upper bound but a narrower span, so it is skipped and [7,30] is returned.
                if (
                    range != null &&
                    !(
                        upper >= range.getUpper() &&
                        (upper - lower) >= (range.getUpper() - range.getLower())
                    )
                ) {
                    // prefer the highest upper bound, then the widest range
                    continue;
                }

                range = Range.create(lower, upper);
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);

            return null;
        }

        return range;
    }

    /**
     * Installs the configured session. The capture manager is built around the current builder and
     * session. Focus, flash and fps are then written to the builder before updatePreview sends the
     * first repeating request. Client callbacks follow in the order configure, preview
     * description, preview start.
     */
    private void guardedSessionConfigured(CameraCaptureSession session) throws Throwable {
        this.pendingSession = null;
        this.mCaptureSession = session;
        this.mCameraCaptureManager = new CameraCaptureManager2(
            mPreviewRequestBuilder,
            this::createStillPictureCaptureRequest,
            this.mCaptureSession,
            this.mHandler,
            this.mBackgroundHandler,
            this.mTracker
        );

        // Every scene change drops a tap metering area and returns exposure to the whole sensor.
        this.mCameraCaptureManager.setOnSceneChangeCallback((request, result) -> onSceneChange(request, result));

        updateAutoFocus();
        updateFlash();

        updateAutoExposure();
        updatePreview();

        this.callback.onConfigure(this);
        this.doPreviewConfigureCallback();
        this.callback.onPreviewStart(this);
    }

    /**
     * Needs three things at once: an open device, a created surface and an attached holder.
     * Whichever of doDeviceOpened or surfaceCreated comes last passes this guard and starts the
     * session; earlier calls return quietly.
     */
    private void guardedStartCaptureSession() throws Exception {
        if (!this.isCameraOpened() || !this.mIsSurfaceReady || this.mSurfaceHolder == null) {
            return;
        }

        final Surface surface = retrievePreviewSurface();
        if (surface == null || !surface.isValid()) {
            return;
        }

        // The builder is rebuilt before the session exists because guardedSessionConfigured and
        // the capture manager use it as soon as configuration succeeds.
        if (!configPreviewRequestBuilder(surface)) {
            return;
        }

        if (this.mAsyncCamera2) {
            createCaptureSessionAsync(surface);
        } else {
            createCaptureSessionSync(surface);
        }
    }

    /**
     * Runs on the background thread. It drains every queued frame because the reader holds only
     * two. The loop ends when the reader returns null or acquisition throws.
     */
    private void onImageAvailable(ImageReader reader) {
        while (true) {
            TimedImage<Image> nextImage = null;
            try {
                nextImage = this.mImageReader.acquireNextImage();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }

            if (nextImage == null) {
                break;
            }

            // sendImage takes over the reference acquired here.
            sendImage(nextImage);
        }
    }

    private void onSceneChange(CaptureRequest request, CaptureResult result) {
        this.resetAutoExposureRegions();
        this.updatePreview();
    }

    /**
     * With no preview receivers, no YUV reader is made and an existing one is kept. That is why
     * adding the first receiver restarts the session.
     */
    private void prepareImageReader() {
        if (mConfiguredPreviewReceivers.isEmpty()) {
            return;
        }

        if (mImageReader != null) {
            mImageReader.release();
            mImageReader = null;
        }

        final ImageDescription desc = this.configuredPreviewImageDesc;
        // YUV_420_888 at the preview size, with at most two images in flight.
        ImageReader imageReader = ImageReader.newInstance(desc.width, desc.height, ImageFormat.YUV_420_888, 2);
        imageReader.setOnImageAvailableListener(this::onImageAvailable, mBackgroundHandler);
        mImageReader = new SharedImageReader(imageReader);
    }

    /**
     * Releases any old JPEG reader first. A zero or negative picture size, as collectCameraInfo
     * leaves when no picture size is set, leaves no reader, so still requests return null.
     */
    private void preparePicImageReader() {
        if (this.mPicImageReader != null) {
            this.mPicImageReader.release();
            this.mPicImageReader = null;
        }

        final ImageDescription desc = this.configuredPictureImageDesc;
        final int width = desc.width;
        final int height = desc.height;
        if (width <= 0 || height <= 0) {
            return;
        }

        ImageReader imageReader = ImageReader.newInstance(width, height, ImageFormat.JPEG, /* maxImages */1);
        imageReader.setOnImageAvailableListener(mPicAvailableListener, mBackgroundHandler);
        mPicImageReader = new SharedImageReader(imageReader);
    }

    /**
     * For a texture holder, it sets the texture's default buffer size to the preview size so the
     * camera output matches, wraps the texture in a new Surface and releases the previous wrapper.
     * Other holders supply their own surface. It returns null only when the texture is missing.
     */
    private Surface retrievePreviewSurface() {
        Surface surface;

        SurfaceHolder handle = this.mSurfaceHolder;

        if (handle instanceof SurfaceTextureHolder) {
            SurfaceTexture texture = ((SurfaceTextureHolder)handle).getSurfaceTexture();
            if (texture == null) {
                com.taobao.tixel.logging.Log.d(TAG, "texture is null");
                return null;
            }
            final ImageDescription desc = this.configuredPreviewImageDesc;
            texture.setDefaultBufferSize(desc.width, desc.height);
            surface = new Surface(texture);
            if (this.mPreviewTextureSurface != null) {
                this.mPreviewTextureSurface.release();
            }
            this.mPreviewTextureSurface = surface;
        } else {
            surface = handle.getSurface();
        }

        return surface;
    }

    /**
     * Owns one reference on entry. It tags the frame with the background copy of the preview
     * description, adds one reference per receiver before handing the frame over, then drops its
     * own. With two receivers the count goes 1 to 3 and back to 2, one held by each receiver; with
     * none, the frame is released at once.
     */
    private void sendImage(final @PassRef TimedImage<Image> image) {
        if (this.previewImageDesc != null) {
            image.configure(this.previewImageDesc);
        }

        for (PreviewReceiver receiver : this.mPreviewReceivers) {
            image.addRef();
            receiver.onPreviewFrame(image);
        }

        image.release();
    }

    /**
     * handleMessage and the reader listeners run on this thread's looper.
     */
    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread(TAG);
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper(), this);
    }

    /**
     * Does nothing while an open is in flight or before setFacing has picked a camera. The result
     * goes to pendingDevice on the background thread.
     */
    private void startOpeningCamera() throws Exception, SecurityException {
        if (pendingDevice != null || mCameraId == null) {
            return;
        }

        pendingDevice = new PendingDevice();
        mCameraManager.openCamera(mCameraId, pendingDevice, mBackgroundHandler);
    }

    /**
     * quitSafely lets messages already queued run before the looper stops. With the handler
     * cleared, later receiver edits write mPreviewReceivers directly.
     */
    private void stopBackgroundThread() {
        if (mBackgroundThread == null) {
            return;
        }

        mBackgroundThread.quitSafely();
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    /**
     * Only writes the builder; the caller has to re-send the request. A null range leaves the
     * builder's current range as it is.
     */
    private void updateAutoExposure() {
        if (this.mPreviewRequestBuilder != null) {
            Range<Integer> fpsRange = getOptimalFpsRange();

            if (fpsRange != null) {
                this.mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
            }
        }
    }

    /**
     * Does nothing until a session is configured, because the capture callback comes from the
     * capture manager.
     */
    private void updatePreview() {
        final CameraCaptureManager2 manager = this.mCameraCaptureManager;
        if (manager != null) {
            updatePreview(manager.getCaptureCallback());
        }
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver receiver) {
        if (receiver == null || this.mConfiguredPreviewReceivers.contains(receiver)) {
            return;
        }

        final List<PreviewReceiver> receivers = this.mConfiguredPreviewReceivers;

        receivers.add(receiver);

        final List<PreviewReceiver> copy = new ArrayList<>(receivers);
        final Handler handler = this.mBackgroundHandler;
        if (handler != null) {
            final Message message = handler.obtainMessage(3, copy);
            message.sendToTarget();
        } else {
            this.mPreviewReceivers = copy;
        }

        if (
            this.mConfiguredPreviewReceivers.size() == 1 &&
            (this.pendingSession != null || this.mCaptureSession != null)
        ) {
            // we already have a session, but we add preview / pictue receiver. just restart the session
            this.doStopSession();
            this.doDeviceConfigure();
        }
    }

    @Override
    public void addOutputTarget(SurfaceHolder h) {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(this);
            this.mIsSurfaceReady = false;
        }
        mSurfaceHolder = h;
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void autoFocus(float x, float y, float ignore, final CameraClient.AutoFocusCallback callback) {
        try {
            do {
                if (
                        !isCameraOpened()
                                || mCaptureSession == null
                ) {
                    break;
                }

                CameraCharacteristicSet2 chara = this.chara;
                Rect sensorArraySize = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

                final int w = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(sensorArraySize);
                final int h = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(sensorArraySize);

                // half the size of the metering area, 150 / 2000 of the sensor
                int targetW = w * 150 / 2000;
                int targetH = h * 150 / 2000;
                // the view's y runs along the sensor's x axis, the view's x against the sensor's y axis
                int targetX = (int) (y * w) - targetW;
                int targetY = (int) ((1 - x) * h) - targetH;

                // Example: a 4000x3000 array with x=0.25 and y=0.5 gives targetW=300 and
                // targetH=225, targetX=2000-300=1700 and targetY=2250-225=2025. The result is a
                // 600x450 square at (1700, 2025); only a negative origin is clamped.
                if (targetX < 0) {
                    targetX = 0;
                }
                if (targetY < 0) {
                    targetY = 0;
                }

                MeteringRectangle[] meteringRegions = {
                        new MeteringRectangle(targetX, targetY, targetW * 2, targetH * 2, MeteringRectangle.METERING_WEIGHT_MAX)
                };

                if (isMeteringAreaAESupported(chara.chara)) {
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRegions);
                }

                // The trigger is set to IDLE and the mode to AUTO in the repeating request first,
                // so the device is already in AUTO mode when the START trigger below arrives.
                final boolean isAutoFocusActive = this.isAutoFocusActive();
                if (isAutoFocusActive) {
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);

                    if (isMeteringAreaAFSupported(chara.chara)) {
                        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, meteringRegions);
                    }
                }

                try {
                    mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(),
                            mCameraCaptureManager.getCaptureCallback(), mBackgroundHandler);
                } catch (Exception exception) {
                    mTracker.sendError(exception);
                }

                // START stays in the builder until doAutoFocusCaptureComplete resets it. The
                // manager is told to watch for completion before the single trigger capture is
                // sent.
                if (isAutoFocusActive) {
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                    mCameraCaptureManager.autoFocus(this, callback, this::doAutoFocusCaptureComplete);
                    try {
                        mCaptureSession.capture(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
                    } catch (Exception exception) {
                        mTracker.sendError(exception);
                    }
                } else if (callback != null) {
                    callback.onAutoFocus(false, this);
                }

                return;

            } while (false);

            if (callback != null) {
                callback.onAutoFocus(false, this);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
            case 2:
                doSetImageDescription(message.what, (ImageDescription)message.obj);
                return true;

            case 3:
                this.mPreviewReceivers = (List<PreviewReceiver>) message.obj;
                return true;
        }

        return false;
    }

    @Override
    public boolean hasFrontFacingCamera() {
        try {
            final CameraManager cameraManager = this.mCameraManager;
            String[] cameraIdList = cameraManager.getCameraIdList();
            if (cameraIdList.length == 0) {
                return false;
            }

            for (String cameraId : cameraIdList) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer lensFacingValue = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (lensFacingValue == null) {
                    return false;
                }

                if (lensFacingValue == CameraCharacteristics.LENS_FACING_FRONT) {
                    return true;
                }
            }
        } catch (Throwable error) {
            Log.e(TAG, "", error);
        }

        return false;
    }

    @Override
    public boolean isAutoFocusActive() {
        CameraCharacteristicSet2 chara = this.chara;
        if (chara == null) {
            return false;
        }

        int[] modes = chara.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

        return !(modes == null || modes.length == 0 || (modes.length == 1 && modes[0] == CameraMetadata.CONTROL_AF_MODE_OFF));
    }

    private boolean isCameraOpened() {
        return this.mCamera != null;
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver receiver) {
        if (this.mConfiguredPreviewReceivers.remove(receiver)) {
            final List<PreviewReceiver> copy = new ArrayList<>(this.mConfiguredPreviewReceivers);
            final Handler handler = this.mBackgroundHandler;

            if (handler != null) {
                final Message message = handler.obtainMessage(3, copy);
                message.sendToTarget();
            } else {
                this.mPreviewReceivers = copy;
            }
        }
    }

    /**
     * Sets the AE region to the whole active array with DONT_CARE weight, which undoes a tap
     * metering area. It only writes the builder, and does nothing without a builder or AE region
     * support.
     */
    public void resetAutoExposureRegions() {
        try {
            do {
                if (this.mPreviewRequestBuilder == null || !isMeteringAreaAESupported(this.chara.chara)) {
                    break;
                }

                CameraCharacteristics chara = this.chara.chara;
                Rect sensorArraySize = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                final int x = sensorArraySize.left;
                final int y = sensorArraySize.top;
                final int w = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(sensorArraySize);
                final int h = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(sensorArraySize);


                MeteringRectangle[] meteringRegions = {
                        new MeteringRectangle(
                                x,
                                y,
                                w,
                                h,
                                MeteringRectangle.METERING_WEIGHT_DONT_CARE)
                };
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRegions);
            } while (false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void setDisplayRotation(int displayRotation) {
        displayRotation = SurfaceSupport.getRotationDegrees(displayRotation);
        if (this.mDisplayRotation == displayRotation) {
            return;
        }

        this.mDisplayRotation = displayRotation;

        if (mCaptureSession != null) {
            try {
                collectCameraInfo();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
            this.doPreviewConfigureCallback();
        }
    }

    @Override
    public void setFacing(int facing) {
        if (this.chara != null && this.chara.getInteger(3) == facing) {
            return;
        }

        final String cameraId = findCameraByFacing(facing);
        if (cameraId == null) {
            return;
        }

        CameraCharacteristics chara;

        try {
            chara = this.mCameraManager.getCameraCharacteristics(cameraId);
        } catch (Exception exception) {
            mTracker.sendError(exception);
            return;
        }

        if (chara == null) {
            return;
        }

        this.mCameraId = cameraId;
        this.chara = new CameraCharacteristicSet2(cameraId, chara);

        if (this.isCameraOpened()) {
            this.stop();

            try {
                this.start();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
    }

    @Override
    public void setFlashlight(boolean ignore) {
        mAEMode = CameraMetadata.CONTROL_AE_MODE_ON;
        if (ignore) {
            mFlashMode = CameraMetadata.FLASH_MODE_TORCH;
        } else {
            mFlashMode = CameraMetadata.FLASH_MODE_OFF;
        }

        updateFlash();
        updatePreview();
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver observer) {
        if (this.pictureCaptureObserver == observer) {
            return;
        }

        this.pictureCaptureObserver = observer;
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver receiver) {
        if (
                receiver == null
                        || (
                        this.mConfiguredPreviewReceivers.size() == 1
                                && this.mConfiguredPreviewReceivers.contains(receiver)
                )
        ) {
            return;
        }

        boolean wasEmpty = this.mConfiguredPreviewReceivers.isEmpty();

        this.mConfiguredPreviewReceivers.clear();
        this.mConfiguredPreviewReceivers.add(receiver);

        final List<PreviewReceiver> copy = new ArrayList<>(this.mConfiguredPreviewReceivers);
        final Handler handler = this.mBackgroundHandler;

        if (handler != null) {
            final Message message = handler.obtainMessage(3, copy);
            message.sendToTarget();
        } else {
            this.mPreviewReceivers = copy;
        }

        if (
                wasEmpty
                        && (this.pendingSession != null || this.mCaptureSession != null)
        ) {
            // we already have a session, but we add preview / pictue receiver. just restart the session
            this.doStopSession();
            this.doDeviceConfigure();
        }
    }

    @Override
    public void start() {
        try {
            startBackgroundThread();
            startOpeningCamera();
        } catch (Exception e) {
            Log.e(TAG, "", e);
            postError(e);
        }
    }

    /**
     * Failures go to both the tracker and the client.
     */
    public void startCaptureSession() {
        try {
            guardedStartCaptureSession();
        } catch (Exception error) {
            mTracker.sendError(error);

            this.postError(error);
        }
    }

    @Override
    public void startPreview() {
        if (mCaptureSession != null) {
            try {
                mCaptureSession.setRepeatingRequest(this.mPreviewRequestBuilder.build(), mCameraCaptureManager.getCaptureCallback(),
                        mBackgroundHandler);
            } catch (Exception error) {
                Log.w(TAG, "", error);
                mTracker.sendError(error);
            }
        }
    }

    @Override
    public void stop() {
        this.doStopSession();

        if (this.pendingDevice != null) {
            pendingDevice.cancel();
            this.pendingDevice = null;
        }

        if (this.mCamera != null) {
            mCamera.close();
            mCamera = null;
        }

        if (this.mImageReader != null) {
            this.mImageReader.release();
            this.mImageReader = null;
        }

        if (this.mPicImageReader != null) {
            this.mPicImageReader.release();
            this.mPicImageReader = null;
        }

        if (this.mPreviewTextureSurface != null) {
            this.mPreviewTextureSurface.release();
            this.mPreviewTextureSurface = null;
        }

        this.mZoomLevel = 1.0f;

        this.stopBackgroundThread();
    }

    @Override
    public void stopPreview() {
        if (mCaptureSession == null) {
            return;
        }

        try {
            mCaptureSession.stopRepeating();
        } catch (Exception e) {
            Log.w(TAG, "", e);
            mTracker.sendError(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder ignore, int format, int width, int height) {
        this.doPreviewConfigureCallback();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsSurfaceReady = true;

        this.doStopSession();
        this.startCaptureSession();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag, so the next session start waits for surfaceCreated. The current
        // session is not closed here.
        mIsSurfaceReady = false;
    }

    @Override
    public void takePicture() {
        mDeviceOrientation = 0;
        if (mCameraCaptureManager != null) {
            mCameraCaptureManager.takePicture();
        }
    }

    /**
     * Requires an existing preview builder. With autofocus, it passes a preference list to
     * Camera2Support.findFirst. With recordingHint, continuous video comes first and continuous
     * picture second, otherwise the reverse, followed by AUTO and then OFF. The chosen mode goes
     * into the builder only.
     */
    public void updateAutoFocus() {
        if (this.isAutoFocusActive()) {
            final int targetFocusMode = Camera2Support.findFirst(this.chara, CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {
                    streamConfiguration.recordingHint ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
                    streamConfiguration.recordingHint ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
                    CaptureRequest.CONTROL_AF_MODE_AUTO,
                    CaptureRequest.CONTROL_AF_MODE_OFF,
            });

            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, targetFocusMode);
        } else {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        }
    }

    /**
     * Writes the stored AE and flash modes into the builder; callers re-send it with
     * updatePreview.
     */
    public void updateFlash() {
        if (!this.isCameraOpened() || mPreviewRequestBuilder == null) {
            return;
        }

        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, this.mAEMode);
        mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, this.mFlashMode);
    }

    // Zooms in or out by one step through the crop region of the sensor.
    @Override
    public void zoom(boolean on) {
        try {
            do {
                if (
                        !this.isCameraOpened()
                                || this.chara == null
                ) {
                    break;
                }

                CameraCharacteristicSet2 chara = this.chara;

                float scaleHard = chara.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

                float zoomStep = 0.05f;

                Rect sensorArraySize = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                if (sensorArraySize == null) break;

                // Steps are 0.05, clamped to the range from 1.0 to the maximum digital zoom. With
                // a maximum of 4.0, zooming in from 1.0 gives 1.05. Zooming out from 1.02
                // subtracts only 0.02 and lands on 1.0.
                if (on) {
                    mZoomLevel = mZoomLevel + (scaleHard - mZoomLevel > zoomStep ? zoomStep : (scaleHard - mZoomLevel));
                } else {
                    mZoomLevel = mZoomLevel - (mZoomLevel - zoomStep < 1.0f ? (mZoomLevel - 1.0f) : zoomStep);
                }
                float cropFactor = 1f / mZoomLevel;
                int cropWidth = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(sensorArraySize)
                        - Math.round(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(sensorArraySize) * cropFactor);
                int cropHeight = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(sensorArraySize)
                        - Math.round(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(sensorArraySize) * cropFactor);

                // Example: a 4000x3000 array at level 1.05 has cropFactor about 0.952, and the
                // kept sizes round to 3810 and 2857, so cropWidth=190 and cropHeight=143. Clearing
                // the low three bits gives 184 and 136, halved to left=92 and top=68. The region
                // is (92, 68, 3908, 2932), centred on the array.
                int left = (cropWidth - (cropWidth & 0x7)) / 2 ;
                int top = (cropHeight - (cropHeight & 0x7)) / 2 ;
                int right = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(sensorArraySize) - left;
                int bottom = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(sensorArraySize) - top;
                Rect rect = new Rect(
                        left,
                        top,
                        right,
                        bottom
                );

                // createStillPictureCaptureRequest also copies this region into still requests.
                this.mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, rect);
                updatePreview();

            } while(false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forces CONTROL_MODE AUTO, then re-sends the builder as the repeating request; access errors
     * are only logged. Without an open device, a session and a builder it does nothing.
     */
    private void updatePreview(CameraCaptureSession.CaptureCallback callback) {
        if (!this.isCameraOpened()) {
            return;
        }

        CameraCaptureSession captureSession = this.mCaptureSession;
        if (captureSession == null || this.mPreviewRequestBuilder == null) {
            return;
        }

        this.mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);

        try {
            captureSession.setRepeatingRequest(this.mPreviewRequestBuilder.build(), callback, this.mBackgroundHandler);
        } catch (Exception exception) {
            Log.e(TAG, "Failed to start camera preview because it couldn't access camera", exception);
        }
    }

    private void postError(Exception e) {
        // Delivers error code 1 on mHandler's thread, not on the thread of the failing call.
        mHandler.post(() -> callback.onError(this, 1, e));
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Integer parameters by key: 0 is the still JPEG quality and 1 the maximum preview fps. Other
     * keys read as 0, and setInteger returns false for them.
     */
    public class CaptureParameterSetImpl implements CaptureParameterSet {
        private CaptureParameterSetImpl() {
        }

        @Override
        public int getInteger(int key) {
            switch (key) {
                case 0:
                    return Camera2.this.mStillCaptureJpegQuality;
                case 1:
                    return Camera2.this.mMaxPreviewFps;
            }

            return 0;
        }

        @Override
        public boolean setInteger(int key, int value) {
            switch (key) {
                case 0:
                    // Takes effect at the next still capture; nothing is re-sent.
                    Camera2.this.mStillCaptureJpegQuality = (byte) value;
                    return true;
                case 1:
                    // Takes effect at once: a new fps range is chosen and the preview request
                    // re-sent.
                    Camera2.this.mMaxPreviewFps = value;
                    Camera2.this.updateAutoExposure();
                    Camera2.this.updatePreview();
                    return true;
            }

            return false;
        }

    }

    /**
     * Callback for an open request; each event is reposted to mHandler. After cancel(), a close
     * event is ignored, and a device that opens anyway is closed instead of adopted.
     */
    public class PendingDevice extends CameraDevice.StateCallback {
        private boolean cancelled;

        private PendingDevice() {
        }

        private void doClosed(CameraDevice device) {
            if (cancelled)
                return;
            doDeviceClosed(device);
        }

        private void doOpened(CameraDevice device) {
            if (cancelled) {
                // In async mode the close runs on the serial executor, the same one that creates
                // sessions, instead of mHandler's thread.
                if (mAsyncCamera2) {
                    AsyncTask.SERIAL_EXECUTOR.execute(device::close);
                }
                else
                    device.close();
            }
            else
                doDeviceOpened(device);
        }

        @Override
        public void onClosed(CameraDevice device) {
            mCamera = null;
            mHandler.post(()->doClosed(device));
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            mHandler.post(() -> doDeviceDisconnected(device));
            mTracker.sendMessage("CAMERA2_DEVICE_DISCONNECT");
        }

        @Override
        public void onError(CameraDevice device, int error) {
            // Logging and tracking happen on the callback thread; the teardown runs on mHandler.
            Trackers.sendMessage("CAMERA2_DEVICE", "" + error, "id=%s", device.getId());
            Log.e(TAG, "onError: " + device.getId() + " (" + error + ")");

            mHandler.post(() -> doError(device, error));
        }

        private void doError(CameraDevice device, int error) {
            doDeviceError(device, error);
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void onOpened(CameraDevice device) {
            mHandler.post(() -> doOpened(device));
        }
    }

    /**
     * Callback for a session request, with every event reposted to mHandler. cancelled is volatile
     * because createCaptureSessionAsync reads it from the executor thread.
     */
    public class PendingSession extends CameraCaptureSession.StateCallback {
        private volatile boolean cancelled;

        private PendingSession() {
        }

        private void doConfigureFailed(CameraCaptureSession session) {
            if (cancelled)
                return;

            doSessionConfigureFailed(session);
        }

        private void doConfigured(CameraCaptureSession session) {
            // A session configured after cancellation is closed at once. Its close event then
            // fails the current-session check in doSessionClosed.
            if (cancelled)
                session.close();
            else
                doSessionConfigured(session);
        }

        public void cancel() {
            this.cancelled = true;
        }

        @Override
        public void onClosed(CameraCaptureSession session) {
            mHandler.post(() -> doSessionClosed(session));
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            mHandler.post(() -> doConfigureFailed(session));
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            mHandler.post(() -> doConfigured(session));
        }
    }

    /**
     * The setters only store values. collectCameraInfo and configPreviewRequestBuilder read them
     * during configuration, and commit reruns it. The size arrays are kept as passed, so later
     * edits to the caller's array show up at the next configuration.
     */
    public class StreamConfigurationImpl implements StreamConfiguration {

        int[] pictureSize;
        int[] previewSize;
        boolean recordingHint;

        private StreamConfigurationImpl() {
        }

        @Override
        public void commit() {
            doStopSession();
            doDeviceConfigure();
        }

        @Override
        public int[] getPictureSize() {
            return pictureSize;
        }

        @Override
        public void setPictureFormat(int format) {
        }

        @Override
        public void setPictureSize(int[] size) {
            pictureSize = size;
        }

        @Override
        public void setPreviewFormat(int format) {
        }

        @Override
        public void setPreviewSize(int[] size) {
            previewSize = size;
        }

        @Override
        public void setRecordingHint(boolean enable) {
            recordingHint = enable;
        }

    }

    /**
     * Every image is acquired; without an observer it is released at once, otherwise it is passed
     * to the observer. The picture description is applied together with the orientation passed to
     * takePicture.
     */
    private ImageReader.OnImageAvailableListener mPicAvailableListener = new ImageReader.OnImageAvailableListener() {

        // Runs on the background thread and acquires one image per call from a reader that holds
        // at most one. onImageConfigured is skipped until a picture description has reached this
        // thread.
        @Override
        public void onImageAvailable(ImageReader reader) {
            TimedImage<Image> image = mPicImageReader.acquireNextImage();
            if (pictureCaptureObserver == null) {
                if (image != null) {
                    image.release();
                }
            } else {
                if (image != null) {
                    if (pictureImageDesc != null) {
                        image.configure(pictureImageDesc, mDeviceOrientation);
                        pictureCaptureObserver.onImageConfigured(pictureImageDesc, null);
                    }

                    pictureCaptureObserver.onImageCaptured(image, null);
                }
            }
        }
    };

    @Override
    public String toString() {
        return TAG;
    }

    @Override
    public boolean getFlashlight() {
        return mFlashMode == CameraMetadata.FLASH_MODE_TORCH;
    }

    @Override
    public void takePicture(int degree) {
        mDeviceOrientation = degree;
        if (mCameraCaptureManager != null) {
            mCameraCaptureManager.takePicture();
        }
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return this.chara;
    }

    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        return this.streamConfiguration;
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return this.captureParameterSet;
    }

    @Override
    public int getFacing() {
        // Returns 1 while no camera has been chosen.
        return this.chara == null ? 1 : this.chara.getInteger(3);
    }

    @Override
    public ImageDescription getPictureImageDescription() {
        // Caller-side description; the background copy can lag until its message is handled.
        return configuredPictureImageDesc;
    }

    @Override
    public ImageDescription getPreviewImageDescription() {
        return this.configuredPreviewImageDesc;
    }

    @Override
    public void setFlashlight(int exposureMode, int flashLightMode) {
        mAEMode = exposureMode;
        mFlashMode = flashLightMode;
        updateFlash();
        updatePreview();
    }

    @Override
    public void setPictureStrategy(PictureStrategy strategy) {
        this.pictureStrategy = strategy;
    }

    @Override
    public void setRecordingHint(boolean enabled) {
        this.streamConfiguration.recordingHint = enabled;
    }

    /**
     * Builds the output list and registers the PendingSession now, then runs createCaptureSession
     * on AsyncTask's serial executor. A cancel before the task runs skips the call. A failure is
     * reported through mHandler like a configure failure.
     */
    private void createCaptureSessionAsync(final Surface surface) {
        final CameraDevice camera = this.mCamera;
        final List<Surface> outputs = getSessionOutputs(surface);
        final Handler handler = this.mBackgroundHandler;
        final PendingSession pendingSession = new PendingSession();
        this.pendingSession = pendingSession;
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            if (pendingSession.cancelled) {
                return;
            }
            try {
                camera.createCaptureSession(outputs, pendingSession, handler);
            } catch (Exception error) {
                Log.e(TAG, "", error);
                mHandler.post(() -> pendingSession.doConfigureFailed(null));
            }
        });
    }

    /**
     * The preview surface comes first, followed by the YUV and JPEG reader surfaces when they
     * exist.
     */
    private List<Surface> getSessionOutputs(Surface surface) {
        List<Surface> outputs = new ArrayList<>();
        outputs.add(surface);
        if (this.mImageReader != null) {
            outputs.add(this.mImageReader.get().getSurface());
        }
        if (this.mPicImageReader != null) {
            outputs.add(this.mPicImageReader.get().getSurface());
        }
        return outputs;
    }
}
