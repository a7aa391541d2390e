/*
 * Process-wide map of extras handed to launch tasks. buildInitExtras adds entries for specific
 * task names and returns the shared map, and getExtra reads values back with a default.
 */
package app.launcher;

import java.util.HashMap;

public class LaunchExtras {

    public static final HashMap<String, Object> extras = new HashMap<>(25);

    public static HashMap<String, Object> buildInitExtras(String taskName) {
        if ("InitTinkerOnBackground".equals(taskName) || "InitTinkerOnForeground".equals(taskName)) {
            extras.put("kill_runnable", LauncherRuntime.killAllRunnable);
        }

        if ("InitWarmHomeCacheAct".equals(taskName) || "InitHomeDX".equals(taskName)) {
            extras.put("view_context", LauncherRuntime.wrapContext);
        }
        return extras;
    }

    public static <T> T getExtra(String key, T defaultValue) {
        Object value = extras.get(key);
        // A missing key and a stored null both return defaultValue.
        if (value == null) {
            return defaultValue;
        }
        return (T) value;
    }

}
