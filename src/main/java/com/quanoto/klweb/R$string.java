/*
 * String resource id constants for login and member dialogs. Each numbered message code has a pair
 * of constants: a _message id and a _name id.
 */
package com.quanoto.klweb;

public final class R$string {
    public static final int ali_ucc_login_title = 2131820668;
    public static final int member_sdk_authorize_title = 2131821465;
    public static final int member_sdk_cancel = 2131821466;
    public static final int member_sdk_continue_bind = 2131821467;
    public static final int member_sdk_continue_upgrade = 2131821468;
    public static final int member_sdk_iknow = 2131821469;
    /**
     * Each code's _message id is one less than its _name id, and the pairs run in consecutive
     * order.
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

    /**
     * The private constructor means the class only carries constants and is never instantiated.
     */
    private R$string() {
    }
}
