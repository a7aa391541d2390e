/*
 * Drives one camera as a frame source. start parses the JSON config held by the base class, then
 * opens the camera or reuses the one already open, and starts a preview. The preview's GPU frames
 * pass through an external texture converter back into onNewFrame, and its CPU frames arrive in
 * sendCameraCPUData. Both paths post frames under stream names such as input_video_gpu and
 * input_video_yuv, and they also post camera status and intrinsics when the preview config asks
 * for them. The configs from the last start are kept and later edited in place by toggleFlash and
 * zoom, and stop tears down both the camera and the converter.
 */
package com.taobao.cameralink.hardware.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.SystemClock;

import com.taobao.android.artry.engine.ICameraLifecycle;
import com.taobao.cameralink.components.ExternalTextureConverter;
import com.taobao.cameralink.components.TextureFrameConsumer;
import com.taobao.cameralink.framework.AppTextureFrame;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.framework.TextureFrame;
import com.taobao.cameralink.glutil.EglManager;
import com.taobao.cameralink.hardware.AbsSource;
import com.taobao.cameralink.hardware.camera.impl_1.CameraControllerImpl;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.cameralink.manager.interfaces.ICameraListener;
import com.taobao.cameralink.manager.model.flowdata.CLCPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.cameralink.manager.model.flowdata.CLCameraStatus;
import com.taobao.cameralink.manager.model.flowdata.CLGPUImage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class CameraSource extends AbsSource implements TextureFrameConsumer {

    static {
        ReportUtil.addClassCallTime(-279541344);
        ReportUtil.addClassCallTime(596277668);
    }

    @Override
    public String srcName() {
        return "camera";
    }

    /**
     * Created with the object and never reassigned in this class; every camera call goes through
     * it.
     */
    private ICameraController cameraController = new CameraControllerImpl();

    /**
     * Turns the camera's SurfaceTexture into texture frames in the EGL context. start rebuilds it
     * when it is missing or when the EGL manager has changed, and stop drops it.
     */
    private ExternalTextureConverter converter;

    /**
     * The EGL manager the current converter was built with; start compares against it to detect a
     * context change.
     */
    private EglManager preEglManager;

    private WeakReference<Activity> activityWeakReference;

    private CameraUseCaseConfig.Open currentOpenConfig;

    private CameraUseCaseConfig.Preview currentPreviewConfig;

    private CameraUseCaseConfig.TakePhoto currentTakePhotoConfig;

    /**
     * True between a start and the next stop; start uses it to tell a first open from a restart.
     */
    private boolean hasStart = false;

    /**
     * Counts CPU frames since the last FPS sample, paired with the wall-clock time of that sample;
     * used only when the preview needs CPU data.
     */
    private int mCameraFPSCount;
    private long mPreTimeForCamaeraFps;

    private float mCameraFPS;
    /**
     * Set once initial_camera_status has been posted; start and reset clear it so the next status
     * post sends it again.
     */
    private boolean hasPostCameraConfig;

    public CameraSource() {

    }

    /**
     * Optional listener told about camera opens and releases; it is null when the no-argument
     * constructor is used.
     */
    private ICameraLifecycle mCameraLifeCycle;

    public CameraSource(ICameraLifecycle cameraLifeCycle) {
        mCameraLifeCycle = cameraLifeCycle;
    }

    /**
     * Returns the controller's cached config as is, without the rotation swap that
     * fetchCameraConfig applies.
     */
    public CLCameraConfig fetchCachedCameraConfig() {
        if (cameraController == null) {
            return null;
        }
        return cameraController.fetchCachedCLCameraConfig();
    }

    public CLCameraConfig fetchCameraConfig() {
        if (cameraController == null) {
            return null;
        }
        CLCameraConfig clCameraConfig = cameraController.fetchCLCameraConfig();
        if (clCameraConfig == null) {
            return null;
        }
        // At 90 or 270 degrees, each x/y pair is swapped to match the upright image. For example,
        // a 1280x720 preview at rotation 90 is reported as 720x1280, and cx and cy trade places.
        int rotation = clCameraConfig.rotation;
        boolean swapSize = rotation == 90 || rotation == 270;
        // Each x value is saved first because the pairs are swapped in place on the returned
        // object.
        int previewWidth = clCameraConfig.previewWidth;
        clCameraConfig.previewWidth = swapSize ? clCameraConfig.previewHeight : previewWidth;
        clCameraConfig.previewHeight = swapSize ? previewWidth : clCameraConfig.previewHeight;
        float cx = clCameraConfig.cx;
        clCameraConfig.cx = swapSize ? clCameraConfig.cy : cx;
        clCameraConfig.cy = swapSize ? cx : clCameraConfig.cy;
        float fx = clCameraConfig.fx;
        clCameraConfig.fx = swapSize ? clCameraConfig.fy : fx;
        clCameraConfig.fy = swapSize ? fx : clCameraConfig.fy;
        float fovX = clCameraConfig.fovX;
        clCameraConfig.fovX = swapSize ? clCameraConfig.fovY : fovX;
        clCameraConfig.fovY = swapSize ? fovX : clCameraConfig.fovY;
        return clCameraConfig;
    }

    public CameraUseCaseConfig.Preview fetchRawPreviewConfig() {
        if (cameraController == null) {
            return null;
        }
        return cameraController.fetchPreviewConfig();
    }

    /**
     * With CPU data, the FPS comes from this class's own 30-frame sampling; otherwise the
     * converter's figure is used, or 0 if no converter exists yet.
     */
    public float getCameraFPS() {
        if (currentPreviewConfig != null && currentPreviewConfig.needCpuData) {
            return mCameraFPS;
        } else {
            return converter == null ? 0 : converter.getCameraFPS();
        }
    }

    /**
     * Returns 1 for the front camera and 0 for the back, taken from the last parsed open config.
     */
    public int getCameraId() {
        return currentOpenConfig.isFront ? 1 : 0;
    }

    /**
     * Receives each converted texture, because start registers this source as the converter's
     * consumer. The frame is wrapped with its send time and posted as input_video_gpu. If the
     * camera is stopped, or if anything throws, the frame is released instead.
     */
    @Override
    public void onNewFrame(TextureFrame textureFrame) {
        try {
            AppTextureFrame frame = ((AppTextureFrame) textureFrame);
            CLGPUImage climage = new CLGPUImage();
            climage.setFrame(frame);
            long sendTime = SystemClock.elapsedRealtime();
            climage.setSendTime(sendTime);
            if (cameraController.isStop()) {
                frame.release();
                return;
            }
            // The frame already has the rotated size, because sendCameraGPUData passes swapped
            // dimensions to the converter. So width and height come from the frame, and only the
            // intrinsics are swapped.
            if (currentPreviewConfig.needCameraConfig) {
                CLCameraConfig clCameraConfig = cameraController.fetchCLCameraConfig();
                int rotation = clCameraConfig.rotation;
                boolean swapSize = rotation == 90 || rotation == 270;
                clCameraConfig.previewWidth = frame.getWidth();
                clCameraConfig.previewHeight = frame.getHeight();
                float cx = clCameraConfig.cx;
                clCameraConfig.cx = swapSize ? clCameraConfig.cy : cx;
                clCameraConfig.cy = swapSize ? cx : clCameraConfig.cy;
                float fx = clCameraConfig.fx;
                clCameraConfig.fx = swapSize ? clCameraConfig.fy : fx;
                clCameraConfig.fy = swapSize ? fx : clCameraConfig.fy;
                float fovX = clCameraConfig.fovX;
                clCameraConfig.fovX = swapSize ? clCameraConfig.fovY : fovX;
                clCameraConfig.fovY = swapSize ? fovX : clCameraConfig.fovY;
                // Stamped with the image's send time so consumers can pair this config with the
                // frame.
                clCameraConfig.setSendTime(sendTime);
                maySendCameraStatus(clCameraConfig);
            }
            postData(new ICameraLink.PostParam("input_video_gpu", climage));
        } catch (Throwable e) {
            // The release is guarded on its own; the original error is printed either way.
            try {
                textureFrame.release();
            } catch (Throwable e1) {
                e.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Makes the next status post include initial_camera_status again, and calls addCPUBuffer when
     * the controller is the concrete implementation.
     */
    public void reset() {
        hasPostCameraConfig = false;
        if (cameraController instanceof CameraControllerImpl) {
            ((CameraControllerImpl) cameraController).addCPUBuffer();
        }
    }

    /**
     * Held weakly so this source does not keep the activity alive.
     */
    public void setActivity(Activity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
    }

    public void setCameraListener(ICameraListener cameraListener) {
        cameraController.setCameraListener(cameraListener);
    }

    /**
     * The converter must exist before startPreview, because sendCameraGPUData hands the surface
     * texture to it. openCamera reads currentOpenConfig, so that is set before the camera is
     * opened.
     */
    @Override
    public void start() throws Throwable {
        // A converter tied to another EGL context is closed and rebuilt against the current one;
        // otherwise only its outstanding app texture frames are released.
        if (converter == null || preEglManager != eglManager.get()) {
            preEglManager = eglManager.get();
            if (converter != null) {
                converter.close();
            }
            converter = new ExternalTextureConverter(eglManager.get().getContext());
            converter.addConsumer(this);
            converter.setFlipY(true);
        } else {
            ExternalTextureConverter converter1 = converter;
            if (converter1 instanceof ExternalTextureConverter) {
                converter1.releaseAppTextureFrames();
            }
        }
        hasPostCameraConfig = false;
        ConfigParser.ConfigParserModel configParserModel = parseConfig();
        // The camera is reopened only on the first start or when its facing changes. For example,
        // back to back keeps the open camera, while back to front stops the old one and then opens
        // the front one.
        boolean useSameCamera = hasStart && currentOpenConfig != null
                && configParserModel.open.isFront == currentOpenConfig.isFront;
        currentOpenConfig = configParserModel.open;
        if (!useSameCamera) {
            if (hasStart) {
                stopCamera();
            }
            openCamera();
            hasStart = true;
        }
        // The preview is restarted on every start, even when the camera is kept, so the new
        // preview settings always apply.
        currentPreviewConfig = configParserModel.preview;
        startPreview();
        currentTakePhotoConfig = configParserModel.takePhoto;
        // When the camera is kept, no open callback fires, so the init callback is given a null
        // error here.
        if (useSameCamera) {
            if (initCallBack != null) {
                initCallBack.onCall(null);
            }
        }
    }

    /**
     * closeForce followed by clearing the field means the next start always builds a new
     * converter.
     */
    @Override
    public void stop() throws Throwable {
        super.stop();
        stopCamera();
        hasStart = false;
        if (converter != null) {
            converter.closeForce();
        }
        converter = null;
    }

    /**
     * Uses the take-photo config from the last start.
     */
    public void takePhoto(ICameraLinkCallBack<byte[]> callBack, Camera.ShutterCallback shutter) throws Throwable {
        if (cameraController != null) {
            cameraController.takePicture(currentTakePhotoConfig, shutter, callBack);
        }
    }

    /**
     * Edits the current preview config in place and reapplies it through the controller. Any
     * error, including a call made before start, is printed and ignored.
     */
    public void toggleFlash(boolean open) {
        try {
            if (cameraController != null) {
                currentPreviewConfig.openFlash = open;
                cameraController.modifyPreviewConfig(currentPreviewConfig, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as toggleFlash, storing the zoom value as given.
     */
    public void zoom(int zoom) {
        try {
            currentPreviewConfig.zoomRatio = zoom;
            cameraController.modifyPreviewConfig(currentPreviewConfig, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The init callback always gets the open result, where null means success. The lifecycle
     * listener is told only of successful opens, and with a null argument.
     */
    private void handleOpenResult(CameraLinkException error) {
        if (initCallBack != null) {
            initCallBack.onCall(error);
        }
        if (error == null) {
            if (mCameraLifeCycle != null) {
                mCameraLifeCycle.onCameraOpened(null);
            }
        }
    }

    /**
     * Only a successful release reaches the lifecycle listener.
     */
    private void notifyCameraReleased(Boolean isSuccess) {
        if (isSuccess) {
            if (mCameraLifeCycle != null) {
                mCameraLifeCycle.onCameraRelease();
            }
        }
    }

    /**
     * Does nothing unless the preview asks for camera config. The first call after start or reset
     * also posts initial_camera_status with the sensor rotation and needSync false. Every call
     * then posts camera_status with the gravity rotation, and the config itself, both with
     * needSync true.
     */
    private void maySendCameraStatus(CLCameraConfig cameraConfig) {
        if (currentPreviewConfig.needCameraConfig) {
            if (!hasPostCameraConfig) {
                hasPostCameraConfig = true;
                CLCameraStatus cameraStatus = new CLCameraStatus(cameraConfig.isFront, cameraConfig.rotation);
                postData(new ICameraLink.PostParam("initial_camera_status",
                        cameraStatus.setNeedSync(false)));
            }

            CLCameraStatus cameraStatus2 = new CLCameraStatus(cameraConfig.isFront, cameraConfig.gravityRotation);
            postData(new ICameraLink.PostParam("camera_status", cameraStatus2.setNeedSync(true)));
            postData(new ICameraLink.PostParam("input_camera_config", cameraConfig.setNeedSync(true)));
        }
    }

    private void openCamera() {
        cameraController.openCamera(currentOpenConfig, callBack -> {
            handleOpenResult(callBack);
        });
    }

    /**
     * Throws when no config string is set; ConfigParser itself falls back rather than throwing.
     */
    private ConfigParser.ConfigParserModel parseConfig() throws Throwable {
        ConfigParser.ConfigParserModel configParser = null;
        if (currentConfig == null) {
            throw new Throwable("缺少相机初始化参数");
        }
        configParser = ConfigParser.parser(currentConfig);
        return configParser;
    }

    /**
     * CPU frames are ignored when not requested. When the camera is stopped, the image is marked
     * used and not posted.
     */
    private void sendCameraCPUData(CLCPUImage clcpuImage) {
        try {
            if (!currentPreviewConfig.needCpuData) {
                return;
            }
            if (cameraController.isStop()) {
                clcpuImage.used();
                return;
            }
            // FPS is measured over every 30 CPU frames
            if (mCameraFPSCount == 30) {
                long timeMillis = System.currentTimeMillis();
                // Uses whole-number division of 30 frames by the elapsed milliseconds: 1000 ms
                // gives 30.0 and 1100 ms gives 27.0.
                mCameraFPS = 30000L / (timeMillis - mPreTimeForCamaeraFps);
                mPreTimeForCamaeraFps = timeMillis;
                mCameraFPSCount = 0;
            } else {
                // Only the first window lacks a start time; each later window starts at the
                // previous sample.
                if (mPreTimeForCamaeraFps == 0) {
                    mPreTimeForCamaeraFps = System.currentTimeMillis();
                }
                mCameraFPSCount++;
            }

            // Unlike the GPU path, this config is posted as the controller returns it, without the
            // rotation swap.
            CLCameraConfig cameraConfig = cameraController.fetchCLCameraConfig();
            maySendCameraStatus(cameraConfig);
            postData(new ICameraLink.PostParam("input_video_yuv", clcpuImage));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the camera's surface texture to the converter, swapping size for 90 or 270 degrees, so
     * 1280x720 at 90 becomes 720x1280. The converter's output then arrives in onNewFrame.
     */
    private void sendCameraGPUData(ICameraController.CameraGPUData data) {
        try {
            if (!currentPreviewConfig.needGpuData) {
                return;
            }
            if (cameraController.isStop()) {
                return;
            }
            boolean swapSize = data.rotation == 90 || data.rotation == 270;
            converter.setSurfaceTextureAndAttachToGLContext(data.surfaceTexture, swapSize ? data.height : data.width, swapSize ? data.width : data.height);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks are registered together; the handlers decide whether to forward data using
     * needGpuData and needCpuData.
     */
    private void startPreview() {
        cameraController.preview(currentPreviewConfig, data -> {
            sendCameraGPUData(data);
        }, image -> {
            sendCameraCPUData(image);
        });
    }

    private void stopCamera() {
        cameraController.stopCamera(isSuccess -> {
            notifyCameraReleased(isSuccess);
        });
    }
}
