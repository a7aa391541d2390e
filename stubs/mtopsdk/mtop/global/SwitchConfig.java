// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// No request leaves the device: every request answers, on the main thread, with a network error.
package mtopsdk.mtop.global;

import java.util.HashMap;
import java.util.Map;

public class SwitchConfig {

    private static final SwitchConfig INSTANCE = new SwitchConfig();

    public static final Map<String, String> errorMappingMsgMap = new HashMap<>();
    private volatile boolean spdySwitchOpen = true;
    private volatile boolean spdySslSwitchOpen = true;

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public SwitchConfig setGlobalSpdySwitchOpen(boolean open) {
        spdySwitchOpen = open;
        return this;
    }

    public SwitchConfig setGlobalSpdySslSwitchOpen(boolean open) {
        spdySslSwitchOpen = open;
        return this;
    }

    public boolean isGlobalSpdySwitchOpen() {
        return spdySwitchOpen;
    }

    public boolean isGlobalSpdySslSwitchOpen() {
        return spdySslSwitchOpen;
    }
}
