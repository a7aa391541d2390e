/*
 * Holds start time, app id and process name, which AppInitializerImpl.init passes to
 * LauncherRuntime and the launcher.
 */
package app.startup7;

public class StartupConfig {
    public long startTime;
    public String appId;
    public String processName;
}
