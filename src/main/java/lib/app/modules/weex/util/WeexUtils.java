package lib.app.modules.weex.util;

import account.ServiceRegistry;
import app.util.AppContextHolder;
import shared.common.base.service.weex.WeexService;

/** The app's Weex engine, as pages outside Weex ask about it. */
public final class WeexUtils {

    private WeexUtils() {
    }

    /** Whether a Weex page can render: the engine's setup done, or done now as a Weex page does it. */
    public static boolean isWeexAvailable() {
        WeexService weex = ServiceRegistry.getService(WeexService.class);
        if (!weex.isInited()) {
            weex.init(AppContextHolder.context, "user");
        }
        return weex.isInited();
    }
}
