/*
 * Serves a page's AR session calls by turning the device's rotation vector sensor into 4x4
 * orientation matrices sent as ARFrame events. supportsARSession and createARSession accept only
 * the orientation tracking mode, and createARSession stores the report interval and the facing
 * option. startARSession records the ApiContext that events go to and registers this object as the
 * sensor listener; stopARSession and onFinalized unregister it. onSensorChanged converts each
 * sensor event, throttles it with isIntervalOk, optionally multiplies it by a Y-axis rotation
 * captured from the session's first sent frame, and sends it through notifyEventNoFrame. The
 * matrix buffers are reused fields, so each event overwrites the previous one's values.
 */
package com.alibaba.triver.embed.aicamera.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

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

/**
 * AR bridge, reports the device orientation from the rotation vector sensor.
 */
public class ARBridgeExtension implements SensorEventListener, BridgeExtension {
    private static final String TAG = "ARBridge";

    // event name define
    private static final String EVENT_NAME = "ARFrame";

    private static final String AR_MODEL_ORIENTATION = "orientationTracking";
    private static final String AR_MODEL_WORLD = "worldTracking";
    /**
     * Default report interval; the cast used for mReportInterval truncates it, so the default
     * throttle is 33 ms.
     */
    private static final float AR_FRAME_DEF_INTERVAL = 33.33f;
    private static final String AR_3DOF_INIT_FACE_CURRENT = "current";

    private SensorManager mSensorManager;
    /**
     * Volatile, so a write made on one thread is visible to bridge calls on another; it is true
     * only between a successful registerListener and the matching unregisterListener.
     */
    private volatile boolean mMotionListening = false;
    /**
     * Time in ms of the last event that passed isIntervalOk; it starts at 0, so the first event
     * passes.
     */
    private long mLastReportTime;

    private boolean mNeedFrame = true;
    /**
     * Target of ARFrame events, set by startARSession; while it is null, frames are computed but
     * not sent.
     */
    private ApiContext mApiContext = null;
    /**
     * Transposed converted matrix; it is reported as is when initFace is not current, and
     * otherwise it is the right operand of the facing product.
     */
    private final float[] mOutpuMatrix = new float[16];
    /**
     * Raw 4x4 rotation matrix from getRotationMatrixFromVector, overwritten on each event.
     */
    private final float[] mRawRatateMatrix = new float[16];
    /**
     * Raw rotation multiplied by mCoordinateTransform; its third column feeds
     * saveFacingRotateMatrix.
     */
    private final float[] mTransformedMatrix = new float[16];
    /**
     * Y-axis rotation captured once per session from the first sent frame.
     */
    private final float[] mFacingRotateMatrix = new float[16];
    /**
     * Product of the facing rotation and mOutpuMatrix, sent when initFace is current.
     */
    private final float[] mFacingRotatedResult = new float[16];

    /**
     * Minimum ms between reports; createARSession replaces it with the truncated interval
     * parameter, e.g. 16.7 becomes 16.
     */
    private long mReportInterval = (long) AR_FRAME_DEF_INTERVAL;
    /**
     * Set once the facing rotation is captured. Cleared when listening starts, so each session
     * captures its own facing.
     */
    private boolean mRotateMatrixSaved = false;
    /**
     * True when initFace equals current; it chooses between plain and facing-adjusted reports.
     */
    private boolean mInitFaceCurrent = true;

    /**
     * Fixed matrix in the column-major layout used by android.opengl.Matrix, multiplied on the
     * right of each raw rotation.
     */
    private static final float[] mCoordinateTransform = {
            -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f
    };

    /**
     * Answers SUCCESS only when mode is exactly orientationTracking; any other mode, including
     * worldTracking, gets NOT_FOUND.
     */
    @ActionFilter
    public void supportsARSession(@BindingParam(value = "mode", stringDefault = AR_MODEL_ORIENTATION) String mode,
            @BindingNode(Page.class) Page page,
            @BindingCallback BridgeCallback callback) {
        if (mode.compareTo(AR_MODEL_ORIENTATION) != 0) {
            callback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
        } else {
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    /**
     * Stores session settings without touching the sensor. onSensorChanged reads these fields on
     * every event, so calling this during a running session changes the next frames. An
     * unsupported mode gets NOT_FOUND and leaves the previous settings in place.
     */
    @ActionFilter
    public void createARSession(@BindingParam(value = "mode", stringDefault = AR_MODEL_ORIENTATION) String mode,
            @BindingParam(value = "interval", floatDefault = AR_FRAME_DEF_INTERVAL) float interval,
            @BindingParam(value = "useCapturedImage", booleanDefault = true) boolean needFrame,
            @BindingParam(value = "initFace", stringDefault = AR_3DOF_INIT_FACE_CURRENT) String initFace,
            @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        if (mode.compareTo(AR_MODEL_ORIENTATION) != 0) {
            callback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
        } else {
            mNeedFrame = needFrame;
            mReportInterval = (long) interval;
            // Any initFace other than current turns off the facing adjustment, so frames carry
            // mOutpuMatrix unchanged.
            mInitFaceCurrent = AR_3DOF_INIT_FACE_CURRENT.compareTo(initFace) == 0;
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    @ActionFilter
    public void startARSession(@BindingNode(App.class) App app, @BindingNode(Page.class) Page page,
            @BindingCallback BridgeCallback callback, @BindingApiContext ApiContext apiContext) {
        // The context is replaced on every call, even when already listening, so events go to the
        // most recent caller.
        mApiContext = apiContext;
        // Already listening counts as success; startMotionListen is tried only when not listening,
        // and a failure returns error code 3.
        if (!mMotionListening && !startMotionListen()) {
            callback.sendBridgeResponse(BridgeResponse.newError(3, "无法获取手机姿态信息"));
        } else {
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    @ActionFilter
    public void stopARSession(@BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        // Not listening counts as success, so repeated stops succeed; only a failed unregister
        // returns error code 3.
        if (mMotionListening && !stopMotionListen()) {
            callback.sendBridgeResponse(BridgeResponse.newError(3, "停止获取手机姿态错误"));
        } else {
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    /**
     * Fetches the SensorManager from RVEnvironmentService's application context on first use, then
     * registers for the rotation vector sensor. It returns false on a missing service, a missing
     * sensor, a refused registration or a thrown exception, and in each of those cases
     * mMotionListening stays false.
     */
    private boolean startMotionListen() {
        try {
            if (!mMotionListening) {
                if (null == mSensorManager) {
                    RVEnvironmentService service = RVProxy.get(RVEnvironmentService.class);
                    if (null == service) {
                        RVLogger.e(TAG, "Can't get RVEnvironmentService");
                        return false;
                    }
                    // Cached, so only the first successful start looks it up and later starts and
                    // stops reuse it.
                    mSensorManager = (SensorManager) service.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
                    if (null == mSensorManager) {
                        RVLogger.e(TAG, "Can't get SENSOR_SERVICE");
                        return false;
                    }
                }

                Sensor motionSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                if (null == motionSensor) {
                    RVLogger.e(TAG, "Can't get ROTATION_VECTOR sensor");
                    return false;
                }

                // Cleared before registration, so the first sent frame of this session captures a
                // new facing rotation.
                mRotateMatrixSaved = false;
                // The delay argument is a sampling period in microseconds, so events can arrive
                // faster than mReportInterval; isIntervalOk drops the extra ones.
                if (!mSensorManager.registerListener(this, motionSensor, 10000)) {
                    RVLogger.e(TAG, "Can't get rotation sensor data");
                    return false;
                }
                mMotionListening = true;
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "motion reg exception:" + e);
            return false;
        }
        return true;
    }

    /**
     * Unregisters this listener from all sensors. It returns false only if listening is flagged
     * with no SensorManager or if unregistering throws, and in those cases mMotionListening stays
     * true.
     */
    private boolean stopMotionListen() {
        try {
            if (mMotionListening) {
                if (null == mSensorManager) {
                    RVLogger.e(TAG, "Motion sensor should not been started!");
                    return false;
                } else {
                    mSensorManager.unregisterListener(this);
                    mMotionListening = false;
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "stop motion exception: " + e);
            return false;
        }
        return true;
    }

    /**
     * Passes an event when at least mReportInterval ms have passed since the last passed one, and
     * records its time. Example with 33 ms: last 1000 and now 1020 fails because 20 < 33; now 1040
     * passes and last becomes 1040.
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
     * Wraps the 16 floats as data.camera.transform with trackingState normal and sends them as an
     * ARFrame event; it drops them when no ApiContext has been set.
     */
    private void notifyEventNoFrame(float[] transform) {
        JSONObject rsp = new JSONObject();
        JSONObject dat = new JSONObject();
        JSONObject camera = new JSONObject();

        camera.put("transform", transform);
        camera.put("trackingState", "normal");
        dat.put("camera", camera);
        rsp.put("data", dat);

        if (null != mApiContext) {
            mApiContext.sendEvent(EVENT_NAME, rsp, null);
        }
    }

    /**
     * Reads the third column (indices 8 to 10) of the column-major matrix and builds a rotation
     * about the Y axis from a = atan2(-vx, sqrt(vy² + vz²)), keeping the Y row and column as
     * identity. Example: vx = 0 gives a = 0 and the identity; vx = -1 with vy = vz = 0 gives a =
     * π/2, so cos is 0 and sin is 1.
     */
    private static void saveFacingRotateMatrix(float[] output, int offset, float[] mat, int matOffset) {
        float vx = mat[matOffset + 8];
        float vy = mat[matOffset + 9];
        float vz = mat[matOffset + 10];

        double a = Math.atan2(-vx, Math.sqrt(vy * vy + vz * vz));
        output[offset + 0] = (float) Math.cos(a);
        output[offset + 1] = 0.0f;
        output[offset + 2] = (float) Math.sin(a);
        output[offset + 3] = 0.0f;
        output[offset + 4] = 0.0f;
        output[offset + 5] = 1.0f;
        output[offset + 6] = 0.0f;
        output[offset + 7] = 0.0f;
        output[offset + 8] = (float) -Math.sin(a);
        output[offset + 9] = 0.0f;
        output[offset + 10] = (float) Math.cos(a);
        output[offset + 11] = 0.0f;
        output[offset + 12] = 0.0f;
        output[offset + 13] = 0.0f;
        output[offset + 14] = 0.0f;
        output[offset + 15] = 1.0f;
    }

    /*
     * Sensor call back, report the transform matrix as an event (after coordinate transform).
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only rotation vector events are handled, matching the one sensor that is registered.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // A 16-element buffer makes getRotationMatrixFromVector write a 4x4 matrix rather than
            // a 3x3 one.
            SensorManager.getRotationMatrixFromVector(mRawRatateMatrix, event.values);
            Matrix.multiplyMM(mTransformedMatrix, 0, mRawRatateMatrix, 0, mCoordinateTransform, 0);
            // The matrices are recomputed for every event; the throttle below only decides whether
            // this one is sent.
            Matrix.transposeM(mOutpuMatrix, 0, mTransformedMatrix, 0);
            if (!isIntervalOk()) {
                return;
            }

            if (!mInitFaceCurrent) {
                notifyEventNoFrame(mOutpuMatrix);
            } else {
                // Captured from mTransformedMatrix, before the transpose, on the first frame sent
                // after start, then reused for the rest of the session.
                if (!mRotateMatrixSaved) {
                    saveFacingRotateMatrix(mFacingRotateMatrix, 0, mTransformedMatrix, 0);
                    mRotateMatrixSaved = true;
                }

                // multiplyMM puts the facing rotation on the left: result = facing × mOutpuMatrix.
                Matrix.multiplyMM(mFacingRotatedResult, 0, mFacingRotateMatrix, 0, mOutpuMatrix, 0);
                notifyEventNoFrame(mFacingRotatedResult);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        RVLogger.d(TAG, "onAccuracyChanged, new accuracy: "+i);
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
        // Unregisters the sensor listener when the extension is finalized while still listening.
        if (mMotionListening) {
            stopMotionListen();
        }
    }
}
