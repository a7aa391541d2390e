/*
 * String resource ids for the alipay and hms texts, one int constant per name. Two of them are
 * assigned in the static initializer instead of in their declarations. That makes them ordinary
 * static finals, not compile-time constants, so callers read them at run time and do not inline
 * them.
 */
package com.quanoto.order;

public final class R$string
{
    public static final int alipay_account = 2131820671;
    public static final int alipay_account_contains_blank;
    public static final int alipay_name = 2131820673;
    public static final int alipay_name_contains_blank;
    public static final int hms_apk_not_installed_hints = 2131821200;
    public static final int hms_bindfaildlg_message = 2131821201;
    public static final int hms_bindfaildlg_title = 2131821202;
    public static final int hms_confirm = 2131821203;
    public static final int hms_is_spoof = 2131821204;
    public static final int hms_push_channel = 2131821205;
    public static final int hms_push_google = 2131821206;
    public static final int hms_push_vmall = 2131821207;
    public static final int hms_spoof_hints = 2131821208;
    
    private R$string() {
    }
    
    static {
        alipay_account_contains_blank = 2131820672;
        alipay_name_contains_blank = 2131820674;
    }
}
