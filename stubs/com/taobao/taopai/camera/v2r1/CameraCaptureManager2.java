// Stand-in for the camera2 capture state machine of Camera2 (v2r1) (device code the tree does not hold):
// it watches the repeating request's results for the end of a focus scan and for a scene change, and
// sends one still capture per picture. No precapture metering sequence is run.
package com.taobao.taopai.camera.v2r1;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Handler;

import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.android.camera.CameraClient;

public class CameraCaptureManager2 {

    /** Builds the still request; null when the camera has no picture output. */
    public interface StillCaptureRequestFactory {
        CaptureRequest.Builder create() throws Exception;
    }

    public interface OnSceneChangeCallback {
        void onSceneChange(CaptureRequest request, CaptureResult result);
    }

    public interface AutoFocusCompletion {
        void onAutoFocusComplete(CameraCaptureSession session, CaptureRequest request, CaptureResult result,
                                 CameraClient.AutoFocusCallback callback);
    }

    private final StillCaptureRequestFactory stillRequestFactory;
    private final CameraCaptureSession session;
    private final Handler handler;
    private final Handler backgroundHandler;
    private final Tracker tracker;

    private OnSceneChangeCallback onSceneChangeCallback;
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

    public CameraCaptureManager2(CaptureRequest.Builder previewRequestBuilder, StillCaptureRequestFactory stillRequestFactory,
                                 CameraCaptureSession session, Handler handler, Handler backgroundHandler, Tracker tracker) {
        this.stillRequestFactory = stillRequestFactory;
        this.session = session;
        this.handler = handler;
        this.backgroundHandler = backgroundHandler;
        this.tracker = tracker;
    }

    public void setOnSceneChangeCallback(OnSceneChangeCallback callback) {
        this.onSceneChangeCallback = callback;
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

    public void takePicture() {
        try {
            CaptureRequest.Builder builder = stillRequestFactory.create();
            if (builder == null || released) {
                return;
            }
            session.capture(builder.build(), null, backgroundHandler);
        } catch (Exception e) {
            tracker.sendError(e);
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
            if (released) {
                return;
            }
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            boolean scanEnded = afState == null
                    || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                    || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
            if (focusCompletion != null && scanEnded) {
                callback = focusCallback;
                completion = focusCompletion;
                focusCamera = null;
                focusCallback = null;
                focusCompletion = null;
            } else {
                callback = null;
                completion = null;
            }
        }
        if (completion != null) {
            handler.post(() -> completion.onAutoFocusComplete(s, request, result, callback));
        }
        final OnSceneChangeCallback sceneCallback = onSceneChangeCallback;
        if (sceneCallback != null && Build.VERSION.SDK_INT >= 28) {
            Integer sceneChange = result.get(CaptureResult.CONTROL_AF_SCENE_CHANGE);
            if (sceneChange != null && sceneChange == CaptureResult.CONTROL_AF_SCENE_CHANGE_DETECTED) {
                handler.post(() -> sceneCallback.onSceneChange(request, result));
            }
        }
    }
}
