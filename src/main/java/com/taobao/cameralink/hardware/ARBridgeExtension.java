/*
 * Turns rotation-vector sensor events into 4x4 orientation matrices relative to a starting heading
 * and hands each one to call. startMotionListen registers with the system SensorManager and clears
 * the saved heading. onSensorChanged then remaps each raw matrix, transposes it and premultiplies
 * it by a Y-axis rotation captured from the first event. stopMotionListen unregisters, and returns
 * true at once when not listening.
 */
package com.taobao.cameralink.hardware;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

import com.taobao.cameralink.manager.Utils;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 监听旋转向量传感器，把相对初始朝向的旋转矩阵通过 call 回调出去。
 * 调用 startMotionListen 开始接收IMU数据，调用 stopMotionListen 停止。
 */
public class ARBridgeExtension implements SensorEventListener {

    static {
        ReportUtil.addClassCallTime(-964404485);
        ReportUtil.addClassCallTime(499746989);
    }

    /**
     * Must be set before events arrive; if it is null, the call throws and the catch in
     * onSensorChanged drops that event.
     */
    public ICameraLinkCallBack<float[]> call;

    /**
     * True only from a successful registration until the next stop.
     */
    private volatile boolean mMotionListening = false;
    private SensorManager mSensorManager;
    private final float[] mRawRatateMatrix = new float[16];
    private final float[] mTransformedMatrix = new float[16];
    // 角度矩阵(此处用浮点型表达)
    private final float[] mFacingRotateMatrix = new float[16];
    private final float[] mFacingRotatedResult = new float[16];

    /**
     * 用计算初始角度，其实也无法确定初始角度具体朝向（北偏东，还是南偏西），只是一个相对角度
     */
    private boolean mRotateMatrixSaved = false;

    /**
     * Right-multiplied onto the raw matrix, this negates its first column and swaps its second and
     * third columns.
     */
    private static final float[] mCoordinateTransform = {
            -1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
    }; // all matrices are column-major


    /**
     * Builds a rotation about Y from the input's third column (elements 8 to 10): angle =
     * atan2(-x, r), where r = sqrt(y*y + z*z) takes the sign of z. For example, (0,0,1) gives
     * angle 0 and the identity. (1,0,0) gives -pi/2, so elements 0 and 10 become 0, element 2
     * becomes -1 and element 8 becomes 1.
     */
    private static void saveFacingRotateMatrix(float[] outRotateMatrix, int outMatrixOffset,
                                               float[] inRotateMatrix, int rotateMatrixOffset) {

        final float inx = inRotateMatrix[rotateMatrixOffset + 8];
        final float iny = inRotateMatrix[rotateMatrixOffset + 9];
        final float inz = inRotateMatrix[rotateMatrixOffset + 10];

        final double square = iny * iny + inz * inz;
        final double sqrt = Math.sqrt(square);
        // A negative z flips r, which pushes the angle beyond plus or minus pi/2.
        final boolean inNegative = inz < 0;
        final double facingCoeff = Math.atan2(-inx, inNegative ? -sqrt : sqrt);

        final float cosfc = (float) Math.cos(facingCoeff);
        final float sinfc = (float) Math.sin(facingCoeff);
        outRotateMatrix[outMatrixOffset + 0] = cosfc;
        outRotateMatrix[outMatrixOffset + 1] = 0.0f;
        outRotateMatrix[outMatrixOffset + 2] = sinfc;
        outRotateMatrix[outMatrixOffset + 3] = 0.0f;

        outRotateMatrix[outMatrixOffset + 4] = 0.0f;
        outRotateMatrix[outMatrixOffset + 5] = 1.0f;
        outRotateMatrix[outMatrixOffset + 6] = 0.0f;
        outRotateMatrix[outMatrixOffset + 7] = 0.0f;

        outRotateMatrix[outMatrixOffset + 8] = -sinfc;
        outRotateMatrix[outMatrixOffset + 9] = 0.0f;
        outRotateMatrix[outMatrixOffset + 10] = cosfc;
        outRotateMatrix[outMatrixOffset + 11] = 0.0f;

        outRotateMatrix[outMatrixOffset + 12] = 0.0f;
        outRotateMatrix[outMatrixOffset + 13] = 0.0f;
        outRotateMatrix[outMatrixOffset + 14] = 0.0f;
        outRotateMatrix[outMatrixOffset + 15] = 1.0f;

    }


    private final float[] mOutpuMatrix = new float[16];

    /* (non-Javadoc)
     * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only rotation-vector events are used, matching the one sensor registered in
        // startMotionListen.
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }

        try {
            // 从sensor得到4x4旋转矩阵
            SensorManager.getRotationMatrixFromVector(mRawRatateMatrix, event.values);

            /* 将新的方向矩阵乘以VIO坐标系到渲染坐标系的转换矩阵,
             * 得到变换后方向矩阵mTransformedMatrix
             */
            Matrix.multiplyMM(mTransformedMatrix, 0, mRawRatateMatrix,
                    0, mCoordinateTransform, 0);

            // 变换后方向矩阵取转置矩阵: mOutpuMatrix = mTransformedMatrix^T
            Matrix.transposeM(mOutpuMatrix, 0, mTransformedMatrix, 0);

            // The heading is captured from the first event after each startMotionListen. Later
            // results stay relative to that heading until the next start.
            if (!mRotateMatrixSaved){
                saveFacingRotateMatrix(mFacingRotateMatrix, 0, mTransformedMatrix, 0);
                mRotateMatrixSaved = true;
            }

            // Expresses each orientation relative to the heading captured at the start of
            // listening.
            Matrix.multiplyMM(mFacingRotatedResult, 0, mFacingRotateMatrix, 0, mOutpuMatrix, 0);

            // The same array goes out on every event and is overwritten by the next one.
            call.onCall(mFacingRotatedResult);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /* (non-Javadoc)
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public boolean startMotionListen(){
        try {
            if (mSensorManager == null) {
                // Fetched once and kept for later starts and stops.
                mSensorManager = (SensorManager) Utils.getApplication().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
                if (mSensorManager == null){
                    return false;
                }
            }

            Sensor rotation_vector = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (rotation_vector == null){
                return false;
            }

            // Reset before registering so this session captures a new heading.
            mRotateMatrixSaved = false;
            // The last argument is the sampling period in microseconds, so 10000 asks for about
            // one event every 10 ms.
            boolean ret = mSensorManager.registerListener(this, rotation_vector, 10000);
            if (!ret){
                return false;
            }

            mMotionListening = true;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean stopMotionListen(){
        try {
            // Calling stop twice returns true both times without touching the sensor manager.
            if (!mMotionListening){
                return true;
            }
            if (mSensorManager == null) {
                return false;
            }
            mSensorManager.unregisterListener(this);
            mMotionListening = false;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
