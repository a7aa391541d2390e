/*
 * Facade over one camera preview implementation chosen at construction: GRenderPreview when
 * OrangeConfig's useGRender setting is true and the SDK is above KitKat, otherwise SurfacePreview.
 * Nearly every public method forwards straight to that preview, which owns the camera, its
 * callbacks, the torch and the lifecycle. The manager itself keeps only the context and the last
 * zoom ratio. getMaxZoom reads the open camera's parameters directly, and getGRenderManager
 * exposes the GRender pipeline only when that preview type was chosen.
 */
package com.taobao.android.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.widget.FrameLayout;

import com.taobao.android.kaleido.GPiplineManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

@TargetApi(14)
public class CameraManager {

    private Context mContext;
    /**
     * Assigned in the constructor on every path and never reassigned, so the forwarding methods do
     * not null-check it.
     */
    private ICameraPreview mPreview;
    /**
     * Holds the ratio most recently set through setZoom, clamped to 0..1; it is not read back from
     * the camera.
     */
    private float mZoom = 0;

    static {
        ReportUtil.addClassCallTime(-18812271);
    }

    public CameraManager(Context context) {
        mContext = context;
        boolean useGRender = true;
        // Boolean.valueOf ignores case, and a null result gives false. If the lookup throws, the
        // default of true stays.
        try {
            useGRender = Boolean.valueOf(OrangeConfig.getInstance().getConfig("scan_camera_sdk", "useGRender", "true"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("CameraManager", "use GRender:" + useGRender);
        // KITKAT is API 19, so GRender is used only from API 20 upward.
        if (useGRender && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mPreview = new GRenderPreview(mContext);
        } else {
            mPreview = new SurfacePreview(mContext);
        }
    }

    public void setCameraCallback(final CameraThread.CameraCallback callback) {
        // A null callback is ignored rather than passed on to the preview.
        if (mPreview != null && callback != null) {
            mPreview.setCameraCallback(callback);
        }
    }

    public void takePicture(CameraThread.PictureCallback cb) {
        mPreview.takePicture(cb);
    }

    public void openCamera() {
        mPreview.openCamera();
    }

    public void openCamera(boolean back) {
        mPreview.openCamera(back);
    }

    public void toggleCamera() {
        mPreview.toggleCamera();
    }

    public void closeCamera() {
        mPreview.closeCamera();
    }

    public void setRenderContainer(FrameLayout surfaceContainer) {
        mPreview.setRenderContainer(surfaceContainer);
    }

    public void startPreview() {
        mPreview.startPreview();
    }

    public void stopPreview() {
        mPreview.stopPreview();
    }

    public void stopAllPreviewCallback() {
        mPreview.removeAllPreviewCallback();
    }

    public void stopPreviewCallback(PreviewFrameCallback previewFrameCallback) {
        mPreview.removePreviewCallback(previewFrameCallback);
    }

    public void addPreviewCallback(PreviewFrameCallback previewFrameCallback) {
        mPreview.addPreviewCallback(previewFrameCallback);
    }

    public Camera getCamera() {
        return mPreview.getCamera();
    }

    /**
     * Set the Zoom
     *
     * @param ratio between 0.0 and 1.0
     */
    public void setZoom(float ratio) {
        // Clamps the stored value; for example, 1.4 makes getZoom return 1.0 and -0.2 makes it
        // return 0.
        mZoom = ratio;
        if (mZoom < 0) {
            mZoom = 0;
        }
        if (mZoom > 1f) {
            mZoom = 1f;
        }
        mPreview.setZoom(ratio);
    }

    public float getZoom() {
        return mZoom;
    }

    public int getMaxZoom() {
        // Returns 0 when the preview has no camera. Otherwise it returns the camera's maximum zoom
        // index from its current parameters.
        int maxZoom = 0;
        Camera camera = getCamera();
        if (camera != null) {
            maxZoom = camera.getParameters().getMaxZoom();
        }
        return maxZoom;
    }

    public boolean isFrontCam() {
        return mPreview.isFrontCam();
    }

    public void setTorch(boolean newSetting) {
        mPreview.setTorch(newSetting);
    }

    public boolean isTorchOn() {
        return mPreview.isTorchOn();
    }

    public void onResume() {
        mPreview.onResume();
    }

    public void onPause() {
        mPreview.onPause();
    }

    public void onDestroy() {
        // Teardown is left entirely to the preview's destroy.
        destroyInner();
    }

    private void destroyInner() {
        mPreview.destroy();
    }

    /**
     * The runnable is handed to the preview; which thread runs it and when is decided by the
     * preview.
     */
    public void post(Runnable runnable) {
        mPreview.postRunnable(runnable);
    }

    public void applySettings(SettingRunnable settingRunnable) {
        mPreview.postSettingRunnable(settingRunnable);
    }

    /**
     * 仅在可能优先使用GRender渲染的情况下此方法有效
     */
    public GPiplineManager getGRenderManager(){
        // Returns null whenever SurfacePreview was chosen, which happens when useGRender was false
        // or the SDK was KitKat or lower.
        if(mPreview instanceof GRenderPreview){
            return ((GRenderPreview) mPreview).getGRenderManager();
        }
        return null;
    }
}
