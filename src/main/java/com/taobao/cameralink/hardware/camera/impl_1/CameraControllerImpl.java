/*
 * Drives one device camera through the legacy android.hardware.Camera API wrapped by BaseCamera,
 * running the work on a single HandlerThread that every instance shares. openCamera creates that
 * thread and this instance's handler. It then checks the CAMERA and WRITE_EXTERNAL_STORAGE
 * permissions on that thread, opens the camera and advances currentState. preview configures
 * parameters, an NV21 callback buffer and a SurfaceTexture, and reports CPU and GPU frames through
 * callbacks; stopCamera releases the camera and drops the handler. Most public calls only post to
 * the handler, so they do nothing before openCamera or after stopCamera. currentState,
 * previewConfig and cameraConfig are shared between caller threads and the camera thread.
 */
package com.taobao.cameralink.hardware.camera.impl_1;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.content.ContextCompat;

import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.hardware.camera.CameraUseCaseConfig;
import com.taobao.cameralink.hardware.camera.ICameraController;
import com.taobao.cameralink.manager.Utils;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.cameralink.manager.interfaces.ICameraListener;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLCPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.runtimepermission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraControllerImpl implements ICameraController {

    // camera states
    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPENED = 1;
    private static final int STATE_STARTED = 2;
    /**
     * Set when opening fails; while in this state realOpenCamera reports failure without retrying,
     * until a stop resets the state to STATE_CLOSED.
     */
    private static final int STATE_ERROR = 3;
    private static final int STATE_PERMISSION_DENIED = 4;

    /**
     * isStop treats a null camera as stopped.
     */
    private BaseCamera baseCamera = new BaseCamera();
    private CameraUseCaseConfig.Preview previewConfig;
    private CLCameraConfig cameraConfig;
    private int currentState = STATE_CLOSED;
    /**
     * Static, so all instances queue onto the same looper; it is created once under lock, and
     * stopCamera does not quit it.
     */
    private static HandlerThread cameraThread;
    /**
     * Per instance; null before openCamera and after stopCamera, which turns post into a no-op.
     */
    private Handler handler;
    /**
     * Wraps the NV21 byte array that is registered as the camera's callback buffer and handed to
     * CPU callbacks on every frame.
     */
    private CLCPUImage cameraCPUData = new CLCPUImage();
    private CameraGPUData cameraGPUData = new CameraGPUData();

    /**
     * Kept so doOpenCamera can replay a preview that was requested before the open finished;
     * stopCamera clears it.
     */
    private Runnable previewTask;
    private final static Object lock = new Object();

    static {
        ReportUtil.addClassCallTime(-295992130);
        ReportUtil.addClassCallTime(1905690922);
    }

    @Override
    public boolean isStop() {
        return null == baseCamera || baseCamera.isStop();
    }

    /**
     * Queues the CPU image's array again as a callback buffer, so the camera has somewhere to
     * write the next frame.
     */
    public void addCPUBuffer() {
        if (null != cameraCPUData && null != baseCamera && null != cameraCPUData.array()) {
            baseCamera.addBuffer(cameraCPUData.array());
        }
    }

    @Override
    public synchronized CLCameraConfig fetchCLCameraConfig() {
        fillCameraConfig();
        return cameraConfig;
    }

    @Override
    public synchronized CLCameraConfig fetchCachedCLCameraConfig() {
        return cameraConfig;
    }

    @Override
    public synchronized CameraUseCaseConfig.Preview fetchPreviewConfig() {
        return previewConfig;
    }

    @Override
    public void modifyPreviewConfig(CameraUseCaseConfig.Preview newConfig, ICameraLinkCallBack<Boolean> callBack) {
        try {
            post(() -> this.applyPreviewConfig(newConfig, callBack));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void applyPreviewConfig(CameraUseCaseConfig.Preview newConfig, ICameraLinkCallBack<Boolean> callBack) {
        try {
            this.previewConfig = newConfig;
            setPreviewCameraParameter(newConfig);
            if (null != callBack) {
                callBack.onCall(true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (null != callBack) {
                callBack.onCall(false);
            }
        }
    }

    /**
     * Builds pinhole intrinsics from the camera's view angles. For example, a horizontal angle of
     * 60° and width 1280 give fovX ≈ 1.047 rad, fx = 640 / tan(0.524) ≈ 1108.5 and cx = 640.
     */
    private void fillCameraConfig() {
        if (isStop()) {
            return;
        }
        cameraConfig = new CLCameraConfig();
        cameraConfig.previewWidth = previewConfig.previewWidth;
        cameraConfig.previewHeight = previewConfig.previewHeight;
        cameraConfig.rotation = baseCamera.getCameraRotation(previewConfig.windowRotationDegree);
        cameraConfig.gravityRotation = baseCamera.getCameraGravityRotation(previewConfig.windowRotationDegree);
        // The camera reports view angles in degrees; these lines convert them to radians.
        cameraConfig.fovX = baseCamera.getParameters().getHorizontalViewAngle() * (float) Math.PI / 180f;
        cameraConfig.fovY = baseCamera.getParameters().getVerticalViewAngle() * (float) Math.PI / 180f;
        // Focal length in pixels: half the image size divided by the tangent of half the field of
        // view.
        cameraConfig.fx = (float) (previewConfig.previewWidth / 2.0f / Math.tan(cameraConfig.fovX / 2));
        cameraConfig.fy = (float) (previewConfig.previewHeight / 2.0f / Math.tan(cameraConfig.fovY / 2));
        cameraConfig.cx = cameraConfig.previewWidth / 2.0f;
        cameraConfig.cy = cameraConfig.previewHeight / 2.0f;
        cameraConfig.s = 1f;
        cameraConfig.isOpenFlash = previewConfig.openFlash;
        cameraConfig.isFront = baseCamera.isFrontCamera();
        cameraConfig.zoomRate = baseCamera.getZoomRate();
    }

    @Override
    public synchronized void openCamera(final CameraUseCaseConfig.Open openCfg, final ICameraLinkCallBack<CameraLinkException> callBack) {
        synchronized (lock) {
            if (null == cameraThread) {
                cameraThread = new HandlerThread("camera link camera thread");
                cameraThread.start();
            }
        }
        if (null == handler) {
            handler = new Handler(cameraThread.getLooper());
        }

        post(() -> dispatchOpenCamera(openCfg, callBack));
    }

    private void dispatchOpenCamera(CameraUseCaseConfig.Open openCfg, ICameraLinkCallBack<CameraLinkException> callBack) {
        realOpenCamera(openCfg, callBack);
    }

    @Override
    public void stopCamera(final ICameraLinkCallBack<Boolean> callBack) {

        // The handler is captured before this.handler is nulled, so the queued stop still runs
        // while any later posts are dropped.
        final Handler handler = this.handler;

        if (null == handler) {
            return;
        }
        // Clearing the task stops a still-pending doOpenCamera from restarting the preview after
        // the stop.
        previewTask = null;
        post(() -> stopCameraOnThread(callBack, handler));
        this.handler = null;
    }

    private void stopCameraOnThread(ICameraLinkCallBack<Boolean> callBack, Handler handler) {
        // Releases the camera, then clears whatever is still queued on this handler. Only this
        // handler's messages are removed, so a handler made by a later openCamera on the shared
        // thread keeps its queue.
        realStopCamera(callBack);
        if (null != handler) {
            try {
                handler.removeCallbacksAndMessages(null);
            } catch (Throwable t) {

            }
        }
    }

    private void applyCameraListener(ICameraListener cameraListener) {
        if (null != baseCamera) {
            baseCamera.cameraListener = cameraListener;
        }
    }

    @Override
    public void setCameraListener(final ICameraListener cameraListener) {
        post(() -> applyCameraListener(cameraListener));
    }

    @Override
    public void takePicture(final CameraUseCaseConfig.TakePhoto takePictureCfg, final Camera.ShutterCallback shutterCallback, final ICameraLinkCallBack<byte[]> pictureCallback) throws Throwable {
        post(() -> doTakePicture(takePictureCfg, pictureCallback, shutterCallback));
    }

    /**
     * Applies format, picture size and JPEG quality before capturing. Any exception passes null to
     * the picture callback instead of data.
     */
    private void doTakePicture(CameraUseCaseConfig.TakePhoto takePictureCfg, ICameraLinkCallBack<byte[]> pictureCallback, Camera.ShutterCallback shutterCallback) {
        try {
            Camera.Parameters parameters = baseCamera.getParameters();
            parameters.setPictureFormat(takePictureCfg.realPictureFormat());
            setPictureSize(parameters, takePictureCfg.pictureWidth, takePictureCfg.pictureHeight);
            parameters.setJpegQuality(takePictureCfg.pictureQuality);
            baseCamera.setParameters(parameters);
            baseCamera.takePhoto((data, camera) -> {
                if (null != pictureCallback) {
                    pictureCallback.onCall(data);
                }
            }, shutterCallback);
        } catch (Throwable t) {
            t.printStackTrace();
            if (null != pictureCallback) {
                pictureCallback.onCall(null);
            }
        }
    }

    /**
     * Posts back to the camera thread so the callback and the currentState change run there, as
     * the other state changes do.
     */
    private void handlePermissionDenied(ICameraLinkCallBack<CameraLinkException> callBack) {
        try {
            post(() -> notifyPermissionDenied(callBack));
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    private void notifyPermissionDenied(ICameraLinkCallBack<CameraLinkException> callBack) {
        if (null != callBack) {
            callBack.onCall(new CameraLinkException(CameraLinkException.StatusCode.CAMERA_PERMISSION_FAIL.ordinal(), "相机权限未获取"));
        }
        // Returning to STATE_CLOSED lets a later openCamera check the permissions again.
        currentState = STATE_CLOSED;
    }

    private void handlePermissionGranted(CameraUseCaseConfig.Open openCfg, final ICameraLinkCallBack<CameraLinkException> callBack) {
        onPermissionGranted(openCfg, callBack);
    }

    /**
     * Opening runs as a separate task on the camera thread, both after a grant and when the
     * permissions were already held.
     */
    private void onPermissionGranted(CameraUseCaseConfig.Open openCfg, final ICameraLinkCallBack<CameraLinkException> callBack) {
        try {
            post(() -> doOpenCamera(openCfg, callBack));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The callback gets null on success and an open-failure exception otherwise.
     */
    private void doOpenCamera(CameraUseCaseConfig.Open openCfg, ICameraLinkCallBack<CameraLinkException> callBack) {
        boolean openRes = baseCamera.openCamera(openCfg.isFront);
        if (null != callBack) {
            callBack.onCall(!openRes ? new CameraLinkException(CameraLinkException.StatusCode.CAMERA_OPEN_FAIL.ordinal(), "相机开启失败") : null);
        }
        currentState = openRes ? STATE_OPENED : STATE_ERROR;
        // A preview posted while opening was in progress ran against a closed state and returned,
        // so it is replayed here once the state is final.
        Runnable previewTask = this.previewTask;
        if (null != previewTask) {
            previewTask.run();
        }
    }

    /**
     * If the state is not CLOSED, the reply comes from the current state without reopening: ERROR
     * gives an open failure, PERMISSION_DENIED a permission failure, and OPENED or STARTED give
     * null.
     */
    private void realOpenCamera(final CameraUseCaseConfig.Open openCfg, final ICameraLinkCallBack<CameraLinkException> callBack) {
        if (currentState != STATE_CLOSED) {
            if (currentState == STATE_ERROR) {
                callBack.onCall(new CameraLinkException(CameraLinkException.StatusCode.CAMERA_OPEN_FAIL.ordinal(), "相机开启失败"));
            } else if (currentState == STATE_PERMISSION_DENIED) {
                callBack.onCall(new CameraLinkException(CameraLinkException.StatusCode.CAMERA_PERMISSION_FAIL.ordinal(), "相机权限未获取"));
            } else {
                callBack.onCall(null);
            }
            return;
        }
        List<String> permissionRequiredList = new ArrayList<>();
        // Collects only the permissions not yet granted, so the request asks for the missing ones.
        if (ContextCompat.checkSelfPermission(Utils.getApplication(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionRequiredList.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(Utils.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionRequiredList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionRequiredList.size() == 0) {
            onPermissionGranted(openCfg, callBack);
            return;
        }
        String[] permissions = new String[permissionRequiredList.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = permissionRequiredList.get(i);
        }
        // The grant and denial tasks both post back through this controller, so they are ignored
        // if stopCamera ran in the meantime.
        PermissionUtil.buildPermissionTask(Utils.getApplication(), permissions).setRationalStr("")
                .setTaskOnPermissionGranted(() -> handlePermissionGranted(openCfg, callBack))
                .setTaskOnPermissionDenied(() -> handlePermissionDenied(callBack))
                .execute();
    }


    @Override
    public void preview(final CameraUseCaseConfig.Preview previewCfg, final ICameraLinkCallBack<CameraGPUData> onGpuCallBack, final ICameraLinkCallBack<CLCPUImage> onCpuDataCallBack) {
        if (null == handler) {
            return;
        }
        previewTask = () -> dispatchStartPreview(previewCfg, onGpuCallBack, onCpuDataCallBack);
        post(previewTask);
    }

    private void dispatchStartPreview(CameraUseCaseConfig.Preview previewCfg, final ICameraLinkCallBack<CameraGPUData> onGpuCallBack, final ICameraLinkCallBack<CLCPUImage> onCpuDataCallBack) {
        realStartPreview(previewCfg, onGpuCallBack, onCpuDataCallBack);
    }

    private void realStartPreview(final CameraUseCaseConfig.Preview previewCfg, final ICameraLinkCallBack<CameraGPUData> onGpuCallBack, final ICameraLinkCallBack<CLCPUImage> onCpuDataCallBack) {
        // Preview needs an open camera. In any other state the request waits in previewTask for
        // doOpenCamera.
        if (currentState != STATE_OPENED && currentState != STATE_STARTED) {
            return;
        }
        // The preview keeps running only when it has already started and the old config judges
        // that the new one needs no view restart.
        boolean skipPreviewView = currentState == STATE_STARTED && null != previewConfig && previewConfig.skipRestartView(previewCfg);
        previewConfig = previewCfg;
        int swappedRotation = baseCamera.getCameraRotation(previewCfg.windowRotationDegree);
        // In the skip path, the camera parameters and preview stay as they are. Only the CPU
        // buffer is queued again and a fresh SurfaceTexture is created, which still uses the new
        // config's sizes and rotation.
        if (skipPreviewView) {
            if (previewConfig.needCpuData) {
                addCPUBuffer();
            }
            if (previewConfig.needGpuData) {
                resetSurfaceTexture(swappedRotation, onGpuCallBack);
            }
            return;
        }
        // A running preview is stopped before its orientation and parameters are changed.
        if (currentState == STATE_STARTED) {
            baseCamera.stopPreview();
        }
        baseCamera.setOrientation(previewConfig.windowRotationDegree);
        setPreviewCameraParameter(previewConfig);
        // Size of an NV21 frame: a full luma plane plus half as many chroma bytes. For example,
        // 1280x720 gives 1382400 bytes. The width and height are the supported size just written
        // back by setPreviewCameraParameter.
        byte[] buffer = new byte[previewConfig.previewWidth * previewConfig.previewHeight * 3 / 2];
        baseCamera.addBuffer(buffer);
        try {
            // For a sensor rotation of 90 or 270 the view's width and height are swapped. For
            // example, a 1080x1920 view at 90 becomes 1920x1080, matching the frame orientation.
            int previewViewW = swappedRotation == 90 || swappedRotation == 270 ? previewConfig.previewViewHeight : previewConfig.previewViewWidth;
            int previewViewH = swappedRotation == 90 || swappedRotation == 270 ? previewConfig.previewViewWidth : previewConfig.previewViewHeight;
            cameraCPUData.setPreviewViewSize(previewViewW, previewViewH);
            cameraCPUData.setData(buffer, ImageFormat.NV21, previewConfig.previewWidth, previewConfig.previewHeight);
            cameraCPUData.data();
            // previewConfig takes the width and height that cameraCPUData reports. Any failure in
            // this block is only logged, and the preview still starts.
            previewConfig.previewWidth = cameraCPUData.getWidth();
            previewConfig.previewHeight = cameraCPUData.getHeight();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Each time the CPU image notifies its listener, its buffer is queued again for the next
        // frame.
        cameraCPUData.setListener(this::onCpuDataReady);
        // The frame callback is installed before the preview starts, so the first frame is not
        // missed.
        baseCamera.setPreviewCall((data, camera) -> onPreviewFrame(onCpuDataCallBack, data, camera));
        resetSurfaceTexture(swappedRotation, onGpuCallBack);
        baseCamera.startPreview();
        currentState = STATE_STARTED;
    }

    private void onCpuDataReady(AbsCLDataModel data) {
        addCPUBuffer();
    }

    private void resetSurfaceTexture(int swappedRotation, final ICameraLinkCallBack<CameraGPUData> onGpuCallBack) {
        // The old texture is detached and released in separate try blocks, so release is still
        // attempted when detaching fails.
        SurfaceTexture preSurfaceTexture = cameraGPUData.surfaceTexture;
        if (null != preSurfaceTexture) {
            try {
                preSurfaceTexture.detachFromGLContext();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                preSurfaceTexture.release();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // A new texture is made for each call. The GPU callback always gets the same cameraGPUData
        // object, updated in place with the current size and rotations.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        baseCamera.setSurfaceTexture(surfaceTexture);
        cameraGPUData.surfaceTexture = surfaceTexture;
        cameraGPUData.width = previewConfig.previewWidth;
        cameraGPUData.height = previewConfig.previewHeight;
        cameraGPUData.rotation = swappedRotation;
        cameraGPUData.gravityRotation = baseCamera.getCameraGravityRotation(previewConfig.windowRotationDegree);
        if (previewConfig.needGpuData && null != onGpuCallBack) {
            onGpuCallBack.onCall(cameraGPUData);
        }
    }

    private void onPreviewFrame(ICameraLinkCallBack<CLCPUImage> cpuCallBack, byte[] data, Camera camera) {
        // Hands over the shared cameraCPUData, whose array is the registered buffer the camera
        // fills, instead of wrapping the frame argument.
        if (null != cpuCallBack && previewConfig.needCpuData) {
            cpuCallBack.onCall(cameraCPUData);
        }
    }


    private void setAutoFocus(Camera.Parameters parameters) {
        // Prefers continuous-picture focus, then auto; if neither is supported, or the list is
        // null or empty, the focus mode stays unchanged.
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (null != focusModes && focusModes.size() > 0) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
    }

    /**
     * An exact match wins; otherwise the size nearest by Euclidean distance is chosen. For
     * example, 1920x1080 against 2048x1536 (≈473.6) and 1600x1200 (≈341.8) picks 1600x1200. An
     * empty list sets nothing.
     */
    private void setPictureSize(Camera.Parameters parameters, int w, int h) {
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        for (Camera.Size size : supportedPictureSizes) {
            if (w == size.width && h == size.height) {
                parameters.setPictureSize(w, h);
                return;
            }
        }
        double diff = Double.MAX_VALUE;
        for (Camera.Size size : supportedPictureSizes) {
            double sizeDiff = Math.sqrt((size.width - w) * (size.width - w) + (size.height - h) * (size.height - h));
            if (diff > sizeDiff) {
                diff = sizeDiff;
                parameters.setPictureSize(size.width, size.height);
            }
        }
    }


    private void setPreviewCameraParameter(CameraUseCaseConfig.Preview previewConfig) {
        // Before the camera is open, modifyPreviewConfig only stores the config, because this
        // returns here.
        if (currentState != STATE_OPENED && currentState != STATE_STARTED) {
            return;
        }
        Camera.Parameters parameters = baseCamera.getParameters();
        List<int[]> fps = parameters.getSupportedPreviewFpsRange();
        // Uses the last range in the supported list.
        int max = fps.size() - 1;
        parameters.setPreviewFpsRange(fps.get(max)[0], fps.get(max)[1]);

        int pw = previewConfig.previewWidth;
        int ph = previewConfig.previewHeight;
        float pRatio = previewConfig.availablePreviewRatio;
        // When the height is 0 and a ratio is given, the height is derived from the width. For
        // example, 1280 at ratio 1.778 gives 720.
        setPreviewSize(parameters, pw, ph == 0 && pRatio > 0 ? (int) (pw / pRatio) : ph, pRatio);
        // The size the camera actually accepted is written back into the caller's config object,
        // so later code uses real dimensions.
        previewConfig.previewWidth = parameters.getPreviewSize().width;
        previewConfig.previewHeight = parameters.getPreviewSize().height;
        parameters.setPreviewFormat(ImageFormat.NV21);
        setAutoFocus(parameters);
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // Flash is set only if the device lists the mode; any value other than on or torch falls
        // to off.
        switch (previewConfig.flashMode) {
            case Camera.Parameters.FLASH_MODE_ON:
                if (null != supportedFlashModes && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                }
                break;
            case Camera.Parameters.FLASH_MODE_TORCH:
                if (null != supportedFlashModes && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                break;
            default:
                if (null != supportedFlashModes && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                break;
        }
        if (previewConfig.autoWhiteBalance) {
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        // zoomRatio is passed as the camera's zoom index and applied only when positive.
        if (previewConfig.zoomRatio > 0) {
            parameters.setZoom(previewConfig.zoomRatio);
        }
        if (null != parameters.getSupportedSceneModes() && parameters.getSupportedSceneModes().contains("SCENE_MODE_OFF")) {
            parameters.setSceneMode("SCENE_MODE_OFF");
        }
        baseCamera.setParameters(parameters);
    }

    /**
     * Tries an exact size first, then the size of exactly the given ratio whose width is closest,
     * then the nearest size overall. For example, 1000x750 at 4/3 with 1440x1080 and 960x720
     * supported picks 960x720, width difference 40 versus 440.
     */
    private void setPreviewSize(Camera.Parameters parameters, int w, int h, float availableWidthHeightRatio) {
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : supportedPreviewSizes) {
            if (w == size.width && h == size.height) {
                parameters.setPreviewSize(w, h);
                return;
            }
        }
        double diff = Double.MAX_VALUE;
        // with a valid ratio, pick the size of exactly that ratio whose width is closest
        if (availableWidthHeightRatio > 0) {
            for (Camera.Size size : supportedPreviewSizes) {
                if (size.width / (size.height * 1f) != availableWidthHeightRatio) {
                    continue;
                }
                double sizeDiff = Math.abs(size.width - w);
                if (diff > sizeDiff) {
                    diff = sizeDiff;
                    parameters.setPreviewSize(size.width, size.height);
                }
            }
            // The ratio is checked again because no supported size may have matched it exactly. In
            // that case the nearest-overall pass below runs with diff still at its maximum.
            if (parameters.getPreviewSize().width / (parameters.getPreviewSize().height * 1.0f) == availableWidthHeightRatio) {
                return;
            }
        }
        // otherwise choose the size closest in both dimensions
        for (Camera.Size size : supportedPreviewSizes) {
            double sizeDiff = Math.sqrt((size.width - w) * (size.width - w) + (size.height - h) * (size.height - h));
            if (diff > sizeDiff) {
                diff = sizeDiff;
                parameters.setPreviewSize(size.width, size.height);
            }
        }
    }

    private void realStopCamera(ICameraLinkCallBack<Boolean> callBack) {
        boolean stopResult;
        // Release runs under this object's monitor, so it does not overlap the synchronized config
        // getters or openCamera.
        synchronized (this) {
            stopResult = baseCamera.release();
        }
        if (null != callBack) {
            callBack.onCall(stopResult);
        }
        // The state returns to CLOSED even when the release reports failure, so a later open is
        // allowed.
        currentState = STATE_CLOSED;

    }

    /**
     * Drops the task silently when there is no handler or the shared thread has died. Exceptions
     * inside a task are logged and swallowed, so one failure does not end the camera thread.
     */
    private void post(final Runnable runnable) {
        try {
            if (null != handler && cameraThread.isAlive()) {
                handler.post(() -> {
                    try {
                        runnable.run();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                });
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
