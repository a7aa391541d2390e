// Stand-in for the DAI (on-device compute) SDK's helper: a model's settings are saved in the SDK's
// per-model settings store (d).
package com.tmall.android.dai;

public class DaiHelper {

    /** true once the value is saved. */
    public static boolean saveConfig(String modelName, String key, String value) {
        d.G(modelName, key, value);
        return true;
    }
}
