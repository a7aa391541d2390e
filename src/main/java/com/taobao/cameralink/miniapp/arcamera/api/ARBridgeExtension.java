/*
 * Runs an orientation-tracking session for a mini-app through bridge actions, driven by the
 * device's rotation-vector sensor. createARSession only stores settings: the report interval and
 * whether to face forward. startARSession keeps the ApiContext and registers this object as the
 * sensor listener. Each sensor reading becomes a 4x4 transform in onSensorChanged, is throttled by
 * the interval, and is sent as an "ARFrame" event. stopARSession and onFinalized unregister the
 * listener. The fields are shared between bridge calls and sensor callbacks, so a new
 * createARSession changes how readings are handled while a session is running.
 */
package com.taobao.cameralink.miniapp.arcamera.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Bridge extension for ARCamera
 */

@Keep
public class ARBridgeExtension implements BridgeExtension, SensorEventListener {
    /**
     * True only while this object is registered with the sensor manager, so repeated start or stop
     * calls do nothing and return success.
     */
    private volatile boolean mMotionListening = false;

    /**
     * Fetched from the application context on the first start and kept for later starts and stops.
     */
    private SensorManager mSensorManager;
    private boolean mNeedFrame = true;

    // api上下文，用于触发事件
    private ApiContext mApiContext = null;

    /**
     * Fixed 4x4 buffers reused by every sensor event. mOutpuMatrix and mFacingRotatedResult are
     * put straight into the event payload, so the next event overwrites them.
     */
    private final float[] mOutpuMatrix = new float[16];
    private final float[] mRawRatateMatrix = new float[16];
    private final float[] mTransformedMatrix = new float[16];
    private final float[] mFacingRotateMatrix = new float[16];
    private final float[] mFacingRotatedResult = new float[16];
    /**
     * Maps (x, y, z) to (-x, z, y): X is negated and Y and Z swap, so (1, 2, 3) becomes (-1, 3,
     * 2). The matrix is symmetric, so row-major and column-major reading give the same result.
     */
    private static final float[] mCoordinateTransform
            = new float[]{-1, 0, 0, 0,
                    0, 0, 1, 0,
                    0, 1, 0, 0,
                    0, 0, 0, 1};
    /**
     * Minimum gap in milliseconds between two sent events. createARSession replaces it.
     */
    private long mReportInterval = 33;
    private long mLastReportTime;

    /**
     * Whether the forward-facing correction has been captured since the listener was last
     * registered.
     */
    private boolean mRotateMatrixSaved = false;
    /**
     * Set from createARSession's initFace. It is true only for "current", which turns on the
     * forward-facing correction.
     */
    private boolean mInitFaceCurrent = true;

    static {
        ReportUtil.addClassCallTime(1846840505);
        ReportUtil.addClassCallTime(1806634212);
        ReportUtil.addClassCallTime(499746989);
    }

    /**
     * Accepts an event only when at least mReportInterval ms have passed since the last accepted
     * one, and only then moves the timestamp. With interval 33 and last 1000: now 1020 is
     * rejected, now 1040 is accepted and becomes the new last. An interval of 0 accepts every
     * event.
     */
    private boolean isIntervalOk() {
        long now = System.currentTimeMillis();
        if (now - mLastReportTime < mReportInterval) {
            return false;
        } else {
            mLastReportTime = now;
            return true;
        }
    }

    /**
     * Sends {data: {camera: {transform: 16 floats, trackingState: "normal"}}} as the "ARFrame"
     * event.
     */
    private void notifyEventNoFrame(float[] rotateMatrix) {
        JSONObject frameJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        dataJson.put("transform", rotateMatrix);
        dataJson.put("trackingState", "normal");
        frameJson.put("camera", dataJson);
        JSONObject param = new JSONObject();
        param.put("data", frameJson);
        // Reads the field once so the null check and the send use the same context. Before
        // startARSession has stored one, the event is dropped.
        ApiContext apiContext = mApiContext;
        if (apiContext != null) {
            apiContext.sendEvent("ARFrame", param, null);
        }
    }

    /**
     * init matrix: 让相机抬头平面看向正前方
     * @param rotateMat  output
     * @param ofst       offset
     * @param from       input
     * @param fromOfst   offset
     */
    private static void saveFacingRotateMatrix(float rotateMat[], int ofst,
                                               float[] from, int fromOfst) {
        // Elements 8 to 10 are the third column of the 4x4 input, read in the column-major layout
        // that android.opengl.Matrix uses.
        float z0 = from[8 + fromOfst];
        float z1 = from[9 + fromOfst];
        float z2 = from[10 + fromOfst];

        // Yaw angle about Y from that column: atan2(-z0, sqrt(z1^2 + z2^2)). For (0, 0, 1) this
        // gives 0. For (1, 0, 0) it gives -pi/2.
        double angleY = Math.atan2(-z0, Math.sqrt(z1 * z1 + z2 * z2));
        // Writes a pure rotation about the Y axis by angleY, in column-major order. An angle of 0
        // produces the identity.
        rotateMat[ofst + 0] = (float) Math.cos(angleY);
        rotateMat[ofst + 1] = 0;
        rotateMat[ofst + 2] = (float) Math.sin(angleY);
        rotateMat[ofst + 3] = 0;
        rotateMat[ofst + 4] = 0;
        rotateMat[ofst + 5] = 1;
        rotateMat[ofst + 6] = 0;
        rotateMat[ofst + 7] = 0;
        rotateMat[ofst + 8] = (float) -Math.sin(angleY);
        rotateMat[ofst + 9] = 0;
        rotateMat[ofst + 10] = (float) Math.cos(angleY);
        rotateMat[ofst + 11] = 0;
        rotateMat[ofst + 12] = 0;
        rotateMat[ofst + 13] = 0;
        rotateMat[ofst + 14] = 0;
        rotateMat[ofst + 15] = 1;
    }

    private boolean startMotionListen() {
        try {
            if (mMotionListening) {
                return true;
            }
            if (null == mSensorManager) {
                RVEnvironmentService rve = RVProxy.get(RVEnvironmentService.class);
                if (null == rve) {
                    RVLogger.e("ARBridge", "Can't get RVEnvironmentService");
                    return false;
                } else {
                    Object obj = rve.getApplicationContext()
                            .getSystemService(Context.SENSOR_SERVICE);
                    if (null == obj) {
                        RVLogger.e("ARBridge", "Can't get SENSOR_SERVICE");
                        return false;
                    } else {
                        mSensorManager = (SensorManager) obj;
                    }
                }
            }
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (null == sensor) {
                RVLogger.e("ARBridge", "Can't get ROTATION_VECTOR sensor");
                return false;
            }

            // Cleared on each fresh registration so the first accepted event after a start
            // captures a new forward-facing correction.
            mRotateMatrixSaved = false;
            // 10000 is the sampling period in microseconds, a request for about one reading every
            // 10 ms. A false return leaves the flag false and the method reports failure.
            mMotionListening = mSensorManager.registerListener(this, sensor, 10000)
                    ? true : false;
            if (!mMotionListening) {
                RVLogger.e("ARBridge", "Can't get rotation sensor data");
            }
            return mMotionListening;
        } catch (Throwable ex) {
            RVLogger.e("ARBridge", "motion reg exception:" + ex);
            return false;
        }
    }

    private boolean stopMotionListen() {
        try {
            // Not registered counts as already stopped, so the call succeeds.
            if (!mMotionListening) {
                return true;
            }

            if (null == mSensorManager) {
                RVLogger.e("ARBridge", "Motion sensor should not been started!");
                return false;
            }

            mSensorManager.unregisterListener(this);
            mMotionListening = false;
            return true;
        } catch (Throwable ex) {
            RVLogger.e("ARBridge", "stop motion exception: " + ex);
            return false;
        }
    }

    @ActionFilter
    public void createARSession(@BindingParam(value = "mode", stringDefault = "orientationTracking")
                                            String mode,
                                @BindingParam(value = "interval", floatDefault = 33.33f)
                                            float interval,
                                @BindingParam(value = "useCapturedImage", booleanDefault = true)
                                            boolean needFrame,
                                @BindingParam(value = "initFace", stringDefault = "current")
                                            String initFace,
                                @BindingNode(Page.class) Page page,
                                @BindingCallback BridgeCallback callback) {
        // Only "orientationTracking" is accepted. Other modes get NOT_FOUND and leave the stored
        // settings unchanged.
        if (0 != mode.compareTo("orientationTracking")) {
            callback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
            return;
        }
        mNeedFrame = needFrame;
        // The cast truncates the interval, so the default 33.33 becomes 33 ms.
        mReportInterval = (long) interval;
        // Any initFace other than "current" sends the sensor transform without the forward-facing
        // correction.
        mInitFaceCurrent = (0 == "current".compareTo(initFace));
        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        RVLogger.d("ARBridge", "onAccuracyChanged, new accuracy: " + accuracy);
    }

    @Override
    public void onFinalized() {
        // Unregisters when the extension is finalized so sensor callbacks stop reaching this
        // object.
        if (mMotionListening) {
            stopMotionListen();
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public Permission permit() {
        return null;

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvt) {
        // The listener is registered only for the rotation vector, but other sensor types are
        // ignored all the same.
        if (sensorEvt.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }

        // With a 16-element array, the sensor manager fills a 4x4 rotation matrix. It is
        // multiplied by the coordinate transform and then transposed into mOutpuMatrix. This runs
        // for every reading, before throttling.
        SensorManager.getRotationMatrixFromVector(mRawRatateMatrix, sensorEvt.values);
        Matrix.multiplyMM(mTransformedMatrix, 0, mRawRatateMatrix,
                0, mCoordinateTransform,
                0);
        Matrix.transposeM(mOutpuMatrix, 0, mTransformedMatrix, 0);
        // 通过时间间隔过滤一些数据
        if (!isIntervalOk()) {
            return;
        }
        // Without the facing option, the transposed matrix is sent as it is.
        if (!mInitFaceCurrent) {
            notifyEventNoFrame(mOutpuMatrix);
        } else {
            // The first accepted event after a start derives the Y-axis correction from
            // mTransformedMatrix. Every later event reuses it until the listener is registered
            // again.
            if (!mRotateMatrixSaved) {
                // 算出朝向正前方的旋转矩阵
                saveFacingRotateMatrix(mFacingRotateMatrix, 0, mTransformedMatrix, 0);
                mRotateMatrixSaved = true;
            }
            // Pre-multiplies the output by the saved correction (facing × output) and sends that
            // product.
            Matrix.multiplyMM(mFacingRotatedResult, 0, mFacingRotateMatrix, 0, mOutpuMatrix, 0);
            notifyEventNoFrame(mFacingRotatedResult);
        }
    }

    @ActionFilter
    public void startARSession(@BindingNode(App.class) App app,
                               @BindingNode(Page.class) Page page,
                               @BindingCallback BridgeCallback callback,
                               @BindingApiContext ApiContext apiContext) {
        // Stored before registering so events can be sent as soon as readings arrive. It replaces
        // any context from an earlier start.
        mApiContext = apiContext;
        // Already listening counts as success. Otherwise a failed registration returns error 3,
        // meaning the phone's orientation can't be read.
        if (!mMotionListening && !startMotionListen()) {
            callback.sendBridgeResponse(BridgeResponse.newError(3,
                    "无法获取手机姿态信息"));
            return;
        }
        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
    }

    @ActionFilter
    public void stopARSession(@BindingNode(Page.class) Page page,
                              @BindingCallback BridgeCallback callback) {
        // Not listening counts as success. Only a failed unregister returns error 3.
        if (mMotionListening && !stopMotionListen()) {
            callback.sendBridgeResponse(BridgeResponse.newError(3,
                    "停止获取手机姿态错误"));
            return;
        }
        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
    }

    @ActionFilter
    public void supportsARSession(@BindingParam(value = "mode", stringDefault = "orientationTracking")
                                                String mode,
                                  @BindingNode(Page.class) Page page,
                                  @BindingCallback BridgeCallback callback) {
        // Same mode check as createARSession. Any "orientationTracking" request reports support
        // without checking for the sensor.
        if (0 != mode.compareTo("orientationTracking")) {
            callback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
            return;
        }
        // 目前默认支持
        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
    }

}
