package com.taobao.android.artry.dycontainer.skin.biz;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.common.EffectType;
import com.taobao.android.artry.common.EffectTypeHolder;
import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.android.artry.dycontainer.ARCameraView;
import com.taobao.android.artry.dycontainer.OpenCameraConfig;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.artry.engine.IEngine;
import com.taobao.android.artry.engine.bean.BaseUnit;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own beyond the view and config, so every call acts on whatever camera the
 * shared ARCameraView currently has.
 */
public class  ARSkinCameraController implements ICameraController {


    /**
     * Public and read again inside the picture callback, which is why that callback tolerates it
     * being null.
     */
    public ARCameraView arCameraView;
    private OpenCameraConfig cameraConfig;

    static {
        ReportUtil.addClassCallTime(882806466);
        ReportUtil.addClassCallTime(1039737100);
    }

    public ARSkinCameraController(OpenCameraConfig cameraConfig, ARCameraView arCameraView) {
        this.arCameraView = arCameraView;
        this.cameraConfig = cameraConfig;
    }

    /**
     * Any Throwable from destroying the camera is printed and swallowed, so callers never see a
     * failure here even though the interface allows one.
     */
    @Override
    public void closeCamera() {
        try {
            arCameraView.destroyCamera();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openCamera(Callback callback) {
        arCameraView.openCamera(cameraConfig, callback);
    }

    /**
     * Hands the view a new IEngine whose only real work is passing each CameraData to the
     * receiver; with a null receiver, frames are silently dropped.
     */
    @Override
    public void setCameraFrameReceiver(ICameraFrameReceiver cameraFrameReceiver) {
        arCameraView.setAREngine(new IEngine() {

            // The receiver is captured once here, so changing it later requires calling this
            // method again.
            @Override
            public void sendFrameBuffer(CameraData frameData) {
                if (cameraFrameReceiver != null) {
                    cameraFrameReceiver.onReceive(frameData);
                }
            }

            @Override
            public void onCreated() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void takePicture(boolean isShowFaceCompute, Callback<Map<String, Bitmap>> callback) {

            }

            // Both applyEffect overloads report APPLY_NO_SUPPORT, so any effect request that
            // reaches this engine is refused rather than applied.
            @Override
            public ApplyErrorCode applyEffect(EffectType effectType, List<BaseUnit> list) {
                return ApplyErrorCode.APPLY_NO_SUPPORT;
            }

            @Override
            public ApplyErrorCode applyEffect(EffectTypeHolder effectTypeHolder, List<BaseUnit> list) {
                return ApplyErrorCode.APPLY_NO_SUPPORT;
            }

            @Override
            public void clearAllEffect() {

            }

            @Override
            public void clearEffectsWithTypeList(List<EffectType> list) {

            }
        });
    }

    /**
     * Always passes true as the view's second startPreview argument.
     */
    @Override
    public void startPreview(final Callback callback) {
        arCameraView.startPreview(callback,true);
    }

    /**
     * Fails fast with a Throwable when the view reports no JPEG support, so the receiver only ever
     * gets JPEG bytes.
     */
    @Override
    public void takePicture(final IPictureReceiver receiver) throws Throwable {
        if (!this.arCameraView.isSupportPictureFormat(ImageFormat.JPEG)) {
            throw new Throwable("不支持jpg拍照模式");
        }
        this.arCameraView.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // A null receiver means the captured bytes are discarded without error.
                if (receiver != null) {
                    PictureData pictureData = new PictureData();
                    pictureData.setData(data);
                    // Falls back to camera id 0 when either the view or its camera config is null.
                    pictureData.setFromCameraID(arCameraView == null || arCameraView.getCameraConfig() == null ? 0 :
                            arCameraView.getCameraConfig().cameraId);
                    pictureData.setPictureFormat(ImageFormat.JPEG);
                    receiver.onReceive(pictureData);
                }
            }
        });
    }

    @Override
    public void turnOnFlash() throws Throwable {
        this.arCameraView.turnOnCameraFlash();
    }


}
