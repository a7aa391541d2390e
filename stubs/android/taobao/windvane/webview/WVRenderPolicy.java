// Stand-in for the WindVane hybrid container SDK's render policy (android.taobao.windvane), which is
// not served: the SDK's list of devices that must not render web views in hardware layers is not
// here, so no device is on it.
package android.taobao.windvane.webview;

public class WVRenderPolicy {

    public static boolean shouldDisableHardwareRenderInLayer() {
        return false;
    }
}
