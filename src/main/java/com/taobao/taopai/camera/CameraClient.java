/*
 * Implements the camera client interface by wrapping one implementation, chosen at construction
 * from feature bits and the device hardware level, and forwarding most calls to it unchanged. Each
 * implementation receives a CallbackProxy that routes its events to the private onCamera methods,
 * which forward to the registered Callback. On open, the video and picture strategies pick preview
 * and picture sizes from the stream configuration map. Strategies, rotation and permission must
 * therefore be set before the device opens or before start.
 */
package com.taobao.taopai.camera;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.taobao.taopai.camera.v1.Camera1;
import com.taobao.taopai.camera.v2.Camera2;
import com.taobao.drabelor.media.ImageDescription;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.android.camera.VideoStrategy;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

public final class CameraClient implements com.taobao.tixel.api.android.camera.CameraClient {

    private final Context context;
    private final Consumer<? super CameraClient> onDeviceOpenedCallback;

    private VideoStrategy videoStrategy;
    private PictureStrategy pictureStrategy;

    private Callback callback;
    private CameraImpl mCameraImpl;
    private int previewDisplayRotation = 0;
    private boolean permissiongranted = true;
    /**
     * Shared tracker handed to whichever Camera2 implementation is built.
     */
    private final Tracker tracker = Trackers.TRACKER;

    /**
     * Feature bit 0x1 forces Camera1. Otherwise, the Camera2 API is used when no camera reports
     * LEGACY; bit 0x2 then selects the v2 Camera2, and without it the v2r1 Camera2 is built with
     * levelLegacy taken from bit 0x10. Example: 0x12 on a non-legacy device gives v2; 0x10 gives
     * v2r1 with levelLegacy true.
     */
    public CameraClient(final Context context, final Handler cameraHander, final int cameraFeature, final Consumer<? super CameraClient> onDeviceOpenedCallback) {
        this.context = context;
        this.onDeviceOpenedCallback = onDeviceOpenedCallback;

        boolean noUseLevel3 = (cameraFeature & 0x1) != 0;
        // isUseCamera2 is evaluated first, so the camera service is queried even when bit 0x1 will
        // force Camera1.
        if (isUseCamera2(context) && !noUseLevel3) {
            final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            boolean useLegacy = (cameraFeature & 0x2) != 0;
            if (useLegacy) {
                mCameraImpl = new Camera2(cameraManager, new CallbackProxy(), cameraHander, tracker);
            } else {
                boolean levelLegacy = (cameraFeature & 0x10) != 0;
                mCameraImpl = new com.taobao.taopai.camera.v2r1.Camera2(cameraManager, new CallbackProxy(), cameraHander, tracker,levelLegacy);
            }
        } else {
            mCameraImpl = new Camera1(new CallbackProxy(), cameraHander, cameraFeature);
        }
        Log.d(TAG, "Camera = " + mCameraImpl.toString());
    }

    private boolean isDebuggable(Context context) {
        return (context.getApplicationInfo() != null) && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * True if any camera reports LEGACY. Any exception, including unboxing a missing level, also
     * gives true, which steers the constructor to Camera1. An empty camera list gives false.
     */
    private boolean isHardwareLegacyLevel(final Context context) {
        try {
            final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (final String cameraId : cameraManager.getCameraIdList()) {
                final CameraCharacteristics characteristics
                        = cameraManager.getCameraCharacteristics(cameraId);
                int hwSupportLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                Log.d(TAG, "HardwareLevel = " + hwSupportLevel);
                if (CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY == hwSupportLevel) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            Log.e(TAG, "unable to read hardware level", e);
            return true;
        }
    }

    private void onCameraConfigure() {
        // The callback is read into a local once, so a concurrent setCallback(null) between the
        // check and the call cannot cause a NullPointerException. The other onCamera methods
        // follow the same pattern.
        final Callback callback = this.callback;
        if (null != callback) {
            callback.onConfigure(this);
        }
    }

    private void onCameraError(final int what, final Exception error) {
        final Callback callback = this.callback;
        if (null != callback) {
            callback.onError(this, what, error);
        }
    }

    /**
     * Order: the device-opened consumer runs first, then Callback.onOpen, then the size
     * strategies. Listeners therefore see the configuration before strategy sizes are applied.
     */
    private void onCameraOpen() {
        final Consumer<? super CameraClient> onDeviceOpenedCallback = this.onDeviceOpenedCallback;
        if (null != onDeviceOpenedCallback) {
            onDeviceOpenedCallback.accept(this);
        }

        final Callback callback = this.callback;
        if (null != callback) {
            callback.onOpen(this);
        }

        final StreamConfiguration streamConfiguration = getActiveStreamConfiguration();
        // property 5: the stream configuration map
        final StreamConfigurationMapCompat map = (StreamConfigurationMapCompat) getActiveCameraCharacteristicSet().getObject(5);

        if (null != videoStrategy) {
            // The video strategy chooses from the SurfaceTexture output sizes. A null choice
            // leaves the preview size as it is.
            final int[][] sizes = map.getOutputSizes(SurfaceTexture.class);
            if (null != sizes) {
                final int[] requestedPreviewSize = videoStrategy.getPreviewSize(sizes);
                if (null != requestedPreviewSize) {
                    streamConfiguration
                            .setPreviewSize(requestedPreviewSize);
                }
            }
        }

        if (null != pictureStrategy) {
            final int[][] sizes = map.getOutputSizes(ImageFormat.JPEG);
            if (null != sizes) {
                // The picture strategy receives the JPEG sizes, the current picture size and the
                // rotation stored by setDisplayRotation; its return value is set as-is.
                streamConfiguration
                        .setPictureSize(pictureStrategy.getPictureSize(sizes, streamConfiguration.getPictureSize(), previewDisplayRotation));
            }
        }
    }

    private void onCameraPreviewStart() {
        final Callback callback = this.callback;
        if (null != callback) {
            callback.onPreviewStart(this);
        }
    }

    private void onCameraStop() {
        final Callback callback = this.callback;
        if (null != callback) {
            callback.onStop(this);
        }
    }

    @Override
    public int getPreviewDisplayHeight() {

        // Width and height come from the rotated preview description. Both are 0 while no
        // description exists.
        ImageDescription imageown = mCameraImpl.getPreviewImageDescription();
        if (imageown != null) {
            return imageown.getRotatedHeight();
        }
        return 0;
    }

    @Override
    public int getPreviewDisplayWidth() {
        ImageDescription imageown = mCameraImpl.getPreviewImageDescription();
        if (imageown != null) {
            return imageown.getRotatedWidth();
        }
        return 0;
    }

    @Override
    public boolean hasFlashlight() {
        // Without a characteristic set, no flash is reported.
        CameraCharacteristicSet characteristics = getActiveCameraCharacteristicSet();
        if (null != characteristics) {
            // property 1: whether a flash unit is present
            return characteristics.getBoolean(1);
        }
        return false;
    }

    @Override
    public void setFlashlight(boolean enabled) {
        mCameraImpl.setFlashlight(enabled);
    }

    private static final String TAG = "CameraClient";

    @Override
    public void start() {
        // When setPermissionGranted(false) has been called, start does nothing; the flag defaults
        // to true.
        if (permissiongranted) {
            mCameraImpl.start();
        }
    }

    @Override
    public void takePicture() {
        mCameraImpl.takePicture();
    }

    @Override
    public void setFlashlight(int mode, int type) {
        mCameraImpl.setFlashlight(mode, type);
    }

    @Override
    public void takePicture(int type) {
        mCameraImpl.takePicture(type);
    }

    private boolean isUseCamera2(Context c) {
        if (!isHardwareLegacyLevel(c)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver receiver) {
        mCameraImpl.addCameraPreviewReceiver(receiver);
    }

    @Override
    public void addOutputTarget(SurfaceHolder holder) {
        mCameraImpl.addOutputTarget(holder);
    }

    @Override
    public void autoFocus(float x, float y, float w, AutoFocusCallback cb) {
        mCameraImpl.autoFocus(x, y, w, cb);
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return mCameraImpl.getActiveCameraCharacteristicSet();
    }

    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        return mCameraImpl.getActiveStreamConfiguration();
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return mCameraImpl.getCaptureParameterSetAdapter();
    }

    @Override
    public int getFacing() {
        return mCameraImpl.getFacing();
    }

    @Override
    public boolean getFlashlight() {
        return mCameraImpl.getFlashlight();
    }

    @Override
    public ImageDescription getPictureImageDescription() {
        return mCameraImpl.getPictureImageDescription();
    }

    @Override
    public ImageDescription getPreviewImageDescription() {
        return mCameraImpl.getPreviewImageDescription();
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return mCameraImpl.hasFrontFacingCamera();
    }

    @Override
    public boolean isAutoFocusActive() {
        return mCameraImpl.isAutoFocusActive();
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver receiver) {
        mCameraImpl.removeCameraPreviewReceiver(receiver);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setDisplayRotation(int degree) {
        // Stored here because onCameraOpen uses the rotation for picture size selection, and also
        // forwarded to the implementation.
        previewDisplayRotation = degree;
        mCameraImpl.setDisplayRotation(degree);
    }

    @Override
    public void setFacing(int facing) {
        mCameraImpl.setFacing(facing);
    }

    @Override
    public void setPermissionGranted(boolean status) {
        this.permissiongranted = status;
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver observer) {
        mCameraImpl.setPictureCaptureObserver(observer);
    }

    @Override
    public void setPictureStrategy(PictureStrategy strategy) {
        // Only stored; it takes effect at the next device open.
        pictureStrategy = strategy;
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver receiver) {
        mCameraImpl.setPreviewCaptureObserver(receiver);
    }

    @Override
    public void setRecordingHint(boolean hint) {
        mCameraImpl.setRecordingHint(hint);
    }

    @Override
    public void setVideoStrategy(VideoStrategy strategy) {
        // Only stored; it is applied to the preview size at the next device open.
        videoStrategy = strategy;
    }

    @Override
    public void startPreview() {
        mCameraImpl.startPreview();
    }

    @Override
    public void stop() {
        mCameraImpl.stop();
    }

    @Override
    public void stopPreview() {
        mCameraImpl.stopPreview();
    }

    @Override
    public void zoom(boolean zoomIn) {
        mCameraImpl.zoom(zoomIn);
    }

    /**
     * The private constructor means only this client creates proxies. The camera argument of each
     * event is ignored, and events are reported as coming from this client.
     */
    public class CallbackProxy implements Callback {
        private CallbackProxy() {}

        @Override
        public void onConfigure(com.taobao.tixel.api.android.camera.CameraClient camera) {
            onCameraConfigure();
        }

        @Override
        public void onError(com.taobao.tixel.api.android.camera.CameraClient camera, int what, Exception error) {
            onCameraError(what, error);
        }

        @Override
        public void onOpen(com.taobao.tixel.api.android.camera.CameraClient camera) {
            onCameraOpen();
        }

        @Override
        public void onPreviewStart(com.taobao.tixel.api.android.camera.CameraClient camera) {
            onCameraPreviewStart();
        }

        @Override
        public void onStop(com.taobao.tixel.api.android.camera.CameraClient camera) {
            onCameraStop();
        }
    }
}
