/*
 * Holds string resource ids as int constants; the private constructor prevents instances. These
 * are static final ints with constant values, so Java copies each value into the code that reads
 * it, and changing one here does nothing for that code until it is compiled again.
 */
package com.quanoto.pay;

public final class R$string {
    private R$string () {}

    /**
     * Each value must equal the id of the matching entry in the built resource table; a wrong
     * value resolves to a different string or fails the lookup.
     */
    public static final int ali_ucc_login_title = 2131820668;
    public static final int alipay_account = 2131820671;
    public static final int alipay_account_contains_blank = 2131820672;
    public static final int alipay_name = 2131820673;
    public static final int alipay_name_contains_blank = 2131820674;
    public static final int hms_apk_not_installed_hints = 2131821200;
    public static final int hms_bindfaildlg_message = 2131821201;
    public static final int hms_bindfaildlg_title = 2131821202;
    public static final int hms_confirm = 2131821203;
    public static final int hms_is_spoof = 2131821204;
    public static final int hms_push_channel = 2131821205;
    public static final int hms_push_google = 2131821206;
    public static final int hms_push_vmall = 2131821207;
    public static final int hms_spoof_hints = 2131821208;
    public static final int member_sdk_authorize_title = 2131821465;
    public static final int member_sdk_cancel = 2131821466;
    public static final int member_sdk_continue_bind = 2131821467;
    public static final int member_sdk_continue_upgrade = 2131821468;
    public static final int member_sdk_iknow = 2131821469;
    /**
     * The message and name entries come in pairs with consecutive ids, message first, so both
     * members of a pair must be updated together.
     */
    public static final int member_sdk_message_10003_message = 2131821470;
    public static final int member_sdk_message_10003_name = 2131821471;
    public static final int member_sdk_message_10004_message = 2131821472;
    public static final int member_sdk_message_10004_name = 2131821473;
    public static final int member_sdk_message_10005_message = 2131821474;
    public static final int member_sdk_message_10005_name = 2131821475;
    public static final int member_sdk_message_10010_message = 2131821476;
    public static final int member_sdk_message_10010_name = 2131821477;
    public static final int member_sdk_message_10015_message = 2131821478;
    public static final int member_sdk_message_10015_name = 2131821479;
    public static final int member_sdk_message_10101_message = 2131821480;
    public static final int member_sdk_message_10101_name = 2131821481;
    public static final int member_sdk_message_1011_message = 2131821482;
    public static final int member_sdk_message_1011_name = 2131821483;
    public static final int member_sdk_network_not_available_message = 2131821484;
    public static final int member_sdk_system_exception = 2131821485;
}
