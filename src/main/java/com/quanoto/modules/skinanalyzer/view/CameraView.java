package com.quanoto.modules.skinanalyzer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import lifecycle.LifecycleContext;
import task.DelayedTask;
import task.TaskExecutor;

/**
 * The skin capture page's camera preview. It opens the device camera (the front one first) once
 * its surface exists, and tells its {@link PreviewCallback} each preview frame, the preview size,
 * the taken photo and a failure to open. Opening runs off the main thread and is skipped once the
 * host set by {@link #setLifefulHost} is gone.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    /** The camera could not be opened. */
    public static final int ERROR_OPEN_FAILED = -1;

    public interface PreviewCallback {
        /** An NV21 frame of the preview size; the angle is the display's rotation in degrees. */
        void onPreviewFrame(byte[] data, int width, int height, int deviceAsRotateAngle);

        void onPhotoTaken(Bitmap bitmap, byte[] data);

        /** The angle after the size is the camera's mounting angle, the last the display's. */
        void onPreviewSizeChanged(int width, int height, int cameraOrientation, int deviceAsRotateAngle);

        void onError(int error);
    }

    private Camera mCamera;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private PreviewCallback mPreviewCallback;
    private LifecycleContext mHost;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    public void setLifefulHost(LifecycleContext host) {
        mHost = host;
    }

    public void setPreviewCallback(PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    public boolean isFrontCamera() {
        return mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Turns to the other camera; a device with one camera keeps it. */
    public void switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        mFacing = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        restartCameraAsync(getHolder());
    }

    public void restartCameraAsync(final SurfaceHolder holder) {
        TaskExecutor.getInstance().execute(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                releaseCamera();
                openCamera(holder);
            }
        }, mHost));
    }

    /**
     * The photo comes to {@link PreviewCallback#onPhotoTaken}; with no open camera this throws, so
     * the page can unlock its button.
     */
    public synchronized void takePhoto() {
        if (mCamera == null) {
            throw new IllegalStateException("camera not open");
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (mPreviewCallback != null) {
                    mPreviewCallback.onPhotoTaken(bitmap, data);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        restartCameraAsync(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private synchronized void openCamera(SurfaceHolder holder) {
        int cameraId = findCamera(mFacing);
        if (cameraId < 0) {
            int otherFacing = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            cameraId = findCamera(otherFacing);
            if (cameraId >= 0) {
                mFacing = otherFacing;
            }
        }
        if (cameraId < 0) {
            onError(ERROR_OPEN_FAILED);
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            final int displayAngle = displayRotation();
            mCamera.setDisplayOrientation(previewRotation(info, displayAngle));
            final Camera.Size size = mCamera.getParameters().getPreviewSize();
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (mPreviewCallback != null) {
                        mPreviewCallback.onPreviewFrame(data, size.width, size.height, displayAngle);
                    }
                }
            });
            mCamera.startPreview();
            if (mPreviewCallback != null) {
                mPreviewCallback.onPreviewSizeChanged(size.width, size.height, info.orientation, displayAngle);
            }
        } catch (Exception e) {
            releaseCamera();
            onError(ERROR_OPEN_FAILED);
        }
    }

    private synchronized void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void onError(int error) {
        if (mPreviewCallback != null) {
            mPreviewCallback.onError(error);
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private int displayRotation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The platform's rule for an upright preview; the front camera's image is mirrored. */
    private static int previewRotation(Camera.CameraInfo info, int displayAngle) {
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + displayAngle) % 360) % 360;
        }
        return (info.orientation - displayAngle + 360) % 360;
    }
}
