/*
 * Holds int resource identifiers for strings, passed to Context.getString to fetch localized text.
 * The Google and Facebook sign-in helpers take their fallback and error messages from here.
 */
package com.taobao.android.sns4android.google;

/**
 * Final with a private constructor, so it serves only as a holder of constants.
 */
public final class R$string {

    public static final int alimember_account_cancel = 2131820669;
    public static final int alimember_alert_agree = 2131820670;
    public static final int aliuser_SNS_bind_alipay = 2131820675;
    public static final int aliuser_SNS_cancel = 2131820676;
    public static final int aliuser_SNS_change_alipay = 2131820677;
    /**
     * Fallback text for a Facebook error whose message is empty.
     */
    public static final int aliuser_SNS_facebook_login_fail = 2131820678;
    /**
     * Fallback text when a failed Google status carries no message.
     */
    public static final int aliuser_SNS_google_login_fail = 2131820679;
    public static final int aliuser_SNS_linkedin_login_fail = 2131820680;
    public static final int aliuser_SNS_platform_auth_cancel = 2131820681;
    public static final int aliuser_SNS_platform_auth_fail = 2131820682;
    public static final int aliuser_SNS_platform_not_supported = 2131820683;
    public static final int aliuser_SNS_twitter_login_fail = 2131820684;
    public static final int aliuser_account_login = 2131820685;
    public static final int aliuser_assist_clear = 2131820700;
    public static final int aliuser_cancel = 2131820705;
    public static final int aliuser_confirm = 2131820711;
    public static final int aliuser_error_scan_site = 2131820721;
    public static final int aliuser_gesture_draw_again = 2131820737;
    public static final int aliuser_gesture_draw_error_different = 2131820738;
    public static final int aliuser_gesture_draw_error_five = 2131820739;
    public static final int aliuser_gesture_first_draw = 2131820740;
    public static final int aliuser_gesture_set_success = 2131820741;
    /**
     * Shown with code 702 when Play services are unavailable or starting sign-in throws.
     */
    public static final int aliuser_google_service_not_available = 2131820742;
    public static final int aliuser_help = 2131820743;
    public static final int aliuser_i_know = 2131820745;
    public static final int aliuser_input_mobile = 2131820746;
    public static final int aliuser_login_exception = 2131820756;
    /**
     * Shown with code 706 by both sign-in helpers when there is no network connection.
     */
    public static final int aliuser_network_error = 2131820785;
    public static final int aliuser_qrcode_login_fail = 2131820812;
    public static final int aliuser_scan_alibaba_hint_info = 2131820823;
    public static final int aliuser_scan_confirm = 2131820824;
    public static final int aliuser_scan_hint_string = 2131820825;
    public static final int aliuser_ssl_error_info = 2131820858;
    public static final int aliuser_ssl_error_title = 2131820859;
    public static final int aliuser_tag1 = 2131820862;
    public static final int aliuser_tb_account_remove_cancel = 2131820863;
    public static final int aliuser_tb_account_remove_delete = 2131820864;
    public static final int aliuser_title_back = 2131820869;
    public static final int aliuser_wechat_uninstalled = 2131820878;
    public static final int aliusersdk_help = 2131820880;
    public static final int aliusersdk_network_error = 2131820881;
    private R$string() {
    }
}
