/*
 * Camera operations the camera source uses. They cover opening by facing, a preview that reports
 * GPU and CPU frames through separate callbacks, taking pictures, changing preview settings,
 * stopping, and reading the current camera config.
 */
package com.taobao.cameralink.hardware.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import androidx.annotation.Keep;

import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.cameralink.manager.interfaces.ICameraListener;
import com.taobao.cameralink.manager.model.flowdata.CLCPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public interface ICameraController {

    /**
     * Holds the surface texture of one preview stream with its size and rotations. CameraSource
     * swaps width and height when rotation is 90 or 270.
     */
    class CameraGPUData {
        public SurfaceTexture surfaceTexture;
        public int rotation;
        public int width;
        public int height;
        public int gravityRotation;

        static {
            ReportUtil.addClassCallTime(-1727107721);
        }
    }

    /**
     * CameraSource treats a null error in the callback as a successful open.
     */
    void openCamera(CameraUseCaseConfig.Open openConfig, ICameraLinkCallBack<CameraLinkException> initCallBack);

    void preview(CameraUseCaseConfig.Preview previewConfig, ICameraLinkCallBack<CameraGPUData> previewGPUBack, ICameraLinkCallBack<CLCPUImage> previewCPUBack);

    void takePicture(CameraUseCaseConfig.TakePhoto takePhotoConfig, Camera.ShutterCallback shutter, ICameraLinkCallBack<byte[]> pictureCallBack) throws Throwable;

    void modifyPreviewConfig(CameraUseCaseConfig.Preview config, ICameraLinkCallBack<Boolean> callBack);

    /**
     * CameraSource treats true in the callback as a successful release.
     */
    void stopCamera(ICameraLinkCallBack<Boolean> shutdownCamera);

    CLCameraConfig fetchCLCameraConfig();

    CameraUseCaseConfig.Preview fetchPreviewConfig();

    CLCameraConfig fetchCachedCLCameraConfig();

    /**
     * Checked before each frame is forwarded, so frames arriving after a stop are released or
     * dropped.
     */
    boolean isStop();

    void setCameraListener(ICameraListener cameraListener);
}
