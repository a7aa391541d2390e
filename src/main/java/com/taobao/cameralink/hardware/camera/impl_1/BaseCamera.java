/*
 * Wraps one android.hardware.Camera for the business layer above it. openCamera picks camera id 0
 * or 1, opens it with one retry, reports the result to cameraListener and starts a
 * GravityListener, and release closes both. Between those calls, the preview, buffer, parameter
 * and photo methods go straight to the held Camera, so they rely on an earlier openCamera having
 * obtained one. The rotation helpers turn a Surface.ROTATION_* window rotation into display
 * degrees using the camera's sensor orientation, while getCameraGravityRotation derives
 * 0/90/180/270 from gravity readings instead. Autofocus, once started by startPreview, keeps
 * restarting itself from its own callback.
 */
package com.taobao.cameralink.hardware.camera.impl_1;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import com.taobao.cameralink.manager.interfaces.ICameraListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description 相机的封装，上层针对这个相机做业务层的能力封装
 */
public class BaseCamera implements Camera.AutoFocusCallback {
    static {
        ReportUtil.addClassCallTime(-674348045);
        ReportUtil.addClassCallTime(271854262);
    }

    private final static String TAG = BaseCamera.class.getSimpleName();
    /**
     * Starts true and is flipped by openCamera and release; volatile so that threads other than
     * the writer see the latest value through isStop().
     */
    private volatile boolean isStop = true;
    private Camera mCamera;
    private int cameraId;
    public ICameraListener cameraListener;
    private GravityListener gravityListener;
    /**
     * Three-element buffer of gravity readings, reused on every call rather than reallocated;
     * blendGravity reads indexes 0, 1 and 2.
     */
    private float[] gravityResult = new float[3];

    /**
     * Picks a rotation from gravity alone; cameraRotation plays no part. All three components
     * under 0.01, or a third component above 9.2 in magnitude, give 0. Otherwise the first
     * component must exceed the second by more than 3 to count as sideways: x=8, y=1 gives 8 > 4,
     * so 270, and x=-8 gives 90. Otherwise the sign of the second component chooses between 0 and
     * 180, for example y=-9 gives 180.
     */
    private int blendGravity(int cameraRotation, float[] gravityValue) {
        try {
            int gravityRotation = 0;
            if (Math.abs(gravityValue[0]) < 0.01 && Math.abs(gravityValue[1]) < 0.01 && Math.abs(gravityValue[2]) < 0.01) {
                gravityRotation = 0;
            } else if (Math.abs(gravityValue[2]) > 9.2f) {
                gravityRotation = 0;
            } else if (Math.abs(gravityValue[0]) > 3 + Math.abs(gravityValue[1])) {
                if (gravityValue[0] > 0) {
                    gravityRotation = 270;
                } else {
                    gravityRotation = 90;
                }
            } else {
                if (gravityValue[1] > 0) {
                    gravityRotation = 0;
                } else {
                    gravityRotation = 180;
                }
            }
            return gravityRotation;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return 0;
        }
    }

    public int getCameraGravityRotation(int windowRotation) {
        try {
            // The buffer is zeroed before each fill, so axes the listener leaves untouched read as
            // 0. With no listener, the values from the previous call stay in place.
            if (gravityListener != null) {
                gravityResult[0] = 0;
                gravityResult[1] = 0;
                gravityResult[2] = 0;
                gravityListener.getGravityValues(gravityResult);
            }
            int cameraRotation = this.getCameraDisplayOrientation(windowRotation, cameraId);
            int gravityResultResult = blendGravity(cameraRotation, gravityResult);

            return gravityResultResult;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;
    }

    public int getCameraRotation(int windowRotation) {
        return this.getCameraDisplayOrientation(windowRotation, cameraId);
    }

    public boolean isFrontCamera() {
        // Id 1 is what openCamera assigns when a front camera is requested, so this reflects that
        // choice rather than querying CameraInfo.
        return (cameraId == 1);
    }

    public boolean isStop() {
        return isStop;
    }


    /**
     * @param useFrontCamera 是否打开前置摄像头
     */
    public boolean openCamera(boolean useFrontCamera) {
        try {
            // Ids are fixed at 1 for front and 0 otherwise, not looked up from CameraInfo.
            cameraId = useFrontCamera ? 1 : 0;
            try {
                mCamera = Camera.open(cameraId);
                try {
                    if (cameraListener != null) {
                        cameraListener.onOpenSuccess();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } catch (Throwable throwable) {
                // One retry after a 500 ms pause; the listener hears onOpenFail only if mCamera is
                // still null afterwards.
                throwable.printStackTrace();
                try {
                    Thread.sleep(500);
                    mCamera = Camera.open(cameraId);
                } catch (Throwable throwable1) {
                    throwable1.printStackTrace();
                }
                if (cameraListener != null) {
                    try {
                        if (mCamera == null) {
                            cameraListener.onOpenFail();
                        } else {
                            cameraListener.onOpenSuccess();
                        }
                    } catch (Throwable throwableInner) {
                        throwableInner.printStackTrace();
                    }
                }
            }
            // Any previous gravity listener is stopped before a fresh one is created, so repeated
            // opens leave only one listening.
            if (gravityListener != null) {
                gravityListener.stopMotionListen();
            }
            gravityListener = new GravityListener();
            gravityListener.startMotionListen();
            isStop = false;
        } catch (Throwable throwable) {

            // Only a throw from the gravity listener setup reaches here, since camera open errors
            // and listener callback errors are caught above.
            return false;
        }
        return true;
    }

    public boolean release() {
        try {
            // isStop is set before release is attempted, so it reads true even when the release
            // fails.
            isStop = true;
            try {
                mCamera.release();
                try {
                    if (cameraListener != null) {
                        cameraListener.onReleaseSuccess();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } catch (Throwable throwable) {
                // A throw from mCamera.release(), including one from a null camera, is reported as
                // onReleaseFail, and the gravity listener is still stopped afterwards.
                if (cameraListener != null) {
                    cameraListener.onReleaseFail();
                }
            }
            if (gravityListener != null) {
                gravityListener.stopMotionListen();
            }
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    public void setOrientation(int windowRotation) {
        try {
            if (this.gravityListener != null) {
                gravityListener.setWindowRotation(windowRotation);
            }
            mCamera.setDisplayOrientation(this.getCameraDisplayOrientation(windowRotation, cameraId));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * For a front camera with sensor orientation 270 at ROTATION_90: (270+90)%360=0, then
     * (360-0)%360=0. For a back camera with sensor 90 at ROTATION_90: (90-90+360)%360=0. Unknown
     * rotation values count as 0 degrees.
     */
    private int getCameraDisplayOrientation(int rotation, int cameraId) {

        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }

        int result;
        // The camera id is compared with CAMERA_FACING_FRONT, which lines up with the 1 that
        // openCamera uses for front.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * With the buffer variant, frames reach the callback only while buffers queued through
     * addBuffer are available.
     */
    public void setPreviewCall(Camera.PreviewCallback callback) {
        mCamera.setPreviewCallbackWithBuffer(callback);
    }

    public void setParameters(Camera.Parameters parameter) {
        mCamera.setParameters(parameter);
    }

    public void setSurfaceTexture(SurfaceTexture surface) {
        try {
            mCamera.setPreviewTexture(surface);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void addBuffer(byte[] buffer) {
        mCamera.addCallbackBuffer(buffer);
    }

    public void startPreview() {
        mCamera.startPreview();
        // Autofocus starts only in FOCUS_MODE_AUTO; onAutoFocus then restarts it, giving a
        // repeating focus cycle until a call throws.
        if (mCamera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
            try {
                mCamera.autoFocus(this);
            } catch (Throwable throwable) {

            }
        }
    }


    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Each completion, whether successful or not, starts another pass; errors are swallowed,
        // and that ends the cycle.
        try {
            mCamera.autoFocus(this);
        } catch (Throwable throwable) {

        }
    }

    public Camera.Parameters getParameters() {
        return mCamera.getParameters();
    }

    public int getZoomRate() {
        return mCamera.getParameters().getZoom();
    }

    public void stopPreview() {
        try {
            // Returns quietly when no camera was ever opened; errors from stopPreview are ignored.
            if (mCamera == null) {
                return;
            }
            mCamera.stopPreview();
        } catch (Throwable throwable) {

        }
    }

    public void takePhoto(Camera.PictureCallback pictureCallback, Camera.ShutterCallback shutterCallback) throws Throwable {

        try {
            // enableShutterSound exists from API 17, hence the version check; a failure here does
            // not stop the picture from being taken.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mCamera.enableShutterSound(true);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


        // A null shutter callback is replaced by an empty one and no raw callback is requested.
        // The JPEG data reaches pictureCallback only when it is non-null, and exceptions from
        // takePicture propagate to the caller.
        mCamera.takePicture(shutterCallback == null ? () -> {
        } : shutterCallback, null, (data, camera) -> {
            if (pictureCallback!=null){
                pictureCallback.onPictureTaken(data, camera);
            }
        });

    }
}
