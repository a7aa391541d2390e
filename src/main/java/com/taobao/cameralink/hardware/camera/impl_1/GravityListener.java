/*
 * Keeps the latest gravity vector, rotated into the frame of the current window rotation, for
 * readers on other threads. startMotionListen registers for the gravity sensor, or the
 * accelerometer if there is none. onSensorChanged remaps x and y by windowRotation into
 * mGravityValues, and getGravityValues copies them out. Both are synchronized, so a reader never
 * sees a half-written triple.
 */
package com.taobao.cameralink.hardware.camera.impl_1;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.taobao.cameralink.manager.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GravityListener implements SensorEventListener {

    private int windowRotation;
    private final float[] mGravityValues = {0,0,0};
    private SensorManager mSensorManager;
    private Sensor mSensor;

    static {
        ReportUtil.addClassCallTime(-1649059675);
        ReportUtil.addClassCallTime(499746989);
    }

    /**
     * Copies values.length entries. An array longer than three makes arraycopy throw before
     * copying; the exception is logged and the caller's array is left unchanged.
     */
    public synchronized void getGravityValues(float[] values){
        try {
            System.arraycopy(mGravityValues,0,values,0,values.length);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        try {
            // Rotates x and y a quarter turn per rotation step. For example, at rotation 1, (0,
            // 9.8) becomes (-9.8, 0). A value outside 0–3 keeps the previous reading.
            switch (windowRotation) {
                case 0:
                    mGravityValues[0] = event.values[0];
                    mGravityValues[1] = event.values[1];
                    mGravityValues[2] = event.values[2];
                    break;
                case 1:
                    mGravityValues[0] = -event.values[1];
                    mGravityValues[1] = event.values[0];
                    mGravityValues[2] = event.values[2];
                    break;
                case 2:
                    mGravityValues[0] = -event.values[0];
                    mGravityValues[1] = -event.values[1];
                    mGravityValues[2] = event.values[2];
                    break;
                case 3:
                    mGravityValues[0] = event.values[1];
                    mGravityValues[1] = -event.values[0];
                    mGravityValues[2] = event.values[2];
                    break;
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Not synchronized; the new rotation takes effect from the next sensor event.
     */
    public void setWindowRotation(int windowRotation) {
        this.windowRotation = windowRotation;
    }

    public void startMotionListen() {
        try {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) Utils.getApplication().getApplicationContext()
                        .getSystemService(Context.SENSOR_SERVICE);
                if (mSensorManager == null) {
                    return;
                }
            }
            // Falls back to the raw accelerometer, which also includes motion. The rate below asks
            // for a reading every 10 ms, about 100 a second.
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (mSensor == null) {
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            // sampling period in microseconds
            mSensorManager.registerListener(this, mSensor, 10000);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * The sensor manager is kept, so a later start reuses it. Stopping without a registered sensor
     * does nothing.
     */
    public void stopMotionListen() {
        try {
            if (null != mSensor) {
                mSensorManager.unregisterListener(this, mSensor);
            }
            mSensor = null;
        }catch (Throwable t){
            t.printStackTrace();
        }
    }
}
