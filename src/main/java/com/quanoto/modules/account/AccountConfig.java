package com.quanoto.modules.account;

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
}
