// Stand-in for the stface kit's camera (com.netease.epay.brick.stface.camera.SenseCamera: the device's front or back
// camera), in the tree under no name; written from its callers. It drives android.hardware.Camera: the camera of the
// requested facing, the requested preview size where the camera offers it, NV21 frames to the preview callback. A
// device without such a camera fails to start.
package com.netease.epay.brick.stface.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.Size;

import java.io.IOException;
import java.util.List;

public class SenseCamera {

    private final int mFacing;
    private final int mRequestedWidth;
    private final int mRequestedHeight;
    private Camera mCamera;
    private Camera.PreviewCallback mPreviewCallback;
    private Size mPreviewSize;
    private int mRotationDegrees;

    private SenseCamera(int facing, int requestedWidth, int requestedHeight) {
        mFacing = facing;
        mRequestedWidth = requestedWidth;
        mRequestedHeight = requestedHeight;
        mPreviewSize = new Size(requestedWidth, requestedHeight);
    }

    /** Opens the camera of the requested facing and shows its preview on the holder. */
    public void start(SurfaceHolder holder) throws IOException {
        if (mCamera != null) {
            return;
        }
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            throw new IOException("no camera facing " + mFacing);
        }
        Camera camera = Camera.open(cameraId);
        if (camera == null) {
            throw new IOException("camera " + cameraId + " can't be opened");
        }
        mRotationDegrees = info.orientation;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width == mRequestedWidth && size.height == mRequestedHeight) {
                    parameters.setPreviewSize(size.width, size.height);
                    camera.setParameters(parameters);
                    break;
                }
            }
        }
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        if (previewSize != null) {
            mPreviewSize = new Size(previewSize.width, previewSize.height);
        }
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(mPreviewCallback);
        camera.startPreview();
        mCamera = camera;
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
    }

    public void release() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    public void setOnPreviewFrameCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    public Size getPreviewSize() {
        return mPreviewSize;
    }

    /** The camera sensor's orientation: how far a frame must turn to stand upright. */
    public int getRotationDegrees() {
        return mRotationDegrees;
    }

    public static class Builder {
        private final Context mContext;
        private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        private int mWidth = 640;
        private int mHeight = 480;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setFacing(int facing) {
            mFacing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public SenseCamera build() {
            return new SenseCamera(mFacing, mWidth, mHeight);
        }
    }
}
