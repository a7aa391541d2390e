/*
 * Reads stored feature switches at startup and, when the main switch is on, sets up ProtoDB
 * storage, optional location and sensor capture, activity lifecycle tracking and a UT plugin.
 * handleConfigUpdate takes a remote string map, stores each switch, updates the shared static
 * flags, and calls initAll again when the main switch turns from off to on. Config's singleton
 * holds the shared context, app key, handler and preferences. init must set the context before
 * initAll runs, because both the posted task and the lifecycle registration read it.
 */
package com.ali.edgecomputing;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * DataCollector data capture entrance class
 */
public final class DataCollector implements Serializable {

    /**
     * Each of these keys names one switch, both in the map given to handleConfigUpdate and in the
     * preferences read by init.
     */
    private static final String O_MAINSWITCH = "enabled";

    private static final String O_UT_FETCH_SWITCH = "biz";

    private static final String O_LOCATION_FETCH_SWITCH = "location";

    private static final String O_SENSOR_FETCH_SWITCH = "sensor";

    private static final String O_GESTURE_FETCH_SWITCH = "behavior";

    public static final String TAG = "DataCollector";

    static {
        ReportUtil.addClassCallTime(-887113620);
    }

    /**
     * All flags start true, but init overwrites them from preferences, where a missing key reads
     * as false.
     */
    public static volatile boolean OPEN = true;

    public static volatile boolean UT_FETCH_OPEN = true;

    public static volatile boolean LOCATION_FETCH_OPEN = true;

    public static volatile boolean GESTURE_FETCH_OPEN = true;

    public static volatile boolean SENSOR_FETCH_OPEN = true;

    /**
     * These guards keep the lifecycle tracker and the UT plugin from being registered twice, since
     * initAll can run again from handleConfigUpdate.
     */
    private static volatile boolean sLifecycleTrackerRegistered = false;

    private static volatile boolean sUtPluginRegistered = false;

    public final void init(Application application, HashMap<String, Object> hashMap) {
        // On API level 19 or lower this returns before touching Config, so the flags keep their
        // initial values.
        if (Build.VERSION.SDK_INT <= 19) {
            TLog.logi(TAG, "init", "DataCollector doesn't effect because of low rom :" + Build.VERSION.SDK_INT);

            return;
        }
        // The key is used only when it is a non-empty String; a missing, empty or non-String value
        // falls back to the fixed default.
        if (hashMap.get("onlineAppKey") instanceof String && !TextUtils.isEmpty((String) hashMap.get("onlineAppKey"))) {
            Config.getInstance().appKey = (String) hashMap.get("onlineAppKey");
        } else {
            Config.getInstance().appKey = "your_app_key";
        }

        Config.getInstance().context = application;
        // On a first launch nothing is stored yet, so every switch reads false and nothing starts
        // until a config update is saved.
        OPEN = Config.getInstance().getSp().getBoolean(O_MAINSWITCH, false);

        UT_FETCH_OPEN = Config.getInstance().getSp().getBoolean(O_UT_FETCH_SWITCH, false);
        LOCATION_FETCH_OPEN = Config.getInstance().getSp().getBoolean(O_LOCATION_FETCH_SWITCH, false);
        SENSOR_FETCH_OPEN = Config.getInstance().getSp().getBoolean(O_SENSOR_FETCH_SWITCH, false);
        GESTURE_FETCH_OPEN = Config.getInstance().getSp().getBoolean(O_GESTURE_FETCH_SWITCH, false);
        if (OPEN) {
            initAll();
        }
    }

    /**
     * inits protodb、SensorCollector、UT and Activity.registerActivityLifecycleCallbacks
     */
    private static void initAll() {
        // Only this block goes through Config's handler; the two registrations below run at once
        // on the calling thread.
        Config.getInstance().handler().post(new Runnable() {
            @Override
            public final void run() {

                // The path ends with a separator, so ProtoDB receives a directory prefix inside
                // the app-private "ProtoDB" folder, together with the app key.
                ProtoDB.getInstance().init(Config.getInstance().context.getDir("ProtoDB", Context.MODE_PRIVATE).getAbsolutePath() + File.separator, Config.getInstance().appKey);
                ProtoDB.getInstance();
                ProtoDB.setLogger(new ProtoLoggerAdapter());

                // The flags are read when the task runs, not when it was posted.
                if (LOCATION_FETCH_OPEN) {
                    OpenFormTracker.init(Config.getInstance().context);
                }

                if (SENSOR_FETCH_OPEN) {
                    SensorCollector sensorCollector = SensorCollector.getInstance();
                    Context context = Config.getInstance().context;
                    // isInit is set only after the sensors are set up, so a later initAll skips
                    // this block; if setup throws, isInit stays false and the next initAll tries
                    // again.
                    if (context != null && !sensorCollector.isInit) {
                        try {
                            sensorCollector.mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                            sensorCollector.accelerometerSensor = sensorCollector.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                            sensorCollector.gyroscopeSensor = sensorCollector.mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                            // start was requested before the sensors were set up
                            if (sensorCollector.startRequested) {
                                sensorCollector.start();
                            }
                            sensorCollector.isInit = true;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // register Activity to auto captures relevant life-cycle information
        if (!sLifecycleTrackerRegistered) {
            // The flag is set before registering, and the cast works because init stores the
            // Application itself as the context.
            sLifecycleTrackerRegistered = true;
            ((Application) Config.getInstance().context).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        }

        // If UT capture is off on this run, the plugin can still be registered by a later initAll.
        if (UT_FETCH_OPEN && !sUtPluginRegistered) {
            sUtPluginRegistered = true;
            /**
             * register UtPlugin
             */
            UTAnalytics.getInstance().registerPlugin(new UtPlugin());
        }
    }

    /**
     * handle online keys, use them to select the captured data
     */
    public static void handleConfigUpdate(final Map<String, String> maps) {
        if (maps != null) {
            Config.getInstance().handler().post(new Runnable() {

                @Override
                public void run() {
                    // An empty map leaves both the stored switches and the flags unchanged.
                    if (maps == null || maps.size() == 0) {
                        return;
                    }
                    String openConfig = maps.get(O_MAINSWITCH);
                    boolean isOpen = false;
                    // Only "true", in any case, turns a switch on; a missing key or a value like
                    // "1" turns it off. For example, {"enabled":"TRUE","sensor":"yes"} turns the
                    // main switch on and every sub-switch off.
                    if ("true".equalsIgnoreCase(openConfig)) {
                        isOpen = true;
                    }
                    SharedPreferences.Editor editor = Config.getInstance().getEditor();
                    // Without an editor, this returns before any flag is changed.
                    if (editor == null) {
                        return;
                    }
                    // The main switch is stored now, but OPEN itself changes only at the end,
                    // after the sub-flags that initAll reads are set.
                    editor.putBoolean(O_MAINSWITCH, isOpen);

                    if ("true".equalsIgnoreCase(maps.get(O_UT_FETCH_SWITCH))) {
                        UT_FETCH_OPEN = true;
                    } else {
                        UT_FETCH_OPEN = false;
                    }
                    editor.putBoolean(O_UT_FETCH_SWITCH, UT_FETCH_OPEN);

                    if ("true".equalsIgnoreCase(maps.get(O_LOCATION_FETCH_SWITCH))) {
                        LOCATION_FETCH_OPEN = true;
                    } else {
                        LOCATION_FETCH_OPEN = false;
                    }
                    editor.putBoolean(O_LOCATION_FETCH_SWITCH, LOCATION_FETCH_OPEN);

                    if ("true".equalsIgnoreCase(maps.get(O_SENSOR_FETCH_SWITCH))) {
                        SENSOR_FETCH_OPEN = true;
                    } else {
                        SENSOR_FETCH_OPEN = false;
                    }
                    Config.getInstance().getEditor().putBoolean(O_SENSOR_FETCH_SWITCH, SENSOR_FETCH_OPEN);

                    if ("true".equalsIgnoreCase(maps.get(O_GESTURE_FETCH_SWITCH))) {
                        GESTURE_FETCH_OPEN = true;
                    } else {
                        GESTURE_FETCH_OPEN = false;
                    }
                    editor.putBoolean(O_GESTURE_FETCH_SWITCH, GESTURE_FETCH_OPEN);

                    editor.commit();

                    // initAll runs only when the main switch goes from off to on. Turning it off
                    // only clears OPEN; nothing registered or started earlier is undone here.
                    if (!OPEN && isOpen) {
                        OPEN = isOpen;
                        initAll();
                    } else {
                        OPEN = isOpen;
                    }
                }
            });
        }
    }

}
