// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine), a camera
// and code-recognition engine that is not part of this build. No camera opens; codes in pictures are read with ZXing.
package com.alipay.mobile.bqcscanservice.impl;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;

import java.util.Map;

public class MPaasScanServiceImpl implements MPaasScanService {

    private final CameraHandler cameraHandler = new CameraHandler();

    @Override
    public void serviceInit(Bundle bundle) {
    }

    @Override
    public void serviceOut(Bundle bundle) {
    }

    @Override
    public void setServiceParameters(Map<String, String> parameters) {
    }

    @Override
    public CameraHandler getCameraHandler() {
        return cameraHandler;
    }

    @Override
    public void setScanRegion(Rect region) {
    }

    @Override
    public void setFocusArea(Rect area) {
    }

    @Override
    public void setZoom(int zoom) {
    }

    @Override
    public void setTorch(boolean on) {
    }

    @Override
    public void setScanEnable(boolean enable) {
    }

    @Override
    public void startPreview() {
    }

    @Override
    public void setDisplay(TextureView view) {
    }

    @Override
    public void setDisplay(SurfaceView view) {
    }

    /** No camera is opened here. */
    @Override
    public Camera getCamera() {
        return null;
    }

    @Override
    public boolean regScanEngine(String type, Class<? extends BQCScanEngine> engineClass, BQCScanEngine.EngineCallback callback) {
        // No engine is registered here and false is returned, whereas the SDK's scan service
        // registers the engine class for the given scan type.
        return false;
    }

    @Override
    public void setScanType(String type, BQCCameraParam.MaEngineType engineType) {
    }
}
