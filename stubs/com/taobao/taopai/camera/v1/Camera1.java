// Stand-in for the legacy (android.hardware.Camera) camera implementation of the camera client (device
// code the tree does not hold): it opens no device; start reports error 1 on the camera handler, as
// Camera2 reports a failed open. Settings are kept; no preview, picture or focus ever comes.
package com.taobao.taopai.camera.v1;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.taobao.drabelor.media.ImageDescription;
import com.taobao.taopai.camera.CameraImpl;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.CaptureParameterSet;
import com.taobao.tixel.api.android.camera.PictureStrategy;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;

public class Camera1 extends CameraImpl {

    private final CameraClient.Callback callback;
    private final Handler handler;
    private int facing;
    private boolean flashlight;

    /**
     * This stub ignores cameraFeature and keeps no record of it.
     */
    public Camera1(CameraClient.Callback callback, Handler handler, int cameraFeature) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void start() {
        handler.post(() -> callback.onError(this, 1, new Exception("no legacy camera device in this build")));
    }

    @Override
    public void stop() {
    }

    @Override
    public void startPreview() {
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void addCameraPreviewReceiver(PreviewReceiver receiver) {
    }

    @Override
    public void removeCameraPreviewReceiver(PreviewReceiver receiver) {
    }

    @Override
    public void setPreviewCaptureObserver(PreviewReceiver receiver) {
    }

    @Override
    public void setPictureCaptureObserver(ImageCaptureObserver observer) {
    }

    @Override
    public void setPictureStrategy(PictureStrategy strategy) {
    }

    @Override
    public void addOutputTarget(SurfaceHolder holder) {
    }

    @Override
    public void autoFocus(float x, float y, float w, AutoFocusCallback cb) {
        // Focus fails at once in this stub, on the calling thread, without any focus pass on a
        // device.
        if (cb != null) {
            cb.onAutoFocus(false, this);
        }
    }

    @Override
    public CameraCharacteristicSet getActiveCameraCharacteristicSet() {
        return null;
    }

    @Override
    public StreamConfiguration getActiveStreamConfiguration() {
        return null;
    }

    @Override
    public CaptureParameterSet getCaptureParameterSetAdapter() {
        return null;
    }

    @Override
    public ImageDescription getPictureImageDescription() {
        return null;
    }

    @Override
    public ImageDescription getPreviewImageDescription() {
        return null;
    }

    @Override
    public int getFacing() {
        return facing;
    }

    @Override
    public void setFacing(int facing) {
        this.facing = facing;
    }

    @Override
    public boolean getFlashlight() {
        return flashlight;
    }

    @Override
    public void setFlashlight(boolean enabled) {
        this.flashlight = enabled;
    }

    @Override
    public void setFlashlight(int mode, int type) {
    }

    @Override
    public boolean hasFrontFacingCamera() {
        // This stub reports no front camera, whatever the device has.
        return false;
    }

    @Override
    public boolean isAutoFocusActive() {
        return false;
    }

    @Override
    public void setDisplayRotation(int degree) {
    }

    @Override
    public void takePicture() {
    }

    @Override
    public void takePicture(int degree) {
    }

    @Override
    public void zoom(boolean zoomIn) {
    }

    @Override
    public String toString() {
        return "Camera1";
    }
}
