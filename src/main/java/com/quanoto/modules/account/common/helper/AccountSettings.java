package com.quanoto.modules.account.common.helper;

import com.quanoto.modules.account.AccountConfig;
import com.quanoto.modules.account.common.model.PhoneAccountSettingsModel;

import account.ServiceRegistry;
import app.config.ConfigService;

/**
 * The account forms' limits served in {@link AccountConfig}.
 */
public class AccountSettings {

    /**
     * How many SMS codes a form sends before it points at the third-party sign-in instead: the phone
     * settings' maxSendSmsCode; none served (or 0) sets no limit.
     */
    public static int getMaxSmsCodeCount() {
        AccountConfig config = ServiceRegistry.getService(ConfigService.class).getConfig(AccountConfig.class);
        PhoneAccountSettingsModel settings = config == null ? null : config.phoneAccountSettings;
        if (settings == null || settings.getMaxSendSmsCode() <= 0) {
            return Integer.MAX_VALUE;
        }
        return settings.getMaxSendSmsCode();
    }
}
