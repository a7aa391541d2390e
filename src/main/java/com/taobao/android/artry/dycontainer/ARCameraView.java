/*
 * A FrameLayout around an optional preview view that drives android.hardware.Camera. openCamera
 * checks the config, the permission and the camera id, opens the camera, sets the preview size
 * nearest in area to the one asked for and the NV21 format, and records the settings actually used
 * in a CameraConfig. startPreview then binds the preview view's surface and a frame callback that
 * hands each frame to the open config's previewCallback. The view is itself an IPreviewCallback
 * that forwards frames to its engine. openCamera must come before startPreview, and it calls
 * destroyCamera first, so only one camera is held at a time.
 */
package com.taobao.android.artry.dycontainer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.taobao.android.artry.common.CameraConfig;
import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.engine.IEngine;

import java.util.List;

/**
 * The camera preview of the try-on pages: it opens the camera a page asks for, shows its preview
 * in the view it was given (a surface or texture view of the engine, or none), and hands each
 * preview frame to the page's frame receiver and to its AR engine.
 */
public class ARCameraView extends FrameLayout implements IPreviewCallback {

    /**
     * Set once by the constructor and may be null, in which case the preview is given no display
     * surface.
     */
    private final View mPreviewView;
    private Camera mCamera;
    private OpenCameraConfig mOpenConfig;
    private CameraConfig mCameraConfig;
    private IEngine mAREngine;

    public ARCameraView(Context context) {
        this(context, (View) null);
    }

    public ARCameraView(Context context, SurfaceView surfaceView) {
        this(context, (View) surfaceView);
    }

    public ARCameraView(Context context, TextureView textureView) {
        this(context, (View) textureView);
    }

    /**
     * A null view adds no child; the camera can still be opened.
     */
    private ARCameraView(Context context, View previewView) {
        super(context);
        mPreviewView = previewView;
        if (previewView != null) {
            addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setAREngine(IEngine engine) {
        mAREngine = engine;
    }

    public CameraConfig getCameraConfig() {
        return mCameraConfig;
    }

    /** Opens the camera of the config; the callback gets true, or why it could not be opened. */
    public void openCamera(OpenCameraConfig config, Callback callback) {
        if (config == null) {
            Result.callbackResult(false, ResultCode.CONFIG_EMPTY_WHEN_OPENCAMERA_ERROR, callback);
            return;
        }
        // The permission is checked before opening; CAMERA_PERMISSION_ERROR is the code
        // StartCompleteCallback checks before it may finish the activity.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Result.callbackResult(false, ResultCode.CAMERA_PERMISSION_ERROR, callback);
            return;
        }
        // With two cameras, only ids 0 and 1 pass this check.
        if (config.cameraId < 0 || config.cameraId >= Camera.getNumberOfCameras()) {
            Result.callbackResult(false, ResultCode.CAMERA_ID_ERROR, callback);
            return;
        }
        // Any camera already held is released first, which also tells the previous config's
        // lifecycle about the release.
        destroyCamera();
        try {
            mCamera = Camera.open(config.cameraId);
        } catch (Throwable t) {
            mCamera = null;
            Result.callbackResult(false, ResultCode.OPEN_CAMERA_EXCEPTION, callback);
            return;
        }
        // A null camera gets its own code, apart from an exception thrown while opening.
        if (mCamera == null) {
            Result.callbackResult(false, ResultCode.CAMERA_CREATE_ERROR, callback);
            return;
        }
        // Stored before the parameters are set, so that if setup fails, destroyCamera reports the
        // release to this config's lifecycle.
        mOpenConfig = config;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(config.cameraId, info);
            Camera.Parameters parameters = mCamera.getParameters();
            // The nearest size is picked by area alone, so a size with another aspect ratio can
            // win.
            Camera.Size size = closestSize(parameters.getSupportedPreviewSizes(), config.previewWidth, config.previewHeight);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            // NV21 is the format whose frame size the buffer in startPreview is computed for.
            parameters.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(parameters);
            // UNSET leaves the camera's default display orientation.
            if (config.displayRotation != OpenCameraConfig.UNSET) {
                mCamera.setDisplayOrientation(config.displayRotation);
            }
            // The preview size is read back from the camera, falling back to the requested size if
            // none is reported.
            Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
            CameraConfig cameraConfig = new CameraConfig();
            cameraConfig.cameraId = config.cameraId;
            cameraConfig.isFrontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            cameraConfig.cameraOrientation = info.orientation;
            cameraConfig.previewWidth = previewSize == null ? config.previewWidth : previewSize.width;
            cameraConfig.previewHeight = previewSize == null ? config.previewHeight : previewSize.height;
            cameraConfig.fovX = parameters.getHorizontalViewAngle();
            cameraConfig.fovY = parameters.getVerticalViewAngle();
            mCameraConfig = cameraConfig;
        } catch (Throwable t) {
            t.printStackTrace();
            // A failed setup releases the camera, so no half-configured camera is left open.
            destroyCamera();
            Result.callbackResult(false, ResultCode.OPEN_CAMERA_API_EXCEPTION, callback);
            return;
        }
        if (config.cameraLifecycle != null) {
            config.cameraLifecycle.onCameraOpened(mCameraConfig);
        }
        // Success carries Boolean.TRUE as its data.
        Result.callbackResult(true, ResultCode.SUCCESS, Boolean.TRUE, callback);
    }

    /**
     * Starts the preview on the view's surface; each frame goes to the config's frame receiver.
     * withCallbackBuffer reuses one frame buffer for every frame.
     */
    public void startPreview(Callback callback, boolean withCallbackBuffer) {
        // A local copy, so the calls below use one camera even if mCamera changes meanwhile.
        final Camera camera = mCamera;
        if (camera == null || mCameraConfig == null) {
            Result.callbackResult(false, ResultCode.START_PREVIEW_BEFORE_OPEN_CAMERA, callback);
            return;
        }
        try {
            // A TextureView whose surface texture does not exist yet gets no preview target, but
            // the preview is still started.
            if (mPreviewView instanceof SurfaceView) {
                SurfaceHolder holder = ((SurfaceView) mPreviewView).getHolder();
                camera.setPreviewDisplay(holder);
            } else if (mPreviewView instanceof TextureView) {
                SurfaceTexture texture = ((TextureView) mPreviewView).getSurfaceTexture();
                if (texture != null) {
                    camera.setPreviewTexture(texture);
                }
            }
            Camera.PreviewCallback frames = new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    CameraData cameraData = new CameraData();
                    cameraData.frameBuffer = data;
                    cameraData.config = mCameraConfig;
                    OpenCameraConfig config = mOpenConfig;
                    if (config != null && config.previewCallback != null) {
                        config.previewCallback.onPreviewCallback(cameraData);
                    }
                    // The buffer is given back only in buffer mode, and only to the camera still
                    // held; after destroyCamera or a reopen, mCamera differs and the old camera
                    // gets nothing.
                    if (withCallbackBuffer && mCamera == c && data != null) {
                        c.addCallbackBuffer(data);
                    }
                }
            };
            if (withCallbackBuffer) {
                // NV21 takes 1.5 bytes per pixel: 1280×720 needs 1280*720*3/2 = 1,382,400 bytes.
                // With this single buffer the camera skips frames until onPreviewFrame hands the
                // buffer back.
                int bytes = mCameraConfig.previewWidth * mCameraConfig.previewHeight * 3 / 2;
                camera.addCallbackBuffer(new byte[bytes]);
                camera.setPreviewCallbackWithBuffer(frames);
            } else {
                camera.setPreviewCallback(frames);
            }
            camera.startPreview();
        } catch (Throwable t) {
            Result.callbackResult(false, ResultCode.START_PREVIEW_EXCEPTION, callback);
            return;
        }
        Result.callbackResult(true, ResultCode.SUCCESS, callback);
    }

    /** A frame for this view's AR engine. */
    @Override
    public void onPreviewCallback(CameraData cameraData) {
        // With no engine set, the frame is dropped.
        if (mAREngine != null) {
            mAREngine.sendFrameBuffer(cameraData);
        }
    }

    /**
     * Returns false while no camera is open.
     */
    public boolean isSupportPictureFormat(int format) {
        if (mCamera == null) {
            return false;
        }
        List<Integer> formats = mCamera.getParameters().getSupportedPictureFormats();
        return formats != null && formats.contains(format);
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (mCamera != null) {
            // Only the JPEG callback is given, with no shutter or raw callback; with no open
            // camera nothing happens.
            mCamera.takePicture(null, null, callback);
        }
    }

    public void turnOnCameraFlash() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // Only torch mode is set, and nothing changes when the camera does not support it.
        if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
        }
    }

    public void destroyCamera() {
        Camera camera = mCamera;
        // mCamera is cleared first, so the frame callback's mCamera == c test fails for this
        // camera and a repeated call returns at once.
        mCamera = null;
        if (camera == null) {
            return;
        }
        try {
            // Stopping and releasing each have their own try, so a failing stop still lets release
            // run.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (Throwable ignored) {
        }
        try {
            camera.release();
        } catch (Throwable ignored) {
        }
        if (mOpenConfig != null && mOpenConfig.cameraLifecycle != null) {
            mOpenConfig.cameraLifecycle.onCameraRelease();
        }
    }

    /**
     * Picks the size nearest in area; for a request of 1280×720 (921,600 pixels) against 1920×1080
     * (2,073,600) and 640×480 (307,200), the differences are 1,152,000 and 614,400, so 640×480
     * wins. Areas are computed as long to avoid int overflow, and on a tie the earlier size is
     * kept.
     */
    private static Camera.Size closestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - (long) width * height);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
