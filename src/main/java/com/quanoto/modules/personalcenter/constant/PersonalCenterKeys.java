package com.quanoto.modules.personalcenter.constant;

/**
 * Preference keys the personal center reads. EVALUATE_GIFT_DESC is the key that
 * InitializationAppInfo stores the "evaluate gift" text under.
 */
public final class PersonalCenterKeys {
    public static final String EVALUATE_GIFT_DESC = "evaluate_gift_desc";

    private PersonalCenterKeys() {
    }
}
