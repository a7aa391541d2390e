/*
 * Looks up appShareSinaOfficialName with appShareConfig through ConfigService, falling back to a
 * fixed default name when the value is null or empty.
 */
package app.share.image;

import android.text.TextUtils;

import account.ServiceRegistry;
import app.config.ConfigService;

public class SinaShareConfig {
    public static String getSinaOfficialName() {
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        String serviceConfigValue = configService.observeConfigGroup("appShareSinaOfficialName", "appShareConfig", String.class, null);
        if (TextUtils.isEmpty(serviceConfigValue)) {
            serviceConfigValue = "示例商城";
        }
        return serviceConfigValue;
    }
}
