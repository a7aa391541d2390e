// Stand-in for the Tixel camera SDK's camera client interface (a device SDK, not in the app): the
// members that the app's camera client (com.taobao.taopai.camera.CameraClient) implements.
package com.taobao.tixel.api.android.camera;

import android.view.SurfaceHolder;

import com.taobao.drabelor.media.ImageDescription;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.api.media.ImageCaptureObserver;

public interface CameraClient {

    /** Device events of a camera client. */
    interface Callback {
        void onConfigure(CameraClient camera);

        void onError(CameraClient camera, int what, Exception error);

        void onOpen(CameraClient camera);

        void onPreviewStart(CameraClient camera);

        void onStop(CameraClient camera);
    }

    /** Told once a focus request has ended. */
    interface AutoFocusCallback {
        void onAutoFocus(boolean success, CameraClient camera);
    }

    void addCameraPreviewReceiver(PreviewReceiver receiver);

    void addOutputTarget(SurfaceHolder holder);

    void autoFocus(float x, float y, float w, AutoFocusCallback cb);

    CameraCharacteristicSet getActiveCameraCharacteristicSet();

    StreamConfiguration getActiveStreamConfiguration();

    CaptureParameterSet getCaptureParameterSetAdapter();

    int getFacing();

    boolean getFlashlight();

    ImageDescription getPictureImageDescription();

    int getPreviewDisplayHeight();

    int getPreviewDisplayWidth();

    ImageDescription getPreviewImageDescription();

    boolean hasFlashlight();

    boolean hasFrontFacingCamera();

    boolean isAutoFocusActive();

    void removeCameraPreviewReceiver(PreviewReceiver receiver);

    void setCallback(Callback callback);

    void setDisplayRotation(int degree);

    void setFacing(int facing);

    void setFlashlight(boolean enabled);

    void setFlashlight(int mode, int type);

    void setPermissionGranted(boolean status);

    void setPictureCaptureObserver(ImageCaptureObserver observer);

    void setPictureStrategy(PictureStrategy strategy);

    void setPreviewCaptureObserver(PreviewReceiver receiver);

    void setRecordingHint(boolean hint);

    void setVideoStrategy(VideoStrategy strategy);

    void start();

    void startPreview();

    void stop();

    void stopPreview();

    void takePicture();

    void takePicture(int type);

    void zoom(boolean zoomIn);
}
