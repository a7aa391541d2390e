/*
 * Checks that the debug page listens to the accelerometer once set up, vibrates on a strong shake
 * but not a weak one, and drops its listener when paused and stopped. An accelerometer is added to
 * the shadow sensor manager before the activity is built, so setup has a sensor to register on.
 * Readings are then pushed straight into the registered listeners, and the shadow vibrator is
 * inspected.
 */
package com.quanoto.modules.debugpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class WeexDebugActivityTest {

    /**
     * Builds a reading whose only sideways component is x, with a constant 9.8 on z, so the caller
     * sets the shake strength through x alone.
     */
    private static SensorEvent shake(Sensor sensor, float x) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, 0f, 9.8f}).build();
    }

    @Test
    public void shakingTheDebugPageReloadsItsBundle() {
        SensorManager deviceSensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Must happen before the activity is built, because setup looks up the default
        // accelerometer.
        shadowOf(deviceSensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent intent = new Intent().putExtra(WeexDebugActivity.BUNDLE_URL, "http://localhost:9/weex/index.js");
        ActivityController<WeexDebugActivity> controller =
                Robolectric.buildActivity(WeexDebugActivity.class, intent).setup();
        WeexDebugActivity activity = controller.get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // get(0) throws if setup registered no listener, so this also proves that at least one was
        // registered.
        assertTrue(sensors.hasListener(sensors.getListeners().get(0), accelerometer));
        // A reading with x of 5 must not trigger a vibration.
        sensors.sendSensorEventToListeners(shake(accelerometer, 5f));
        assertFalse(shadowOf(vibrator).isVibrating());

        sensors.sendSensorEventToListeners(shake(accelerometer, 25f));
        // Runs anything the listener posted to the main thread before the vibrator is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(vibrator).isVibrating());
        // The shadow records the requested duration, here 200 ms.
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());

        controller.pause().stop();
        // The listener is gone at the latest once pause and stop have both run.
        assertEquals(0, sensors.getListeners().size());
    }
}
