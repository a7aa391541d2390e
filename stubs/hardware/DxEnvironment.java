// Stand-in for the device-evaluation SDK's hardware singleton: there is no evaluator here, so the device info has no
// level measured (0, the level the media session's mission also takes when the lookup fails).
package hardware;

public class DxEnvironment {
    private static final DxEnvironment INSTANCE = new DxEnvironment();

    private final DeviceInfo deviceInfo = new DeviceInfo();

    public static DxEnvironment getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static class DeviceInfo {
        public int level;
    }
}
