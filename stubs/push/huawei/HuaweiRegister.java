// Stand-in for the Agoo push SDK's vendor-channel register (imported as push.*): the vendor
// channel is not in this build, so registering does nothing.
package push.huawei;

import android.app.Application;

public final class HuaweiRegister {

    private HuaweiRegister() {
    }

    public static void register(Application application) {
    }
}
