/*
 * Drives an Android code-scanning screen through the MPaaS scan service. The constructor builds
 * the service, its camera handler and a ScanManager, and wires the camera callbacks and pinch-zoom
 * events. startScanning opens the camera and starts preview. Display and decoding begin in
 * tryStartPreview only once the camera parameters have been reported and a preview view is bound,
 * in whichever order these arrive. Decode results come back through the callback from
 * createCallback, which pauses scanning and forwards the text to the ScanCallback listener. The
 * shared flags runState, previewReady, resultFound and zoomState gate this work, and stopScanning
 * and destroy tear it down.
 */
package com.quanoto.base.util.qrcode;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import scanner.ProportionMonitor;
import app.qrcode2.ScanCallback;

/**
 * Connects the MPaaS scan service, its camera handler and the decode engine. It reports previews,
 * results and failures to the ScanCallback, always on the UI thread, and only while the activity
 * is not finishing.
 */
public class ScanPresenter implements ScanManager.EngineCallbackProvider {

    // 0:正常；2：自动缩放中；3、4：手势缩放过
    public int zoomState = 0;
    /**
     * Chosen once in the constructor from isSkiaGlRenderer. True selects the SurfaceView preview
     * path and false the APTextureView path, and the same choice is sent to the service as
     * "scan_use_new_surface".
     */
    public boolean useNewSurface = false;
    public ProgressTicker zoomController;
    // 0-初始化；-1 销毁
    public int runState = 0;

    public SurfaceHolder surfaceHolder;
    public SurfaceView surfaceView;
    public APTextureView textureView;
    public Activity activity;
    /**
     * Set to true only in onParametersSetted. tryStartPreview needs it, plus a bound view, before
     * it attaches the display.
     */
    public boolean previewReady;
    public MPaasScanService scanService;
    /**
     * Created in the constructor. tryStartPreview creates a new one if this field is null.
     */
    public ScanManager engineHelper;
    public ScanCallback scanListener;
    /**
     * Camera-side callbacks, handed to cameraHandler.init in startScanning.
     */
    public BQCScanCallback scanCallback;
    public BaseScanView scanView;
    public CameraHandler cameraHandler;
    /**
     * Remembered so that every tryStartPreview reapplies the last type chosen through
     * setEngineType.
     */
    public BQCCameraParam.MaEngineType engineType = BQCCameraParam.MaEngineType.DEFAULT;
    /**
     * Set when a decode result arrives and cleared by resumeRecognition. While it is true,
     * setEngineType leaves scanning paused.
     */
    public boolean resultFound = false;
    /**
     * Stays -1 until the camera reports its parameters. stopScanning passes it to
     * cameraHandler.release.
     */
    public long parametersId = -1;
    public ProportionMonitor proportionMonitor;
    /**
     * Counts proportion reports that fell inside the auto-zoom window. Auto zoom starts once five
     * have been counted.
     */
    public int stableFrameCount = 0;


    public ScanPresenter(Activity activity, BaseScanView view) {
        this.activity = activity;
        scanView = view;
        useNewSurface = isSkiaGlRenderer();
        scanService = new MPaasScanServiceImpl();
        // serviceInit runs before the service parameters are set and before the camera handler is
        // fetched from the service.
        scanService.serviceInit(null);
        Map<String, String> maps = new HashMap<>();
        maps.put("scan_use_new_surface", useNewSurface ? "yes" : "no");
        scanService.setServiceParameters(maps);
        cameraHandler = scanService.getCameraHandler();
        engineHelper = new ScanManager();
        engineHelper.attachScanService(scanService);
        scanCallback = new BQCScanCallback() {
            @Override
            public void onParametersSetted(final long parameterId) {
                // Applies the id and the ready flag on the UI thread, then retries
                // tryStartPreview. That call only proceeds if a preview view is already bound;
                // otherwise binding the view starts the preview later.
                if (!ScanPresenter.getActivity(ScanPresenter.this).isFinishing()) {
                    ScanPresenter.getActivity(ScanPresenter.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ScanPresenter.setParametersId(ScanPresenter.this, parameterId);
                            ScanPresenter.setPreviewReady(ScanPresenter.this, true);
                            ScanPresenter.tryStartPreviewOf(ScanPresenter.this);
                        }
                    });
                }
            }

            @Override
            public void onCameraParametersSetFailed() {
            }

            @Override
            public void onCameraOpened() {
                if (ScanPresenter.getRunState(ScanPresenter.this) == -1) {
                    return;
                }
            }

            @Override
            public void onCameraClose() {

            }

            @Override
            public void onSurfaceUpdated() {

            }

            @Override
            public void onCameraManualFocusResult(boolean focusSuccesse) {

            }

            @Override
            public void onCameraAutoFocus(boolean focusSuccesse) {

            }

            @Override
            public void onCameraFrameRecognized(boolean bitmap, long frameTime) {

            }

            @Override
            public void onPreviewFrameShow() {
                // After stopScanning has set runState to -1, or while the activity is finishing,
                // the first preview frame is not reported to the listener.
                if (ScanPresenter.getRunState(ScanPresenter.this) == -1) {
                    return;
                }
                if (ScanPresenter.getActivity(ScanPresenter.this).isFinishing()) {
                    return;
                }
                if (ScanPresenter.getScanListener(ScanPresenter.this) != null) {
                    ScanPresenter.getActivity(ScanPresenter.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ScanPresenter.getScanListener(ScanPresenter.this).onStart();
                        }
                    });
                }
            }

            @Override
            public void onError(final BQCScanError bqcError) {
                if (ScanPresenter.getRunState(ScanPresenter.this) == -1) {
                    return;
                }
                if (ScanPresenter.getActivity(ScanPresenter.this).isFinishing()) {
                    return;
                }
                if (ScanPresenter.getScanListener(ScanPresenter.this) != null) {
                    ScanPresenter.getActivity(ScanPresenter.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Maps engine errors to listener codes: init-engine and camera-open
                            // errors give 1, preview errors give 2, and an unsupported scan type
                            // or any other type gives 3.
                            if (bqcError.type == BQCScanError.ErrorType.initEngineError || bqcError.type == BQCScanError.ErrorType.CameraOpenError) {
                                ScanPresenter.getScanListener(ScanPresenter.this).onFail(1, bqcError.msg);
                            } else if (bqcError.type == BQCScanError.ErrorType.CameraPreviewError) {
                                ScanPresenter.getScanListener(ScanPresenter.this).onFail(2, bqcError.msg);
                            } else if (bqcError.type == BQCScanError.ErrorType.ScanTypeNotSupport) {
                                ScanPresenter.getScanListener(ScanPresenter.this).onFail(3, bqcError.msg);
                            } else {
                                ScanPresenter.getScanListener(ScanPresenter.this).onFail(3, bqcError.msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCameraErrorResult(final int code) {
                // Every numeric camera error is reported as code 1, with the number in the
                // message. This handler does not check runState or whether the activity is
                // finishing.
                if (ScanPresenter.getScanListener(ScanPresenter.this) != null) {
                    ScanPresenter.getActivity(ScanPresenter.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ScanPresenter.getScanListener(ScanPresenter.this).onFail(1, "errorCode : " + code);
                        }
                    });
                }
            }

            @Override
            public void onPreOpenCamera() {

            }

            @Override
            public void onCameraReady() {

            }

            @Override
            public void onEngineLoadSuccess() {

            }

            @Override
            public void onFirstFrameRecognized() {

            }

            @Override
            public void onSetEnable() {

            }

            @Override
            public void onOuterEnvDetected(boolean needWarn) {

            }

            @Override
            public void onSurfaceAvaliable() {
                // Forwards surface availability to the camera handler unless stopScanning has set
                // runState to -1.
                if (ScanPresenter.getRunState(ScanPresenter.this) == -1) {
                    return;
                }
                if (ScanPresenter.getScanService(ScanPresenter.this) != null) {
                    ScanPresenter.getCameraHandler(ScanPresenter.this).onSurfaceViewAvailable();
                }
            }

            @Override
            public void onStartingPreview() {
                // Calls the listener directly on the calling thread, without posting to the UI
                // thread.
                if (ScanPresenter.getScanListener(ScanPresenter.this) != null) {
                    ScanPresenter.getScanListener(ScanPresenter.this).onStartingPreview();
                }
            }
        };
        // Each progress step from the ticker is applied as a camera zoom level.
        // adjustZoomByProportion is what starts the ticker.
        zoomController = new ProgressTicker(new ProgressTicker.ZoomListener() {
            @Override
            public void onProgress(int level) {
                ScanPresenter.this.setZoom(level);
            }
        });
        scanView.setOnZoomOperatedListener(new BaseScanView.OnZoomOperatedListener() {
            @Override
            public void onZoomEnd() {
                // A gesture changes zoomState only when it is already non-zero, for instance 2
                // during auto zoom. It then marks the state as gesture-zoomed, which stops
                // adjustZoomByProportion. The end of a gesture sends Integer.MIN_VALUE to setZoom.
                if (ScanPresenter.getZoomState(ScanPresenter.this) != 0) {
                    ScanPresenter.setZoomState(ScanPresenter.this, 3);
                }
                ScanPresenter.this.setZoom(Integer.MIN_VALUE);
            }

            @Override
            public void onZoom(float progressProportion) {
                if (ScanPresenter.getZoomState(ScanPresenter.this) != 0) {
                    ScanPresenter.setZoomState(ScanPresenter.this, 4);
                }
                // The proportion is truncated to an int level, so 37.8 becomes 37.
                ScanPresenter.this.setZoom((int) progressProportion);
            }
        });
    }

    /**
     * Reports whether the hwui renderer system property is exactly "skiagl". Before Android O it
     * returns false without looking. The hidden android.os.SystemProperties class is reached by
     * reflection; any of the four caught reflection failures is logged and leaves the value null,
     * which also gives false.
     */
    public static boolean isSkiaGlRenderer() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return false;
        }
        String graphicsProp = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", new Class[]{String.class});
            graphicsProp = (String) method.invoke(null, "debug.hwui.renderer");
        } catch (IllegalAccessException e) {
            Log.e("skiaGlUsedDetect", "IllegalAccessException error");
        } catch (InvocationTargetException e) {
            Log.e("skiaGlUsedDetect", "InvocationTargetException error");
        } catch (ClassNotFoundException e) {
            Log.e("skiaGlUsedDetect", "ClassNotFoundException error");
        } catch (NoSuchMethodException e) {
            Log.e("skiaGlUsedDetect", "NoSuchMethodException error");
        }

        if (TextUtils.isEmpty(graphicsProp)) {
            return false;
        }

        if (TextUtils.equals(graphicsProp, "skiagl")) {
            return true;
        }

        return false;
    }

    /**
     * Passes the decode region and the focus region to the service as two separate rectangles.
     */
    public void setScanArea(Rect scanRect, Rect focusRect) {
        scanService.setScanRegion(scanRect);
        scanService.setFocusArea(focusRect);
    }

    /**
     * Does nothing unless attach is true and the service exists. Scanning is paused around the
     * switch and resumed only when no result is pending, so after a result decoding stays paused
     * until resumeRecognition.
     */
    public void setEngineType(BQCCameraParam.MaEngineType maEngineType, boolean attach) {
        if (attach && scanService != null) {
            engineHelper.pauseScan();
            engineType = maEngineType;
            engineHelper.setEngineType(maEngineType);

            if (!resultFound) {
                engineHelper.resumeScan();
            }
        }
    }

    public void setZoom(int zoom) {
        if (scanService != null) {
            scanService.setZoom(zoom);
        }
    }

    /**
     * Resets runState to 0 so callbacks that bail out after stopScanning act again. The camera
     * handler gets scanCallback, and the engine helper gets this presenter as its callback
     * provider, before the camera is configured and opened. The configuration is
     * createCameraParams plus the frame-callback flag, and scanning is enabled before preview
     * starts.
     */
    public void startScanning() {
        runState = 0;
        cameraHandler.init(activity, scanCallback);
        engineHelper.init(activity, this);
        Map<String, Object> configs = createCameraParams();
        configs.put("key_support_frame_callback", "yes");
        cameraHandler.configAndOpenCamera(configs);
        scanService.setScanEnable(true);
        scanService.startPreview();
    }

    /**
     * Stores both views but shows only the one that matches useNewSurface. On the SurfaceView
     * path, surface creation retries tryStartPreview. The call at the end tries right away in case
     * the camera parameters have already arrived.
     */
    public void bindPreviewView(APTextureView textureView, SurfaceView surfaceView) {
        this.textureView = textureView;
        this.surfaceView = surfaceView;

        if (useNewSurface) {
            surfaceView.setVisibility(View.VISIBLE);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    ScanPresenter.this.surfaceHolder = surfaceHolder;
                    ScanPresenter.tryStartPreviewOf(ScanPresenter.this);
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    ScanPresenter.this.surfaceHolder = null;
                }
            });
        } else {
            textureView.setVisibility(View.VISIBLE);
        }

        tryStartPreview();
    }

    public void setTorchEnabled(boolean enable) {
        if (scanService != null) {
            scanService.setTorch(enable);
        }
    }

    /**
     * Runs only when previewReady is set and the view for the current path is bound. Earlier calls
     * return silently, and a later trigger (onParametersSetted, bindPreviewView or surfaceCreated)
     * retries. It attaches the display, notifies the camera handler, registers the engine and
     * reapplies engineType, which resumes decoding if no result is pending. The two branches
     * differ only in which view is attached and whether a missing helper is created before or
     * after setDisplay.
     */
    public final void tryStartPreview() {
        if (!useNewSurface) {
            if (textureView != null && previewReady) {
                scanService.setDisplay(textureView);
                cameraHandler.onSurfaceViewAvailable();
                if (engineHelper == null) {
                    engineHelper = new ScanManager();
                    engineHelper.attachScanService(scanService);
                }
                engineHelper.registerEngine();
                setEngineType(engineType, true);
            }
        } else {
            if (previewReady && surfaceView != null) {
                if (engineHelper == null) {
                    engineHelper = new ScanManager();
                    engineHelper.attachScanService(scanService);
                }
                scanService.setDisplay(surfaceView);
                cameraHandler.onSurfaceViewAvailable();
                engineHelper.registerEngine();
                setEngineType(engineType, true);
            }
        }
    }

    /**
     * Only the first entry of a multi-result is reported, and an empty array reports nothing. A
     * MaScanResult reports its text. Any other type gives code 4, and so does null, since
     * instanceof is false for it; any exception thrown here also gives code 4. Each report is
     * posted to the UI thread and dropped when the listener is null or the activity is null or
     * finishing.
     */
    public final void handleScanResult(BQCScanResult scanResult) {
        try {
            if (scanResult instanceof MultiMaScanResult) {
                final MultiMaScanResult multiMaScanResult = (MultiMaScanResult) scanResult;
                MaScanResult[] results = multiMaScanResult.maScanResults;
                if (results.length > 0) {
                    final MaScanResult result = results[0];
                    if (scanListener != null) {

                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    scanListener.onSuccess(result.text);
                                }
                            });
                        }
                    }
                }
            } else if (scanResult instanceof MaScanResult) {
                final MaScanResult result = (MaScanResult) scanResult;
                if (scanListener != null) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                scanListener.onSuccess(result.text);
                            }
                        });
                    }
                }
            } else {
                if (scanListener != null) {
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                scanListener.onFail(4, "parse json fail");
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (scanListener != null) {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            scanListener.onFail(4, "parse json fail");
                        }
                    });
                }
            }
        }
    }

    /**
     * Base camera configuration for configAndOpenCamera. startScanning adds the frame-callback key
     * to the returned map, so each call builds a fresh, mutable map.
     */
    public final Map<String, Object> createCameraParams() {
        Map<String, Object> configs = new HashMap<>();
        configs.put("support_picture_size", "no");
        configs.put("enable_compatible", "no");
        configs.put("merge_camera_param", ",,,,yes,,yes,c_picture,,");
        return configs;
    }

    /**
     * Shuts the service down first, then releases and shuts down the engine helper. The fields
     * still hold these objects afterwards.
     */
    public void destroy() {
        if (scanService != null) {
            scanService.serviceOut(null);
        }
        if (engineHelper != null) {
            engineHelper.release2();
            engineHelper.shutdown();
        }
    }

    /**
     * Zooms automatically based on the detected code's share of the frame. Nothing happens until
     * the monitor reports ready, or once zoomState exceeds 1 (auto or gesture zoom has already
     * happened). A proportion outside the open range 0.05 to 0.4 resets zoomState to 0. Inside
     * that range, once five frames have been counted, zoomState becomes 2 and the ticker starts
     * toward a level that rises as the code gets smaller.
     */
    public void adjustZoomByProportion(float gCodeSize) {
        if (activity != null && !activity.isFinishing()) {
            if (proportionMonitor == null) {
                proportionMonitor = new ProportionMonitor();
            }

            if (!proportionMonitor.isReady()) {
                return;
            }

            if (zoomState > 1) {
                return;
            }

            if (gCodeSize <= 0.05 || gCodeSize >= 0.4) {
                zoomState = 0;
                return;
            }

            stableFrameCount++;
            if (stableFrameCount < 5) {
                zoomState = 0;
                return;
            }

            zoomState = 2;
            // Truncated toward zero: a proportion of 0.3 gives 75 - 22.5 = 52.5, so 52.
            final int end = (int)(75 - gCodeSize*75);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressTicker zoomController = ScanPresenter.getZoomController(ScanPresenter.this);
                    zoomController.start(end,0);
                }
            });
        }
    }

    /**
     * Supplies the decode-engine callback. A result sets resultFound, pauses decoding and plays
     * the beep before handleScanResult reports it. Each proportion report feeds
     * adjustZoomByProportion, and the remaining hooks do nothing.
     */
    @Override
    public BQCScanEngine.EngineCallback createCallback() {
        final class MaCallback implements MaScanCallback, IOnMaSDKDecodeInfo {
            public MaCallback() {
            }

            @Override
            public void onResultMa(MultiMaScanResult result) {
                resultFound = true;
                if (ScanPresenter.getEngineHelper(ScanPresenter.this) != null) {
                    ScanPresenter.getEngineHelper(ScanPresenter.this).pauseScan();
                    ScanPresenter.getEngineHelper(ScanPresenter.this).playBeep();
                }

                ScanPresenter.dispatchScanResult(ScanPresenter.this, result);
            }

            @Override
            public boolean onMaCodeInterceptor(List<String> arg0) {
                return false;
            }

            @Override
            public void onScanResultType(int type, MultiMaScanResult arg1) {
            }


            @Override
            public void onGetAvgGray(int arg0) {

            }

            @Override
            public void onGetMaProportion(float proportion) {
                adjustZoomByProportion(proportion);
            }

            @Override
            public void onGetMaProportionAndSource(float proportion, int Source) {

            }


            @Override
            public void onGetRecognizeStage(int stage) {

            }


            @Override
            public void onGetWhetherFrameBlur(float whetherBlur, float interthreshold, boolean deInterthreshold) {

            }

            @Override
            public void onGetWhetherFrameBlurSVM(boolean isSVMBlur, long jarvisGrayScore, long newBlur) {

            }
        }
        return new MaCallback();
    }

    /**
     * Setting runState to -1 makes the callbacks that check it return early. The camera is closed
     * and decoding paused, the handler is released with the id from onParametersSetted (still -1
     * if none arrived), and the engine helper is reset. startScanning sets runState back to 0.
     */
    public void stopScanning() {
        runState = -1;
        closeCamera();
        if (scanService != null) {
            if (cameraHandler != null) {
                cameraHandler.release(parametersId);
            }
        }
        if (engineHelper != null) {
            engineHelper.reset();
        }
    }

    /**
     * Calls both objects without null checks, so cameraHandler and engineHelper must be set.
     * stopScanning calls this before its own null checks.
     */
    public void closeCamera() {
        cameraHandler.closeCamera();
        engineHelper.pauseScan();
    }

    /**
     * Clearing resultFound also lets later setEngineType calls resume decoding. Nothing changes
     * when the engine helper is null.
     */
    public void resumeRecognition() {
        if (engineHelper != null) {
            engineHelper.resumeScan();
            resultFound = false;
        }
    }

    public Camera getCamera() {
        return scanService.getCamera();
    }

    /**
     * Static accessors used by the inner callback classes. Each one reads or assigns one field of
     * the given presenter, and the setters return the value they assigned.
     */
    public static Activity getActivity(ScanPresenter x0) {
        return x0.activity;
    }

    public static ScanManager getEngineHelper(ScanPresenter x0) {
        return x0.engineHelper;
    }

    public static long setParametersId(ScanPresenter x0,
                                               long x1) {
        return x0.parametersId = x1;
    }

    public static void dispatchScanResult(ScanPresenter x0,
                                                  BQCScanResult x1) {
        x0.handleScanResult(x1);
    }

    public static boolean setPreviewReady(ScanPresenter x0,
                                                  boolean x1) {
        return x0.previewReady = x1;
    }

    public static void tryStartPreviewOf(ScanPresenter x0) {
        x0.tryStartPreview();
    }

    public static int getRunState(ScanPresenter scanPresenter) {
        return scanPresenter.runState;
    }

    public static MPaasScanService getScanService(ScanPresenter scanPresenter) {
        return scanPresenter.scanService;
    }

    public static CameraHandler getCameraHandler(ScanPresenter scanPresenter) {
        return scanPresenter.cameraHandler;
    }

    public static ScanCallback getScanListener(ScanPresenter scanPresenter) {
        return scanPresenter.scanListener;
    }

    public static int getZoomState(ScanPresenter scanPresenter) {
        return scanPresenter.zoomState;
    }

    public static int setZoomState(ScanPresenter x0, int x1) {
        return x0.zoomState = x1;
    }

    public static ProgressTicker getZoomController(ScanPresenter scanPresenter) {
        return scanPresenter.zoomController;
    }
}
