// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine), a camera
// and code-recognition engine that is not part of this build. No camera opens; codes in pictures are read with ZXing.
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.Map;

public interface MPaasScanService {
    void serviceInit(Bundle bundle);

    void serviceOut(Bundle bundle);

    void setServiceParameters(Map<String, String> parameters);

    CameraHandler getCameraHandler();

    void setScanRegion(Rect region);

    void setFocusArea(Rect area);

    void setZoom(int zoom);

    void setTorch(boolean on);

    void setScanEnable(boolean enable);

    void startPreview();

    void setDisplay(TextureView view);

    void setDisplay(SurfaceView view);

    Camera getCamera();

    boolean regScanEngine(String type, Class<? extends BQCScanEngine> engineClass, BQCScanEngine.EngineCallback callback);

    void setScanType(String type, BQCCameraParam.MaEngineType engineType);
}
