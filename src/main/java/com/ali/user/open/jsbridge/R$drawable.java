/*
 * Holds integer ids for three drawable resources, and the private constructor blocks any instance.
 */
package com.ali.user.open.jsbridge;

public final class R$drawable {
    public static final int retry_btn_selector = 2131232379;
    public static final int weibosdk_common_shadow_top = 2131233171;
    public static final int weibosdk_empty_failed = 2131233172;

    private R$drawable() {
    }
}
