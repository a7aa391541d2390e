// Stand-in for the Agoo push SDK's vendor-channel register (imported as push.*): the vendor
// channel is not in this build, so registering does nothing.
package push.xiaomi;

import android.app.Application;

public final class XiaomiRegister {

    private XiaomiRegister() {
    }

    public static void register(Application application, String appId, String appKey) {
    }
}
