/*
 * Drives an Android camera2 device for on-screen preview, delivery of YUV preview frames to
 * receivers, and JPEG still capture. start() spawns a background HandlerThread and opens the
 * device. The PendingDevice callbacks post to the main handler, where doDeviceConfigure computes
 * image descriptions, prepares image readers and, once the output surface is ready, asks the
 * device for a capture session. PendingSession's configured callback then builds the capture
 * manager, applies focus, flash and exposure, and starts the repeating preview request.
 * Descriptions and receiver lists reach the background thread only through messages 1, 2 and 3, so
 * frame delivery there reads its own copies. Cancel flags on the pending callbacks make late
 * device or session events close or drop what they carry.
 */
package com.taobao.taopai.camera.v2;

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

public class Camera2 extends CameraImpl
    implements SurfaceHolder.Callback, Handler.Callback
{
    private static final String TAG = "Camera2";

    /**
     * Set by takePicture(int) and applied to each JPEG image in mPicAvailableListener.
     */
    private int mDeviceOrientation;
    /**
     * Display rotation in degrees, from SurfaceSupport.getRotationDegrees; collectCameraInfo uses
     * it for the display orientation and stores its negation as previewSurfaceRotation.
     */
    private int mDisplayRotation;
    private int mAEMode = CaptureRequest.CONTROL_AE_MODE_ON;
    private int mFlashMode = CaptureRequest.FLASH_MODE_OFF;
    /**
     * Upper bound on the preview frame rate used by getOptimalFpsRange; read and written through
     * key 1 of the capture parameter set.
     */
    private int mMaxPreviewFps = 30;

    private String mCameraId;

    private SurfaceHolder mSurfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; guardedStartCaptureSession does nothing
     * while it is false.
     */
    private boolean mIsSurfaceReady = false;
    /**
     * Surface wrapped around a SurfaceTextureHolder's texture; owned here, released when replaced
     * and in stop.
     */
    private Surface mTextureSurface;

    /**
     * Main-thread list edited by the receiver methods; each edit sends a fresh copy to the
     * background thread.
     */
    private List<PreviewReceiver> mConfiguredPreviewReceivers = new ArrayList<>();
    /**
     * List read by sendImage on the background thread; it is only ever replaced as a whole, never
     * edited in place, so iteration there does not race with main-thread edits.
     */
    private List<PreviewReceiver> mPreviewReceivers = new ArrayList<>();

    /**
     * Computed by collectCameraInfo; the preview one sizes the SurfaceTexture buffer and the YUV
     * reader, the picture one sizes the JPEG reader.
     */
    private ImageDescription configuredPreviewImageDesc = new ImageDescription();
    private ImageDescription configuredPictureImageDesc = new ImageDescription();

    private final CaptureParameterSetImpl captureParameterSet = new CaptureParameterSetImpl();
    /**
     * Key 0 maps to the picture request's JPEG_QUALITY and key 1 to mMaxPreviewFps; any other key
     * reads 0 and is refused on write.
     */
    public class CaptureParameterSetImpl implements CaptureParameterSet {
        private CaptureParameterSetImpl() {}

        @Override
        public int getInteger(int key) {
            switch (key) {
                case 0:
                    // JPEG_QUALITY is a Byte; 0 is returned when there is no picture builder yet
                    // or the value is unset.
                    Byte value = null;
                    if (mPictureRequestBuilder != null) {
                        value = mPictureRequestBuilder.get(CaptureRequest.JPEG_QUALITY);
                    }
                    return null != value ? value : 0x00;
                case 1:
                    return mMaxPreviewFps;
                default:
                    return 0;
            }
        }

        @Override
        public boolean setInteger(int key, int value) {
            switch (key) {
                case 0:
                    // Returns true whether or not a picture builder exists to receive the quality.
                    if (mPictureRequestBuilder != null) {
                        mPictureRequestBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) value);
                        return true;
                    }
                    return true;
                case 1:
                    // Recomputing the FPS range and re-sending the repeating request applies the
                    // new cap at once; before a session both calls return early and the cap is
                    // picked up in guardedSessionConfigured.
                    mMaxPreviewFps = value;
                    updateAutoExposure();
                    updatePreview();
                    return true;
                default:
                    return false;
            }
        }
    }
    private final StreamConfigurationImpl streamConfiguration = new StreamConfigurationImpl();
    /**
     * Sizes are {width, height} arrays read by collectCameraInfo, and recordingHint selects the
     * record template and the autofocus preference order. Formats are fixed by the image readers
     * (YUV_420_888 for preview frames, JPEG for pictures), so the format setters keep nothing.
     * Changes take effect only on commit.
     */
    public class StreamConfigurationImpl implements StreamConfiguration {
        int[] previewSize;
        int[] pictureSize;
        boolean recordingHint;

        private StreamConfigurationImpl() {}

        @Override
        public void setPreviewSize(int[] previewSize) {
            this.previewSize = previewSize;
        }

        @Override
        public void setPictureSize(int[] pictureSize) {
            this.pictureSize = pictureSize;
        }

        @Override
        public int[] getPictureSize() {
            return this.pictureSize;
        }

        @Override
        public void setRecordingHint(boolean recordingHint) {
            this.recordingHint = recordingHint;
        }

        @Override
        public void setPreviewFormat(int format) {

        }

        @Override
        public void setPictureFormat(int format) {

        }

        @Override
        public void commit() {
            // The old session must go before reconfiguring, because new readers and descriptions
            // require a new session whose outputs include them.
            doStopSession();
            doDeviceConfigure();
        }
    }

    private CameraDevice mCamera;
    private CameraManager mCameraManager;
    private Handler mHandler; // Main Thread Handler
    /**
     * Runs the device and session state callbacks, image reader listeners and handleMessage;
     * non-null only between start and stop.
     */
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;

    // in background thread
    private SharedImageReader mImageReader;
    // in background thread
    private SharedImageReader mPicImageReader;

    private CameraCaptureSession mCaptureSession;
    /**
     * Created per session in guardedSessionConfigured and released in doStopSession; it supplies
     * the repeating request's capture callback and runs autofocus and still capture.
     */
    private CameraCaptureManager2 mCameraCaptureManager;

    /**
     * Both builders are recreated on each guardedStartCaptureSession; the update methods edit them
     * in place and updatePreview re-sends the preview one.
     */
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private CaptureRequest.Builder mPictureRequestBuilder;
    private CameraCharacteristicSet2 chara;

    private final CameraClient.Callback callback;
    private final Tracker mTracker;

    /**
     * Non-null while an open or session configuration is in flight; cancelling marks the callback
     * so a late result is closed or dropped.
     */
    private PendingDevice pendingDevice;
    private PendingSession pendingSession;

    private PictureStrategy pictureStrategy;

    /**
     * 1 means no crop; changed in steps by zoom and reset to 1 in stop.
     */
    private float mZoomLevel = 1;

    /**
     * The output picture image description
     */
    private ImageDescription pictureImageDesc;

    /**
     * The output preview image description, used to correct image orientation
     */
    private ImageDescription previewImageDesc;

    private ImageCaptureObserver pictureCaptureObserver;

    /**
     * Created once and reused, so doStopSession can remove a pending post of the same instance.
     */
    private Runnable mResetFocusRunnable;

    /**
     * Nothing is opened here; a camera must be chosen with setFacing before start can open one.
     */
    public Camera2(CameraManager cameraManager, CameraClient.Callback callback, Handler handler, Tracker tracker) {
        this.callback = callback;
        this.mCameraManager = cameraManager;
        this.mHandler = handler;
        this.mTracker = tracker;
    }

    /**
     * Needs chara, so setFacing must have chosen a camera. Returns false, leaving both
     * descriptions unchanged, when no preview size is set. The picture description is sent to the
     * background thread here as message 2, while the preview one is sent later by
     * doPreviewConfigureCallback as message 1.
     */
    private boolean collectCameraInfo() throws Exception
    {
        @SuppressWarnings("unchecked")
        Integer facingInteger = chara.get(CameraCharacteristics.LENS_FACING);
        int facing = facingInteger;

        int[] previewSize = streamConfiguration.previewSize;
        int[] pictureSize = streamConfiguration.pictureSize;

        if (null == previewSize) {
            Log.e(TAG, "no preview size");
            return false;
        }

        {
            Integer value = chara.get(CameraCharacteristics.SENSOR_ORIENTATION);
            int sensorOrientation = value;
            // Display orientation comes from sensor orientation, facing and display rotation; the
            // preview buffer orientation is derived from it and shared by the preview and picture
            // descriptions.
            int displayOrientation = CameraUtil.getDisplayOrientation(sensorOrientation, facing, mDisplayRotation);
            int previewOrientation = CameraUtil.getPreviewBufferOrientation(facing, displayOrientation);



            int previewWidth = previewSize[0];
            int previewHeight = previewSize[1];

            {
                ImageDescription desc = new ImageDescription();
                desc.width = previewWidth;
                desc.height = previewHeight;
                desc.orientation = previewOrientation;
                // For example, a display rotation of 90 gives -90.
                desc.previewSurfaceRotation = -mDisplayRotation;

                this.configuredPreviewImageDesc = desc;
            }

            @SuppressWarnings("unchecked")
            Range<Integer>[] fpsRanges = chara.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

            ImageDescription desc = new ImageDescription();

            // Without a picture size the description stays as constructed, and
            // preparePicImageReader creates no JPEG reader if its size is not positive.
            if (null != pictureSize) {
                desc.orientation = previewOrientation;
                desc.width = pictureSize[0];
                desc.height = pictureSize[1];
            }
            else {
                Log.e(TAG, "picture output disabled");
            }

            this.configuredPictureImageDesc = desc;

            if (null != mBackgroundHandler) {
                mBackgroundHandler.obtainMessage(2, desc).sendToTarget();
            }
        }

        return true;
    }

    /**
     * requests camera focus subsystem do a auto-focus operation
     */
    @Override
    public void autoFocus(final float x, final float y, final float z, final CameraClient.AutoFocusCallback autoFocusCallback)
    {
        try {
            // Without an open device and session there is nothing to meter, so failure is reported
            // immediately.
            if (!isCameraOpened() || null == mCaptureSession) {
                if (autoFocusCallback != null) {
                    autoFocusCallback.onAutoFocus(false, this);
                }

                return;
            }

            // sensor coordinate system.
            Rect sensorSize = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            int sensorWidth = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(sensorSize);
            int sensorHeight = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(sensorSize);

            // The axes are swapped: view y scales the sensor width and 1 - x the sensor height.
            // For x=0.25, y=0.5 on a 4000x3000 array, tx=2000 and ty=2250, giving a 300x300 region
            // with corner (1850, 2100).
            int tx = (int) (y * sensorWidth);
            int ty = (int) ((1 - x) * sensorHeight);
            int tmpW = 300, tmpH = 300;
            // Only the left and top edges are clamped at 0; the region keeps its 300x300 size.
            MeteringRectangle[] focusArea = {new MeteringRectangle(Math.max(tx - tmpW / 2, 0), Math.max(ty - tmpH / 2, 0),
                    tmpW, tmpH, MeteringRectangle.METERING_WEIGHT_MAX)};

            if (isMeteringAreaAESupported(chara.chara)) {
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, focusArea);
            }

            boolean autoFocus = isAutoFocusActive();

            if (autoFocus) {
                // IDLE is pushed first in the repeating request so the later START capture acts as
                // a fresh trigger.
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);

                if (isMeteringAreaAFSupported(chara.chara)) {
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, focusArea);
                }
            }

            try {
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCameraCaptureManager.getCaptureCallback(), mBackgroundHandler);
            } catch (Exception e) {
                mTracker.sendError(e);
            }

            if (autoFocus) {
                // START stays in the builder until doAutoFocusCaptureComplete sets it back to
                // IDLE.
                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);

                mCameraCaptureManager.autoFocus(this, autoFocusCallback,
                        (session, request, r, callback) -> doAutoFocusCaptureComplete(session, request, r, callback));

                try {
                    mCaptureSession.capture(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
                } catch (Exception e) {
                    mTracker.sendError(e);
                }
            }
            else {
                if (autoFocusCallback != null) {
                    autoFocusCallback.onAutoFocus(false, this);
                }
            }
        } finally {
        }
    }

    /**
     * The callback is told true whatever the result holds. If the session has since been replaced,
     * the builder belongs to a new session and is left alone. Otherwise the trigger is set back to
     * IDLE, and after 1500 ms the continuous focus mode is restored by updateAutoFocus.
     */
    private void doAutoFocusCaptureComplete(CameraCaptureSession session, CaptureRequest request, CaptureResult result, CameraClient.AutoFocusCallback callback) {
        callback.onAutoFocus(true, this);

        if (mCaptureSession != session) {
            return;
        }

        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        updatePreview();

        if (null == mResetFocusRunnable) {
            mResetFocusRunnable = () -> {
                updateAutoFocus();
                updatePreview();
            };
        }

        // Each completed focus posts the same runnable again; doStopSession removes any pending
        // one.
        mHandler.postDelayed(mResetFocusRunnable, 1500);
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return chara;
    }

    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        return streamConfiguration;
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return captureParameterSet;
    }

    @Override
    public int getFacing()
    {
        // Before a camera is chosen this reports LENS_FACING_BACK; afterwards it returns the
        // characteristic set's integer key 3, the same value setFacing compares against.
        return (null != chara) ? chara.getInteger(3) : CameraCharacteristics.LENS_FACING_BACK;
    }

    /**
     *
     * @return a flag to indicate whether the flashlight should be turned on
     * when taking picture
     */
    @Override
    public boolean getFlashlight()
    {
        // FLASH_MODE_SINGLE set through the two-argument setFlashlight reports false here.
        return mFlashMode == CaptureRequest.FLASH_MODE_TORCH;
    }

    @Override
    public ImageDescription getPictureImageDescription()
    {
        return this.configuredPictureImageDesc;
    }

    @Override
    public ImageDescription getPreviewImageDescription()
    {
        return this.configuredPreviewImageDesc;
    }

    /**
     * checks whether the auto-focus sub-system is available
     * @return true when when auto-focus is available
     */
    @Override
    public boolean isAutoFocusActive()
    {
        if (null == chara) {
            return false;
        }

        @SuppressWarnings("unchecked")
        int[] factual = chara.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        // False for a missing or empty list or a list holding only OFF; for example [OFF] gives
        // false and [OFF, AUTO] gives true.
        return factual != null && factual.length != 0 && (factual.length != 1 || factual[0] != CameraCharacteristics.CONTROL_AF_MODE_OFF);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the background thread, because startBackgroundThread builds its handler with
        // this object as callback. Messages 1 and 2 store the preview and picture descriptions;
        // message 3 swaps in a new receiver list.
        switch (msg.what) {
            case 1:
            case 2:
                doSetImageDescription(msg.what, (ImageDescription) msg.obj);
                return true;
            case 3:
                mPreviewReceivers = (List<PreviewReceiver>) msg.obj;
                return true;
            default:
                return false;
        }
    }

    /**
     * checks whether this device has any camera can be used as automatic front-facing camera
     * @return true when any camera can be used as front-facing camera
     */
    @Override
    public boolean hasFrontFacingCamera()
    {
        try {
            String[] cameraList = mCameraManager.getCameraIdList();

            if (cameraList.length == 0) {
                return false;
            }

            // Cameras are checked in list order, and the scan stops with false at the first one
            // lacking LENS_FACING, even if a later one faces front.
            for (String cameraId : cameraList) {
                CameraCharacteristics cc = mCameraManager.getCameraCharacteristics(cameraId);

                Integer o = cc.get(CameraCharacteristics.LENS_FACING);
                if (null == o) {
                    return false;
                }

                if (o == CameraCharacteristics.LENS_FACING_FRONT) {
                    return true;
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "", t);
        }

        return false;
    }

    /**
     * Adding a PreviewReceiver so it may receive the preview frame.
     * The PreviewReceiver may be invoked on background thread
     * The Camera also allows only one preview receiver, which can be changed at
     * camera running state
     */
    @Override
    public void setPreviewCaptureObserver(PreviewReceiver receiver) {
        // Makes this receiver the only one; if it already is, nothing happens. A session built
        // with no receivers has no YUV reader (see prepareImageReader), so going from none to one
        // rebuilds the session.
        if (null == receiver) {
            return;
        }

        if (!(mConfiguredPreviewReceivers.size() == 1 && mConfiguredPreviewReceivers.contains(receiver))) {
            boolean empty = mConfiguredPreviewReceivers.isEmpty();

            mConfiguredPreviewReceivers.clear();
            mConfiguredPreviewReceivers.add(receiver);

            // Each message carries its own copy, so the background thread never sees later edits
            // of the configured list.
            List<PreviewReceiver> newPreviewReceivers = new ArrayList<>(mConfiguredPreviewReceivers);

            if (null != mBackgroundHandler) {
                mBackgroundHandler.obtainMessage(3, newPreviewReceivers).sendToTarget();
            }
            else {
                mPreviewReceivers = newPreviewReceivers;
            }

            if (empty) {
                if (null != pendingSession || null != mCaptureSession) {
                    doStopSession();
                    doDeviceConfigure();
                }
            }
        }
    }

    /**
     * Adding a PreviewReceiver so it may receive the preview frame.
     * The PreviewReceiver may be invoked on background thread
     */
    @Override
    public void addCameraPreviewReceiver(PreviewReceiver receiver) {
        if (null == receiver) {
            return;
        }

        // A receiver already present is not added again.
        if (!mConfiguredPreviewReceivers.contains(receiver)) {
            mConfiguredPreviewReceivers.add(receiver);

            List<PreviewReceiver> newPreviewReceivers = new ArrayList<>(mConfiguredPreviewReceivers);

            if (null != mBackgroundHandler) {
                mBackgroundHandler.obtainMessage(3, newPreviewReceivers).sendToTarget();
            }
            else {
                mPreviewReceivers = newPreviewReceivers;
            }

            // Only the first receiver requires a rebuild; later ones share the existing YUV
            // reader.
            if (mConfiguredPreviewReceivers.size() == 1) {
                if (null != pendingSession || null != mCaptureSession) {
                    doStopSession();
                    doDeviceConfigure();
                }
            }
        }
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver receiver) {
        // Removing the last receiver keeps the reader and session; frames then meet an empty list
        // and are only released in sendImage.
        if (mConfiguredPreviewReceivers.remove(receiver)) {
            List<PreviewReceiver> newPreviewReceivers = new ArrayList<>(mConfiguredPreviewReceivers);

            if (null != mBackgroundHandler) {
                mBackgroundHandler.obtainMessage(3, newPreviewReceivers).sendToTarget();
            }
            else {
                mPreviewReceivers = newPreviewReceivers;
            }
        }
    }

    /**
     * adds a surface to be rendered
     * @param target
     */
    @Override
    public void addOutputTarget(SurfaceHolder target) {
        // The previous holder's callbacks are detached and readiness cleared; only a
        // surfaceCreated from the new holder marks it ready again.
        if (null != mSurfaceHolder) {
            mSurfaceHolder.removeCallback(this);
            mIsSurfaceReady = false;
        }

        this.mSurfaceHolder = target;
        target.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsSurfaceReady = true;
        // A session starts here or from doDeviceConfigure, whichever runs once both the device and
        // surface are ready.
        startCaptureSession();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        doPreviewConfigureCallback();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; a running session is not stopped here.
        mIsSurfaceReady = false;
    }

    /**
     * Set facing for the camera to use
     * @see android.hardware.camera2.CameraCharacteristics#LENS_FACING
     * @param facing
     */
    @Override
    public void setFacing(final int facing)
    {
        // The first camera reporting the requested facing is chosen. When the device is open it is
        // reopened with the new id via stop and start; otherwise the id is kept for the next
        // start.
        if (null != chara && chara.getInteger(3) == facing) {
            return;
        }

        String id = findCameraByFacing(facing);

        if (null == id) {
            return;
        }

        // Get the characteristics for the chosen device
        CameraCharacteristics characs = null;
        try {
            characs = mCameraManager.getCameraCharacteristics(id);
        } catch (Exception e) {
            mTracker.sendError(e);
            return;
        }
        if (characs == null) {
            // Invalid device to be opened, just ignore
            return;
        }

        mCameraId = id;
        chara = new CameraCharacteristicSet2(id, characs);

        if (isCameraOpened()) {
            stop();
            try {
                start();
            } catch (Exception ex) {
                Log.e(TAG, "", ex);
            }
        }
    }

    /**
     * sets the display rotation
     * @param rotation
     */
    @Override
    public void setDisplayRotation(final int rotation) {
        // Converts a Surface rotation constant to degrees.
        int value = SurfaceSupport.getRotationDegrees(rotation);

        if (mDisplayRotation == value) {
            return;
        }

        mDisplayRotation = value;
        // With an existing session the preview description is recomputed and pushed at once.
        // Otherwise the next configure recomputes it from the new rotation.
        if (null != mCaptureSession) {
            try {
                collectCameraInfo();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
            doPreviewConfigureCallback();
        }
    }

    @Override
    public void setFlashlight(final boolean onOff) {
        // The one-argument form always resets exposure to CONTROL_AE_MODE_ON and switches between
        // torch and off. Before a session updateFlash returns early and guardedSessionConfigured
        // applies the stored modes.
        mAEMode = CaptureRequest.CONTROL_AE_MODE_ON;
        if (onOff) {
            mFlashMode = CaptureRequest.FLASH_MODE_TORCH;
        } else {
            mFlashMode = CaptureRequest.FLASH_MODE_OFF;
        }
        updateFlash();
        updatePreview();
    }

    @Override
    public void setFlashlight(int autoExposureMode, int flashMode) {
        mAEMode = autoExposureMode;
        mFlashMode = flashMode;

        updateFlash();
        updatePreview();
    }

    @Override
    public void start()
    {
        // Opening needs mCameraId from setFacing; without it only the thread starts. Failures such
        // as a SecurityException are posted to the callback with code 1.
        try {
            startBackgroundThread();
            startOpeningCamera();
        } catch (Exception e) {
            Log.e(TAG, "", e);
            postError(e);
        }
    }

    public void startCaptureSession()
    {
        try {
            guardedStartCaptureSession();
        } catch(Exception e) {
            // Failures reach both the tracker and, through postError, the client callback.
            mTracker.sendError(e);
            postError(e);
        }
    }

    @Override
    public void stop()
    {
        // The session closes before the device it depends on. A pending open is cancelled so a
        // late onOpened closes its device. Readers and the texture surface are released before the
        // background thread quits.
        doStopSession();

        if (null != pendingDevice) {
            pendingDevice.cancel();
            pendingDevice = null;
        }

        if (null != mCamera) {
            mCamera.close();
            mCamera = null;
        }

        if (null != mImageReader) {
            mImageReader.release();
            mImageReader = null;
        }

        if (null != mPicImageReader) {
            mPicImageReader.release();
            mPicImageReader = null;
        }

        if (null != mTextureSurface) {
            mTextureSurface.release();
            mTextureSurface = null;
        }

        mZoomLevel = 1;

        stopBackgroundThread();
    }

    @Override
    public void setPictureCaptureObserver(final ImageCaptureObserver captureObserver) {
        if (this.pictureCaptureObserver == captureObserver) {
            return;
        }

        this.pictureCaptureObserver = captureObserver;
    }

    public void updateAutoFocus()
    {
        if (isAutoFocusActive()) {
            // Candidates go in preference order: continuous video first when recordingHint is set
            // and continuous picture first otherwise, then AUTO, then OFF. The preview builder
            // must exist, so this runs only once a session is being configured or has been.
            int focusMode = Camera2Support.findFirst(chara, CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{
                streamConfiguration.recordingHint ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
                streamConfiguration.recordingHint ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
                CaptureRequest.CONTROL_AF_MODE_AUTO,
                CaptureRequest.CONTROL_AF_MODE_OFF,
            });
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, focusMode);
        } else {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        }
    }

    @Override
    public void startPreview() {
        // Resumes the repeating request on the existing session without rebuilding it; stopPreview
        // pauses it the same way.
        if (null != mCaptureSession) {
            try {
                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCameraCaptureManager.getCaptureCallback(), mBackgroundHandler);
            } catch (CameraAccessException ex) {
                Log.w(TAG, "", ex);
                mTracker.sendError(ex);
            }
        }
    }

    @Override
    public void stopPreview() {
        if (null != mCaptureSession) {
            try {
                mCaptureSession.stopRepeating();
            } catch (CameraAccessException ex) {
                Log.w(TAG, "", ex);
                mTracker.sendError(ex);
            }
        }
    }

    @Override
    public void takePicture() {
        takePicture(0);
    }

    @Override
    public void takePicture(int deviceOrientation) {
        // The orientation is kept for mPicAvailableListener, which applies it to the JPEG. Without
        // a session nothing is captured.
        mDeviceOrientation = deviceOrientation;
        if (null != mCameraCaptureManager) {
            mCameraCaptureManager.takePicture(isAutoFocusActive());
        }
    }

    @Override
    public void setPictureStrategy(PictureStrategy strategy) {
        this.pictureStrategy = strategy;
    }

    @Override
    public void zoom(boolean isZoomIn) {
        try {
            if (!isCameraOpened() || null == chara) {
                return;
            }

            float maxZoom = chara.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

            // sensor coordinate system.
            Rect sensorSize = chara.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            if (null == sensorSize) {
                return;
            }

            // Each call moves 0.05 toward the limit and is clamped to [1, maxZoom]; from 1.03
            // zooming out subtracts only 0.03 to land on 1.
            float step = 0.05F;

            if (isZoomIn) {
                mZoomLevel += (maxZoom - mZoomLevel) > step ? step : (maxZoom - mZoomLevel);
            } else {
                mZoomLevel -= (mZoomLevel - step) < 1 ? (mZoomLevel - 1) : step;
            }
            float ratio = 1 / mZoomLevel;
            int croppingWidth = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(sensorSize) - Math.round(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(sensorSize) * ratio);
            int croppingHeight = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(sensorSize) - Math.round(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(sensorSize) * ratio);
            // Clearing the low three bits makes the total crop a multiple of 8 before halving. For
            // a 4000x3000 array at zoom 2.0, width gives 2000 then 1000, and height gives 1500,
            // cut to 1496, then 748, so the crop is (1000, 748, 3000, 2252).
            croppingWidth = (croppingWidth - (croppingWidth & 0x7)) / 2;
            croppingHeight = (croppingHeight - (croppingHeight & 0x7)) / 2;
            Rect zoom = new Rect(croppingWidth, croppingHeight,
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(sensorSize) - croppingWidth, com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(sensorSize) - croppingHeight);
            mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoom);

            // The same crop goes to stills so pictures match the preview framing.
            if (null != mPictureRequestBuilder) {
                mPictureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoom);
            }

            updatePreview();

        } finally {

        }
    }

    @Override
    public String toString() {
        return "Camera2";
    }

    private void doDeviceClosed(CameraDevice camera) {
        // Events from a device other than the current one are logged and dropped.
        if (mCamera != camera) {
            Log.w(TAG, "device close event ignored");
            return;
        }

        pendingDevice = null;
        mCamera = null;
        callback.onStop(this);
    }

    private void doDeviceConfigure() {
        try {
            // Order matters: readers are sized from the descriptions collectCameraInfo computes,
            // and they must exist before startCaptureSession, which lists their surfaces as
            // session outputs. The YUV reader is made only when receivers exist, while the JPEG
            // reader depends on the picture size.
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
     * this happen when the device currently being controlled by higher priority clients
     * @param camera
     */
    private void doDeviceDisconnected(CameraDevice camera) {
        // A stale device's disconnect is ignored; for the current one everything is torn down.
        if (mCamera != camera) {
            return;
        }

        stop();
    }

    private void doDeviceError(CameraDevice camera, int error) {
        if (mCamera != camera) {
            Log.w(TAG, "device error event ignored");
            return;
        }

        // The device is released before the client learns of the error code.
        stop();
        callback.onError(this, error, new Exception());
    }

    private void doDeviceOpened(CameraDevice camera) {
        this.pendingDevice = null;
        // mCamera is set before onOpen so isCameraOpened is true inside the client's handler.
        mCamera = camera;

        callback.onOpen(this);
        doDeviceConfigure();
    }

    private void doPreviewConfigureCallback() {
        // A holder that consumes descriptions and each configured receiver are told the preview
        // description on the calling thread.
        if (mSurfaceHolder instanceof HasImageDescriptionConsumer) {
            Consumer<ImageDescription> consumer = ((HasImageDescriptionConsumer) mSurfaceHolder).getImageDescriptorConsumer();
            if (null != consumer) {
                consumer.accept(configuredPreviewImageDesc);
            }
        }

        // mBackgroundHandler is non-null only between start() and stop().
        // Message 1 hands the preview description to the background thread for sendImage.
        if (null != mBackgroundHandler) {
            mBackgroundHandler.obtainMessage(1, configuredPreviewImageDesc).sendToTarget();
        }

        for (PreviewReceiver receiver : mConfiguredPreviewReceivers) {
            receiver.onPreviewConfigure(configuredPreviewImageDesc);
        }
    }

    private void doSessionClosed(CameraCaptureSession session) {
        // A close from a replaced session is ignored; for the current one the session state is
        // cleared.
        if (mCaptureSession != session) {
            return;
        }

        mTracker.sendMessage("CAMERA2_SESSION_CLOSE");
        doStopSession();
    }

    private void doSessionConfigureFailed(CameraCaptureSession session) {
        // The device stays open; the client is told with code 0.
        this.pendingSession = null;
        callback.onError(this, 0, new Exception());
    }

    private void doSessionConfigured(CameraCaptureSession session) {
        // Failures while configuring go to the tracker only; the client callback is not told.
        try {
            guardedSessionConfigured(session);
        } catch (Throwable t) {
            mTracker.sendError(0, t);
        }
    }

    /**
     * Runs on the background thread via handleMessage; the fields it writes are read there by
     * sendImage and mPicAvailableListener.
     */
    private void doSetImageDescription(final int what, final ImageDescription description) {
        switch (what) {
            case 1:
                previewImageDesc = description;
                break;
            case 2:
                pictureImageDesc = description;
                break;
        }
    }

    /**
     * Clears session state only and leaves the device open. A pending focus reset is removed, an
     * in-flight session is cancelled so its late onConfigured closes it, and the current session
     * and its capture manager are released.
     */
    private void doStopSession() {
        if (null != mResetFocusRunnable) {
            mHandler.removeCallbacks(mResetFocusRunnable);
        }

        if (null != pendingSession) {
            pendingSession.cancel();
            pendingSession = null;
        }

        if (null != mCaptureSession) {
            mCaptureSession.close();
            mCaptureSession = null;
        }

        if (null != mCameraCaptureManager) {
            mCameraCaptureManager.release();
            mCameraCaptureManager = null;
        }
    }

    private String findCameraByFacing(int facing)
    {
        try {
            // Returns the first camera whose facing matches, or null when none does or the lookup
            // fails.
            String[] cameraIds = mCameraManager.getCameraIdList();

            if (null == cameraIds || cameraIds.length == 0) {
                mTracker.sendMessage("CAMERA2_EMPTY_CAMERA_LIST");
                return null;
            }

            for (String id : cameraIds) {
                CameraCharacteristics cc = mCameraManager.getCameraCharacteristics(id);
                if (cc.get(CameraCharacteristics.LENS_FACING) == facing) {
                    return id;
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "", t);
            mTracker.sendError(t);
        }

        return null;
    }

    /**
     * Get the optimal FPS range for the device. See <code>CONTROL_AE_TARGET_FPS_RANGE</code>
     *
     * @return the optimal Range of supported FPS
     */
    private Range<Integer> getOptimalFpsRange() {
        // Drops ranges that are a single value, negative, or above mMaxPreviewFps, and keeps a
        // candidate only if its upper bound and width are both at least those of the current best.
        // With cap 30 and ranges [15,15], [7,30], [24,30], [30,30], the result is [7,30]: [24,30]
        // is narrower, and the single-value ranges are skipped. Null means no range fits and the
        // builder's value is left alone.
        int fps = mMaxPreviewFps;

        try {
            CameraCharacteristics cc = mCameraManager.getCameraCharacteristics(mCameraId);
            Range<Integer>[] fpsRanges = cc.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

            if (fpsRanges == null || fpsRanges.length == 0) {
                Log.e(TAG, "Failed to get FPS ranges.");
                return null;
            } else {
                Range<Integer> bestRange = null;
                for (Range<Integer> range : fpsRanges) {
                    int lower = range.getLower();
                    int upper = range.getUpper();
                    // Some devices report ranges scaled by 1000, so [15000,30000] becomes [15,30].
                    if (upper > 1000) {
                        Log.w(TAG, "Device uses FPS range in a 1000 scale. Normalizing.");
                        lower /= 1000;
                        upper /= 1000;
                    }
                    if (lower == upper || lower < 0 || upper > fps) {
                        continue;
                    }

                    boolean keep = true;
                    if (bestRange != null) {
                        keep = keep && (upper >= bestRange.getUpper());
                        keep = keep && ((upper - lower) >= (bestRange.getUpper() - bestRange.getLower()));
                    }
                    if (keep) {
                        bestRange = Range.create(lower, upper);
                    }
                }

                return bestRange;
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        return null;
    }

    private boolean isCameraOpened() {
        return null != mCamera;
    }

    private boolean isMeteringAreaAESupported(final CameraCharacteristics chara) {
        @SuppressWarnings("unchecked")
        int maxRegionsAE = chara.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        // At least one region must be supported for a metering region to be set.
        return maxRegionsAE >= 1;
    }

    private boolean isMeteringAreaAFSupported(final CameraCharacteristics chara) {
        @SuppressWarnings("unchecked")
        int maxRegionsAF = chara.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        return maxRegionsAF >= 1;
    }

    private void guardedSessionConfigured(CameraCaptureSession session)
        throws Throwable
    {
        // The capture manager must exist before updatePreview, which takes its capture callback.
        // Focus, flash and exposure are written to the builder before the first repeating request,
        // and the client hears onConfigure before the preview description and onPreviewStart.
        pendingSession = null;
        this.mCaptureSession = session;

        this.mCameraCaptureManager = new CameraCaptureManager2(mPreviewRequestBuilder, mPictureRequestBuilder, mCaptureSession, mHandler, mBackgroundHandler, mCamera, mPicImageReader);
        updateAutoFocus();
        updateFlash();
        updateAutoExposure();
        updatePreview();

        callback.onConfigure(this);

        doPreviewConfigureCallback();
        callback.onPreviewStart(this);
    }

    @SuppressWarnings("unchecked")
    private void guardedStartCaptureSession()
        throws Exception
    {
        // Reached from both surfaceCreated and doDeviceConfigure; only the caller that finds the
        // device open, the surface ready and a holder set goes on.
        if (!isCameraOpened()) {
            return;
        }
        if (!mIsSurfaceReady) {
            return;
        }

        if (null == mSurfaceHolder) {
            return;
        }

        Surface surface = null;

        if (mSurfaceHolder instanceof SurfaceTextureHolder) {
            SurfaceTexture surfaceTexture = ((SurfaceTextureHolder)mSurfaceHolder).getSurfaceTexture();
            if (null == surfaceTexture) {
                com.taobao.tixel.logging.Log.d(TAG, "texture is null");
                return;
            }

            // The texture's buffer takes the configured preview size, and a new Surface wraps it
            // each time, releasing the previous one.
            surfaceTexture.setDefaultBufferSize(configuredPreviewImageDesc.width, configuredPreviewImageDesc.height);
            if (null != mTextureSurface) {
                mTextureSurface.release();
            }
            surface = new Surface(surfaceTexture);
            mTextureSurface = surface;
        }
        else {
            surface = mSurfaceHolder.getSurface();
        }

        try {
            // The still builder targets only the JPEG reader; a failure here is logged and the
            // preview session is still created.
            if (null != mPicImageReader) {
                mPictureRequestBuilder = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                mPictureRequestBuilder.addTarget(mPicImageReader.get().getSurface());

                mPictureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                mPictureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            }
        } catch (Exception ex) {
            Log.w(TAG, "", ex);
        }

        // recordingHint picks the record template, otherwise the preview one.
        int type = streamConfiguration.recordingHint ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW;

        try {
            String cameraId = mCamera.getId();
            CameraCharacteristics request = mCameraManager.getCameraCharacteristics(cameraId);

            mPreviewRequestBuilder = mCamera.createCaptureRequest(type);
            mPreviewRequestBuilder.addTarget(surface);

            // The YUV reader joins the preview request so every preview frame also reaches the
            // receivers.
            if (null != mImageReader) {
                mPreviewRequestBuilder.addTarget(mImageReader.get().getSurface());
            }

            if (Camera2Support.hasOpticalStabilization(request)) {
                mPreviewRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            }

            pendingSession = new PendingSession();

            // Session outputs are the preview surface plus whichever readers exist, so every
            // target the builders use is among them.
            if (null != mImageReader && null != mPicImageReader) {
                mCamera.createCaptureSession(Arrays.asList(surface, mImageReader.get().getSurface(), mPicImageReader.get().getSurface()), pendingSession, mBackgroundHandler);
            }
            else if (null != mPicImageReader) {
                mCamera.createCaptureSession(Arrays.asList(surface, mPicImageReader.get().getSurface()), pendingSession, mBackgroundHandler);
            }
            else if (null != mImageReader) {
                mCamera.createCaptureSession(Arrays.asList(surface, mImageReader.get().getSurface()), pendingSession, mBackgroundHandler);
            }
            else {
                mCamera.createCaptureSession(Arrays.asList(surface), pendingSession, mBackgroundHandler);
            }
        } catch (Exception ex) {
            Log.w(TAG, "", ex);
            // The half-made pending session is cancelled so a late callback closes it, and the
            // exception is rethrown to startCaptureSession.
            if (null != pendingSession) {
                pendingSession.cancel();
                pendingSession = null;
            }
            throw ex;
        }
    }

    /**
     * called in background thread
     * @param reader
     */
    private void onImageAvailable(ImageReader reader)
    {
        // Drains every queued image until none is returned or acquiring throws, handing each to
        // sendImage.
        for(;;) {
            TimedImage<Image> image = null;
            try {
                image = mImageReader.acquireNextImage();
            } catch (Exception ex) {
                Log.e(TAG, "", ex);
            }

            if (null == image) {
                break;
            }

            sendImage(image);
        }
    }

    private void postError(final Exception e) {
        // Errors reach the client on the main handler with code 1.
        mHandler.post(() -> callback.onError(Camera2.this, 1, e));
    }

    private void prepareImageReader() {
        // With no receivers the session gets no YUV output.
        if (mConfiguredPreviewReceivers.isEmpty()) {
            return;
        }

        if (null != mImageReader) {
            mImageReader.release();
            mImageReader = null;
        }

        ImageDescription desc = this.configuredPreviewImageDesc;
        // At most two YUV images are held at a time; the listener runs on the background handler,
        // which must already exist.
        ImageReader reader = ImageReader.newInstance(desc.width, desc.height, ImageFormat.YUV_420_888, 2);
        reader.setOnImageAvailableListener(obj -> onImageAvailable(obj), mBackgroundHandler);

        this.mImageReader = new SharedImageReader(reader);
    }

    private void preparePicImageReader() {
        if (null != mPicImageReader) {
            mPicImageReader.release();
            mPicImageReader = null;
        }

        ImageDescription desc = this.configuredPictureImageDesc;

        int width = desc.width;
        int height = desc.height;

        // A non-positive picture size means no JPEG output, and the session is then built without
        // it.
        if (width <= 0 || height <= 0) {
            return;
        }

        // At most one JPEG image is held at a time.
        ImageReader reader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 1);
        reader.setOnImageAvailableListener(mPicAvailableListener, mBackgroundHandler);

        this.mPicImageReader = new SharedImageReader(reader);
    }

    /**
     * sends the image to Preview Receiver that respond to the surface rotation and display rotation
     * @param timedImage
     */
    private void sendImage(@PassRef TimedImage<Image> timedImage) {
        if (null != previewImageDesc) {
            // IMPORTANT inject sensor orientation and rotation parameters for correctly drawing image
            timedImage.configure(previewImageDesc);
        }

        // @PassRef means the caller's reference passes in: one reference is added per receiver and
        // the passed one released at the end, so each receiver ends up holding exactly one.
        for (PreviewReceiver receiver : mPreviewReceivers) {
            timedImage.addRef();
            receiver.onPreviewFrame(timedImage);
        }

        timedImage.release();
    }

    private void startBackgroundThread() {
        // Start a background thread for managing Camera preview
        mBackgroundThread = new HandlerThread("Camera2");
        mBackgroundThread.start();
        // Passing this as callback routes messages 1 to 3 to handleMessage on this thread.
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper(), this);
    }

    /**
     * Opens the camera specified by mCameraId.
     * Camera open event may be invoked immediate on same Thread
     * @throws Exception if there is any problem to open the camera
     */
    private void startOpeningCamera()
        throws Exception, SecurityException
    {
        // Only one open may be in flight, and an id must have been chosen by setFacing.
        if (null != pendingDevice || null == mCameraId) {
            return;
        }

        pendingDevice = new PendingDevice();

        mCameraManager.openCamera(mCameraId, pendingDevice, mBackgroundHandler);
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread == null) {
            return;
        }

        // quitSafely lets messages already due run before the looper ends; the handler is cleared
        // so later edits assign lists and descriptions directly.
        mBackgroundThread.quitSafely();
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    public void updateFlash() {
        // Before a session the modes stay in the fields until guardedSessionConfigured applies
        // them; the picture builder gets the same modes so stills match the preview.
        if (!isCameraOpened() || null == mPreviewRequestBuilder) {
            return;
        }

        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
        mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, mFlashMode);

        if (mPictureRequestBuilder != null) {
            mPictureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, mAEMode);
            mPictureRequestBuilder.set(CaptureRequest.FLASH_MODE, mFlashMode);
        }
    }

    private void updatePreview() {
        // Does nothing until a session and its capture manager exist.
        if (null != mCameraCaptureManager) {
            updatePreview(mCameraCaptureManager.getCaptureCallback());
        }
    }


    private void updateAutoExposure()
    {
        if (mPreviewRequestBuilder == null) {
            return;
        }

        // When no range fits, the builder keeps its previous target range.
        Range<Integer> fpsRange = getOptimalFpsRange();
        if (null != fpsRange) {
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        }
    }

    private void updatePreview(CameraCaptureSession.CaptureCallback captureCallback) {
        if (!isCameraOpened()) {
            return;
        }

        if (null == mCaptureSession || null == mPreviewRequestBuilder) {
            return;
        }

        // Every push forces CONTROL_MODE_AUTO; access failures are only logged.
        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);

        try {
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), captureCallback, mBackgroundHandler);
        } catch (CameraAccessException ex) {
            Log.e(TAG, "Failed to start camera preview because it couldn't access camera", ex);
        }
    }

    /**
     * Device callbacks arrive on the background handler given to openCamera and are posted to the
     * main handler, so device state changes there. The cancel flag is read in the posted part, so
     * a cancel made on the main thread before it runs still applies. onDisconnected and onError do
     * not read the flag; the device identity checks screen them instead.
     */
    public class PendingDevice extends CameraDevice.StateCallback {
        private boolean cancelled;

        private PendingDevice() {}

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void onOpened(CameraDevice camera) {
            mHandler.post(() -> doOpened(camera));
        }

        private void doOpened(CameraDevice camera) {
            // The device opened after a cancel is closed, since nothing will own it.
            if (cancelled) {
                camera.close();
                return;
            }

            doDeviceOpened(camera);
        }

        @Override
        public void onClosed(CameraDevice camera) {
            // mCamera is cleared at once on the background thread, before the posted handler runs.
            mCamera = null;
            mHandler.post(() -> doClosed(camera));
        }

        private void doClosed(CameraDevice camera) {
            if (cancelled) {
                return;
            }

            doDeviceClosed(camera);
        }

        /**
         * this happen when the device currently being controlled by higher priority clients
         * @param camera
         */
        @Override
        public void onDisconnected(CameraDevice camera) {
            mHandler.post(() -> doDeviceDisconnected(camera));

            mTracker.sendMessage("CAMERA2_DEVICE_DISCONNECT");
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Trackers.sendMessage("CAMERA2_DEVICE", "" + error, "id=%s", camera.getId());

            Log.e(TAG, "onError: " + camera.getId() + " (" + error + ")");
            mHandler.post(() -> doError(camera, error));
        }

        private void doError(CameraDevice camera, int error) {
            doDeviceError(camera, error);
        }
    }

    /**
     * Mirrors PendingDevice for sessions: callbacks are moved to the main handler, and after a
     * cancel a late configured session is closed and a late failure dropped. onClosed does not
     * read the flag; doSessionClosed compares the session instead.
     */
    public class PendingSession extends CameraCaptureSession.StateCallback {
        private boolean cancelled;

        private PendingSession() {}

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            mHandler.post(() -> doConfigured(session));
        }

        private void doConfigured(CameraCaptureSession session) {
            if (cancelled) {
                session.close();
                return;
            }

            doSessionConfigured(session);
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            mHandler.post(() -> doConfigureFailed(session));
        }

        private void doConfigureFailed(CameraCaptureSession session) {
            if (cancelled) {
                return;
            }

            doSessionConfigureFailed(session);
        }

        @Override
        public void onClosed(CameraCaptureSession session) {
            mHandler.post(() -> doSessionClosed(session));
        }
    }

    private ImageReader.OnImageAvailableListener mPicAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // Every image is acquired, and without an observer it is released at once. The
            // observer is told the description before receiving the image.
            TimedImage<Image> image = mPicImageReader.acquireNextImage();
            if (null == pictureCaptureObserver) {
                if (null != image) {
                    image.release();
                }
            } else {
                if (image != null) {
                    if (null != pictureImageDesc) {
                        // The device orientation from takePicture goes in with the description,
                        // which exists only after message 2 arrives; the image reference passes to
                        // the observer and is not released here.
                        image.configure(pictureImageDesc, mDeviceOrientation);

                        pictureCaptureObserver.onImageConfigured(pictureImageDesc, null);
                    }

                    pictureCaptureObserver.onImageCaptured(image, null);
                }
            }
        }
    };
}
