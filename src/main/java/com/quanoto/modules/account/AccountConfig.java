package com.quanoto.modules.account;

import account.ServiceRegistry;
import app.config.ConfigService;

import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.account.common.model.PhoneAccountSettingsModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccountConfig implements NotProguard {

    public String forgotPasswordUrl;
    public String registerUrl;
    public PhoneAccountSettingsModel phoneAccountSettings;
    public int rebindingPhoneSwitch;
    public int privacyAgreementPlan;
    public int forcePrivacyAgreement;
    public int newLoginSwitch;

    static {
        ReportUtil.addClassCallTime(1200293878);
        ReportUtil.addClassCallTime(-2024340230);
    }

    /**
     * Only the exact value 1 turns this on. 0, 2 or any other value reads as off. The method
     * shares its name with the int field.
     */
    public boolean rebindingPhoneSwitch() {
        return rebindingPhoneSwitch == 1;
    }

    /** The served account config (a default one when none is served). */
    private static AccountConfig served() {
        return ServiceRegistry.getService(ConfigService.class).getConfig(AccountConfig.class);
    }

    /** The phone check after a sign-in may be skipped: the phone settings' skipCheckSwitch is 1. */
    public static boolean canSkip() {
        PhoneAccountSettingsModel settings = served().phoneAccountSettings;
        return settings != null && settings.getSkipCheckSwitch() == 1;
    }

    /** The words of the phone check after a sign-in, as the phone settings give them. */
    public static String getCheckPhoneDesc() {
        PhoneAccountSettingsModel settings = served().phoneAccountSettings;
        return settings == null ? null : settings.getCheckPhoneDesc();
    }
}
