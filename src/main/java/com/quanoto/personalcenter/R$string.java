/*
 * Holds integer resource identifiers for string resources, each a static constant passed to
 * resource lookups by other code.
 */
package com.quanoto.personalcenter;

public final class R$string {
    public static final int hms_apk_not_installed_hints = 2131821200;
    public static final int hms_bindfaildlg_message = 2131821201;
    public static final int hms_bindfaildlg_title = 2131821202;
    public static final int hms_confirm = 2131821203;
    public static final int hms_is_spoof = 2131821204;
    public static final int hms_push_channel = 2131821205;
    public static final int hms_push_google = 2131821206;
    public static final int hms_push_vmall = 2131821207;
    public static final int hms_spoof_hints = 2131821208;

    /**
     * Private so the class serves only as a constant holder and is never instantiated.
     */
    private R$string() {}
}
