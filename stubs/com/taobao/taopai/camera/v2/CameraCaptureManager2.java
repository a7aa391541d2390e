// Stand-in for the camera2 capture state machine of Camera2 (v2) (device code the tree does not hold):
// it watches the repeating request's results for the end of a focus scan, and sends the still request
// once per picture. No precapture metering or focus lock is run before a picture.
package com.taobao.taopai.camera.v2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;

import com.taobao.taopai.android.media.SharedImageReader;
import com.taobao.tixel.api.android.camera.CameraClient;

public class CameraCaptureManager2 {

    public interface AutoFocusCompletion {
        void onAutoFocusComplete(CameraCaptureSession session, CaptureRequest request, CaptureResult result,
                                 CameraClient.AutoFocusCallback callback);
    }

    private final CaptureRequest.Builder pictureRequestBuilder;
    private final CameraCaptureSession session;
    private final Handler handler;
    private final Handler backgroundHandler;

    private CameraClient focusCamera;
    private CameraClient.AutoFocusCallback focusCallback;
    private AutoFocusCompletion focusCompletion;
    private boolean released;

    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest request, TotalCaptureResult result) {
            onResult(s, request, result);
        }
    };

    public CameraCaptureManager2(CaptureRequest.Builder previewRequestBuilder, CaptureRequest.Builder pictureRequestBuilder,
                                 CameraCaptureSession session, Handler handler, Handler backgroundHandler,
                                 CameraDevice camera, SharedImageReader pictureReader) {
        this.pictureRequestBuilder = pictureRequestBuilder;
        this.session = session;
        this.handler = handler;
        this.backgroundHandler = backgroundHandler;
    }

    public CameraCaptureSession.CaptureCallback getCaptureCallback() {
        return captureCallback;
    }

    /** The completion runs on the camera handler once a result shows the focus scan ended. */
    public synchronized void autoFocus(CameraClient camera, CameraClient.AutoFocusCallback callback, AutoFocusCompletion completion) {
        this.focusCamera = camera;
        this.focusCallback = callback;
        this.focusCompletion = completion;
    }

    /** Sends the still request (the picture reader is its target); nothing without a picture output. */
    public void takePicture(boolean autoFocusActive) {
        if (pictureRequestBuilder == null || released) {
            return;
        }
        try {
            session.capture(pictureRequestBuilder.build(), null, backgroundHandler);
        } catch (Exception e) {
            android.util.Log.w("CameraCaptureManager2", "still capture failed", e);
        }
    }

    /** A focus request still waiting is answered as failed. */
    public void release() {
        final CameraClient camera;
        final CameraClient.AutoFocusCallback callback;
        synchronized (this) {
            released = true;
            camera = focusCamera;
            callback = focusCallback;
            focusCamera = null;
            focusCallback = null;
            focusCompletion = null;
        }
        if (callback != null) {
            callback.onAutoFocus(false, camera);
        }
    }

    private void onResult(CameraCaptureSession s, CaptureRequest request, CaptureResult result) {
        final CameraClient.AutoFocusCallback callback;
        final AutoFocusCompletion completion;
        synchronized (this) {
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            boolean scanEnded = afState == null
                    || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                    || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
            if (released || focusCompletion == null || !scanEnded) {
                return;
            }
            callback = focusCallback;
            completion = focusCompletion;
            focusCamera = null;
            focusCallback = null;
            focusCompletion = null;
        }
        handler.post(() -> completion.onAutoFocusComplete(s, request, result, callback));
    }
}
