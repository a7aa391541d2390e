// Stand-in for the device-evaluation SDK (lib.device.evaluation), which is not served: no device
// is evaluated here, so the level and the score are the SDK's "not evaluated" value, -1.
package lib.device.evaluation;

public final class DeviceEvaluator {

    private DeviceEvaluator() {
    }

    public static int getDeviceLevel() {
        return -1;
    }

    public static float getDeviceScore() {
        return -1f;
    }
}
