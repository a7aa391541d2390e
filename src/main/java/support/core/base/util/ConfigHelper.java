package support.core.base.util;

import account.ServiceRegistry;
import app.config.ConfigService;

/**
 * Values of the app's remote config (the config service) with the caller's default.
 */
public final class ConfigHelper {

    private ConfigHelper() {
    }

    /** The integer the config gives under key; defaultValue when it gives none. */
    public static int getInt(String key, int defaultValue) {
        ConfigService service = ServiceRegistry.getService(ConfigService.class);
        Integer value = service != null ? service.getConfig(key, Integer.class, null) : null;
        return value != null ? value : defaultValue;
    }
}
