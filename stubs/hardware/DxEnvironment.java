// Stand-in for the device-evaluation SDK's hardware singleton: there is no evaluator here, so the device info has no
// level measured (0, the level the media session's mission also takes when the lookup fails).
package hardware;

public class DxEnvironment {
    private static final DxEnvironment INSTANCE = new DxEnvironment();

    private final DeviceInfo deviceInfo = new DeviceInfo();
    private final ExchangeCallback exchangeCallback = new ExchangeCallback();

    public static DxEnvironment getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /** The evaluator's memory report: no level measured (0). */
    public ExchangeCallback getExchangeCallback() {
        return exchangeCallback;
    }

    public static class ExchangeCallback {
        public int memoryLevel;
    }

    public static class DeviceInfo {
        public int level;
    }
}
