// Stand-in for the Agoo push SDK's vendor-channel register (imported as push.*): the vendor
// channel is not in this build, so registering does nothing.
package push.vivo;

import android.content.Context;

public final class VivoRegister {

    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
