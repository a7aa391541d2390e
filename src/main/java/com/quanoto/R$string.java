/*
 * Maps string resource names to integer IDs that code hands to the platform, such as getString or
 * setText, which returns the text for the device's current locale. Only the ID lives in Java; the
 * text itself is in the packaged resources.
 */
package com.quanoto;

/**
 * Every field is a static final int set from a literal, which makes it a compile-time constant:
 * javac copies the number into each class that reads it, so those classes keep the old number
 * until they are recompiled after a change.
 */
public final class R$string {
  /**
   * An ID is laid out as 0xPPTTEEEE. For 0x7f11007b the package byte is 0x7f, the type byte 0x11
   * is shared by every field in this class, and the entry index is 0x007b.
   */
  public static final int ali_pay = 0x7f11007b;

  /**
   * From here to 0x7f110151 the entry index rises by exactly one per field, a run of 215 IDs:
   * 0x151 minus 0x7b is 0xd6, which is 214, plus one for the first entry.
   */
  public static final int ali_ucc_login_title = 0x7f11007c;

  public static final int alimember_account_cancel = 0x7f11007d;

  public static final int alimember_alert_agree = 0x7f11007e;

  public static final int alipay_account = 0x7f11007f;

  public static final int alipay_account_contains_blank = 0x7f110080;

  public static final int alipay_name = 0x7f110081;

  public static final int alipay_name_contains_blank = 0x7f110082;

  public static final int aliuser_SNS_bind_alipay = 0x7f110083;

  public static final int aliuser_SNS_cancel = 0x7f110084;

  public static final int aliuser_SNS_change_alipay = 0x7f110085;

  public static final int aliuser_SNS_facebook_login_fail = 0x7f110086;

  public static final int aliuser_SNS_google_login_fail = 0x7f110087;

  /**
   * Lookups go by number alone, so a field whose value is not in the packaged resource table
   * compiles cleanly and only fails at run time, where getString throws
   * Resources.NotFoundException.
   */
  public static final int aliuser_SNS_linkedin_login_fail = 0x7f110088;

  public static final int aliuser_SNS_platform_auth_cancel = 0x7f110089;

  public static final int aliuser_SNS_platform_auth_fail = 0x7f11008a;

  public static final int aliuser_SNS_platform_not_supported = 0x7f11008b;

  public static final int aliuser_SNS_twitter_login_fail = 0x7f11008c;

  public static final int aliuser_account_login = 0x7f11008d;

  public static final int aliuser_account_remove_cancel = 0x7f11008e;

  public static final int aliuser_account_remove_delete = 0x7f11008f;

  public static final int aliuser_account_remove_info = 0x7f110090;

  public static final int aliuser_account_remove_title = 0x7f110091;

  public static final int aliuser_agree = 0x7f110092;

  /**
   * Names that differ only by a suffix, such as this field and the one after it, are still
   * separate resources with their own IDs; nothing in the number ties one to the other.
   */
  public static final int aliuser_agree_and_onekey_login = 0x7f110093;

  public static final int aliuser_agree_and_onekey_login_new = 0x7f110094;

  public static final int aliuser_agree_and_onekey_reg = 0x7f110095;

  public static final int aliuser_agree_and_reg = 0x7f110096;

  public static final int aliuser_alert_findpwd = 0x7f110097;

  public static final int aliuser_alipay_findpwd = 0x7f110098;

  public static final int aliuser_alipay_protocal = 0x7f110099;

  /**
   * A text entry and its _url partner sit on consecutive IDs, here 0x7f110099 and 0x7f11009a, but
   * code must fetch each through its own field rather than adding one to the other.
   */
  public static final int aliuser_alipay_protocal_url = 0x7f11009a;

  public static final int aliuser_allow = 0x7f11009b;

  public static final int aliuser_assist_clear = 0x7f11009c;

  public static final int aliuser_assist_password_hide = 0x7f11009d;

  public static final int aliuser_assist_password_show = 0x7f11009e;

  public static final int aliuser_bind_and_login_title = 0x7f11009f;

  public static final int aliuser_bind_other_phone = 0x7f1100a0;

  public static final int aliuser_cancel = 0x7f1100a1;

  public static final int aliuser_choose_region = 0x7f1100a2;

  public static final int aliuser_cm_one_pass_login_protocol = 0x7f1100a3;

  public static final int aliuser_cm_one_pass_login_protocol_no_record = 0x7f1100a4;

  public static final int aliuser_common_ok = 0x7f1100a5;

  public static final int aliuser_common_region = 0x7f1100a6;

  public static final int aliuser_confirm = 0x7f1100a7;

  public static final int aliuser_confirm_cancel = 0x7f1100a8;

  /**
   * Because the values are compile-time constants, they can serve as case labels in a switch over
   * a resource ID, and such a switch fails to compile if two of its labels ever share a value.
   */
  public static final int aliuser_confirm_to_delete = 0x7f1100a9;

  public static final int aliuser_ct_one_pass_login_protocol = 0x7f1100aa;

  public static final int aliuser_ct_one_pass_login_protocol_no_record = 0x7f1100ab;

  public static final int aliuser_damai_policy_protocol_url = 0x7f1100ac;

  public static final int aliuser_damai_protocol_url = 0x7f1100ad;

  public static final int aliuser_disallow = 0x7f1100ae;

  public static final int aliuser_email_format_error = 0x7f1100af;

  public static final int aliuser_email_login = 0x7f1100b0;

  /**
   * An ID holds only across builds with the same resource set; adding or removing strings can
   * renumber entries, and with inlined constants every reader must then be rebuilt along with this
   * class.
   */
  public static final int aliuser_error_scan_site = 0x7f1100b1;

  public static final int aliuser_exit = 0x7f1100b2;

  public static final int aliuser_exit_smscode_hint = 0x7f1100b3;

  public static final int aliuser_find_account = 0x7f1100b4;

  public static final int aliuser_find_password_back = 0x7f1100b5;

  public static final int aliuser_find_pwd_phone_hint = 0x7f1100b6;

  public static final int aliuser_fingerprint_check = 0x7f1100b7;

  /**
   * One ID covers every translation of a string; the platform picks the variant when the text is
   * fetched, so code never needs a separate ID per language.
   */
  public static final int aliuser_fingerprint_enable = 0x7f1100b8;

  public static final int aliuser_fingerprint_enable_tips = 0x7f1100b9;

  public static final int aliuser_fingerprint_logging_in = 0x7f1100ba;

  public static final int aliuser_fingerprint_login_tips = 0x7f1100bb;

  public static final int aliuser_fingerprint_not_match = 0x7f1100bc;

  public static final int aliuser_fingerprint_not_now = 0x7f1100bd;

  public static final int aliuser_fingerprint_title = 0x7f1100be;

  public static final int aliuser_fingerprint_try_later = 0x7f1100bf;

  public static final int aliuser_fingerprint_try_other = 0x7f1100c0;

  public static final int aliuser_gesture_draw_again = 0x7f1100c1;

  public static final int aliuser_gesture_draw_error_different = 0x7f1100c2;

  public static final int aliuser_gesture_draw_error_five = 0x7f1100c3;

  public static final int aliuser_gesture_first_draw = 0x7f1100c4;

  public static final int aliuser_gesture_set_success = 0x7f1100c5;

  public static final int aliuser_google_service_not_available = 0x7f1100c6;

  public static final int aliuser_help = 0x7f1100c7;

  public static final int aliuser_hot_region_list = 0x7f1100c8;

  public static final int aliuser_i_know = 0x7f1100c9;

  public static final int aliuser_input_mobile = 0x7f1100ca;

  /**
   * Adding a field here by hand does not create a string; the number has to match an entry that
   * the resource build actually produced.
   */
  public static final int aliuser_quanoto_protocal = 0x7f1100cb;

  public static final int aliuser_law_protocal = 0x7f1100cc;

  public static final int aliuser_law_protocal_url = 0x7f1100cd;

  public static final int aliuser_login = 0x7f1100ce;

  public static final int aliuser_login2reg_quanoto_protocol = 0x7f1100cf;

  public static final int aliuser_login2reg_protocol = 0x7f1100d0;

  public static final int aliuser_login_change = 0x7f1100d1;

  public static final int aliuser_login_email_hint = 0x7f1100d2;

  public static final int aliuser_login_email_pass_hint = 0x7f1100d3;

  public static final int aliuser_login_exception = 0x7f1100d4;

  public static final int aliuser_login_mobile_verify_hint = 0x7f1100d5;

  public static final int aliuser_login_more_func = 0x7f1100d6;

  public static final int aliuser_login_more_login = 0x7f1100d7;

  public static final int aliuser_login_no_register = 0x7f1100d8;

  public static final int aliuser_login_phone_auto = 0x7f1100d9;

  public static final int aliuser_login_phone_auto_with_register = 0x7f1100da;

  public static final int aliuser_login_private_protocol = 0x7f1100db;

  public static final int aliuser_login_private_protocol_onekey = 0x7f1100dc;

  public static final int aliuser_login_private_service_protocol = 0x7f1100dd;

  public static final int aliuser_login_pwd_login = 0x7f1100de;

  public static final int aliuser_login_quick_ali = 0x7f1100df;

  public static final int aliuser_login_quick_qq = 0x7f1100e0;

  public static final int aliuser_login_quick_sina = 0x7f1100e1;

  public static final int aliuser_login_quick_taobao = 0x7f1100e2;

  public static final int aliuser_login_quick_wechat = 0x7f1100e3;

  public static final int aliuser_login_sms_code_hint = 0x7f1100e4;

  public static final int aliuser_login_sms_login = 0x7f1100e5;

  /**
   * The trailing digit is part of the resource name only; it is not an index, and this field and
   * the one above it at 0x7f1100e5 are unrelated as far as lookups go.
   */
  public static final int aliuser_login_sms_login2 = 0x7f1100e6;

  public static final int aliuser_login_welcome = 0x7f1100e7;

  public static final int aliuser_login_with_password = 0x7f1100e8;

  public static final int aliuser_login_with_register = 0x7f1100e9;

  public static final int aliuser_login_with_sms = 0x7f1100ea;

  public static final int aliuser_message_verification_code = 0x7f1100eb;

  public static final int aliuser_mobile = 0x7f1100ec;

  public static final int aliuser_mobile_hint = 0x7f1100ed;

  public static final int aliuser_mobile_register = 0x7f1100ee;

  public static final int aliuser_mobile_register_tips = 0x7f1100ef;

  public static final int aliuser_more = 0x7f1100f0;

  public static final int aliuser_network_error = 0x7f1100f1;

  public static final int aliuser_onekey_login_fail = 0x7f1100f2;

  public static final int aliuser_onekey_login_fail_tip = 0x7f1100f3;

  public static final int aliuser_onekey_login_protocol = 0x7f1100f4;

  public static final int aliuser_onekey_login_protocol_new = 0x7f1100f5;

  public static final int aliuser_onekey_login_title = 0x7f1100f6;

  public static final int aliuser_onekey_reg_fail_tip = 0x7f1100f7;

  public static final int aliuser_onekey_reg_retain_title = 0x7f1100f8;

  public static final int aliuser_other_account_login = 0x7f1100f9;

  public static final int aliuser_other_login_type = 0x7f1100fa;

  public static final int aliuser_passport_qrcode_auth_desc = 0x7f1100fb;

  public static final int aliuser_password_format_error = 0x7f1100fc;

  public static final int aliuser_password_hint_simple = 0x7f1100fd;

  public static final int aliuser_phone_account_has_question = 0x7f1100fe;

  public static final int aliuser_phone_login_fail_tip = 0x7f1100ff;

  public static final int aliuser_phone_num_login = 0x7f110100;

  public static final int aliuser_phone_number = 0x7f110101;

  /**
   * All the values in this class are plain ints, so a string ID can be passed where a layout or
   * drawable ID is expected without a compile error; only the type byte 0x11 tells them apart at
   * run time.
   */
  public static final int aliuser_phone_number_invalidate = 0x7f110102;

  public static final int aliuser_policy_protocal = 0x7f110103;

  public static final int aliuser_policy_protocal_url = 0x7f110104;

  public static final int aliuser_protocal_text = 0x7f110105;

  public static final int aliuser_protocol_agree = 0x7f110106;

  public static final int aliuser_protocol_cancel = 0x7f110107;

  public static final int aliuser_protocol_disagree = 0x7f110108;

  public static final int aliuser_protocol_qinqing = 0x7f110109;

  public static final int aliuser_protocol_title = 0x7f11010a;

  public static final int aliuser_protocol_welcome = 0x7f11010b;

  public static final int aliuser_qrcode_login_fail = 0x7f11010c;

  public static final int aliuser_reg = 0x7f11010d;

  public static final int aliuser_reg_confirm = 0x7f11010e;

  public static final int aliuser_reg_continue = 0x7f11010f;

  public static final int aliuser_reg_now = 0x7f110110;

  public static final int aliuser_reg_retain_title = 0x7f110111;

  public static final int aliuser_reg_tip = 0x7f110112;

  public static final int aliuser_region = 0x7f110113;

  public static final int aliuser_register_enterprise = 0x7f110114;

  public static final int aliuser_register_password_hint = 0x7f110115;

  public static final int aliuser_register_person = 0x7f110116;

  public static final int aliuser_scan_alibaba_hint_info = 0x7f110117;

  public static final int aliuser_scan_confirm = 0x7f110118;

  public static final int aliuser_scan_hint_string = 0x7f110119;

  public static final int aliuser_scan_login_fail = 0x7f11011a;

  public static final int aliuser_scan_login_text = 0x7f11011b;

  public static final int aliuser_scan_login_title = 0x7f11011c;

  public static final int aliuser_send_sms_first = 0x7f11011d;

  public static final int aliuser_sever_error = 0x7f11011e;

  public static final int aliuser_sign_in_account_hint = 0x7f11011f;

  public static final int aliuser_sign_in_forget_password = 0x7f110120;

  public static final int aliuser_sign_in_input_password = 0x7f110121;

  public static final int aliuser_sign_in_please_enter_password = 0x7f110122;

  /**
   * Within the type, the entry index is what distinguishes resources: this field's 0x0123 and the
   * next field's 0x0124 are the only parts that differ between them.
   */
  public static final int aliuser_sign_in_title = 0x7f110123;

  public static final int aliuser_signup_error_verification_code_invalidate = 0x7f110124;

  public static final int aliuser_signup_page_title = 0x7f110125;

  public static final int aliuser_signup_verification_getCode = 0x7f110126;

  public static final int aliuser_signup_verification_reGetCode = 0x7f110127;

  public static final int aliuser_signup_verification_reGetCode2 = 0x7f110128;

  public static final int aliuser_skip = 0x7f110129;

  public static final int aliuser_sms_code_hint = 0x7f11012a;

  public static final int aliuser_sms_code_secondary_title = 0x7f11012b;

  public static final int aliuser_sms_code_success = 0x7f11012c;

  public static final int aliuser_sms_code_success_hint = 0x7f11012d;

  public static final int aliuser_sms_code_success_hint2 = 0x7f11012e;

  public static final int aliuser_sms_code_title = 0x7f11012f;

  public static final int aliuser_sns_add_email = 0x7f110130;

  public static final int aliuser_sns_add_email_hint = 0x7f110131;

  public static final int aliuser_sns_add_email_title = 0x7f110132;

  public static final int aliuser_sns_already = 0x7f110133;

  public static final int aliuser_sns_email_already_reg = 0x7f110134;

  public static final int aliuser_sns_email_invalid = 0x7f110135;

  public static final int aliuser_sns_input_email = 0x7f110136;

  public static final int aliuser_sns_login_with_tb = 0x7f110137;

  /**
   * No two fields share a value: each of the three runs strictly increases and the runs do not
   * overlap, so each name picks out exactly one string.
   */
  public static final int aliuser_sns_reg_hint = 0x7f110138;

  public static final int aliuser_sns_welcome_title = 0x7f110139;

  public static final int aliuser_ssl_error_info = 0x7f11013a;

  public static final int aliuser_ssl_error_title = 0x7f11013b;

  public static final int aliuser_switch_mobile_reg = 0x7f11013c;

  public static final int aliuser_system_error = 0x7f11013d;

  public static final int aliuser_tag1 = 0x7f11013e;

  public static final int aliuser_tb_account_remove_cancel = 0x7f11013f;

  public static final int aliuser_tb_account_remove_delete = 0x7f110140;

  public static final int aliuser_tb_login_exception = 0x7f110141;

  public static final int aliuser_tb_protocal = 0x7f110142;

  public static final int aliuser_tb_protocal_url = 0x7f110143;

  public static final int aliuser_text_back = 0x7f110144;

  public static final int aliuser_title_back = 0x7f110145;

  /**
   * An ID is meaningful only for the app it was built with; the 0x7f package byte marks the app's
   * own resources, as opposed to the platform's.
   */
  public static final int aliuser_verification = 0x7f110146;

  public static final int aliuser_verification_code = 0x7f110147;

  public static final int aliuser_verify_tips = 0x7f110148;

  public static final int aliuser_verify_tips2 = 0x7f110149;

  public static final int aliuser_voice_code_hint = 0x7f11014a;

  public static final int aliuser_voice_code_success_hint = 0x7f11014b;

  public static final int aliuser_voice_text = 0x7f11014c;

  public static final int aliuser_wait_a_moment = 0x7f11014d;

  public static final int aliuser_wechat_uninstalled = 0x7f11014e;

  /**
   * A field that no code reads still holds its number; removing the field alone does not shift its
   * neighbours, since every value is a literal.
   */
  public static final int aliuser_yuyingshang = 0x7f11014f;

  public static final int aliusersdk_help = 0x7f110150;

  /**
   * The first run ends at this entry, 0x7f110151; the next field jumps to 0x7f110290, so IDs here
   * are not contiguous and one cannot be derived from another by arithmetic.
   */
  public static final int aliusersdk_network_error = 0x7f110151;

  /**
   * Second run of nine IDs, 0x7f110290 through 0x7f110298, again one apart per field.
   */
  public static final int hms_apk_not_installed_hints = 0x7f110290;

  public static final int hms_bindfaildlg_message = 0x7f110291;

  public static final int hms_bindfaildlg_title = 0x7f110292;

  public static final int hms_confirm = 0x7f110293;

  public static final int hms_is_spoof = 0x7f110294;

  public static final int hms_push_channel = 0x7f110295;

  public static final int hms_push_google = 0x7f110296;

  public static final int hms_push_vmall = 0x7f110297;

  public static final int hms_spoof_hints = 0x7f110298;

  /**
   * Third run of 21 IDs, 0x7f110399 through 0x7f1103ad: 0x3ad minus 0x399 is 0x14, which is 20,
   * plus one for this first entry.
   */
  public static final int member_sdk_authorize_title = 0x7f110399;

  public static final int member_sdk_cancel = 0x7f11039a;

  public static final int member_sdk_continue_bind = 0x7f11039b;

  public static final int member_sdk_continue_upgrade = 0x7f11039c;

  public static final int member_sdk_iknow = 0x7f11039d;

  /**
   * Each numbered code has a _message field and a _name field on two consecutive IDs, message
   * first, as 0x7f11039e and 0x7f11039f show for the 10003 pair.
   */
  public static final int member_sdk_message_10003_message = 0x7f11039e;

  public static final int member_sdk_message_10003_name = 0x7f11039f;

  public static final int member_sdk_message_10004_message = 0x7f1103a0;

  public static final int member_sdk_message_10004_name = 0x7f1103a1;

  public static final int member_sdk_message_10005_message = 0x7f1103a2;

  public static final int member_sdk_message_10005_name = 0x7f1103a3;

  public static final int member_sdk_message_10010_message = 0x7f1103a4;

  public static final int member_sdk_message_10010_name = 0x7f1103a5;

  public static final int member_sdk_message_10015_message = 0x7f1103a6;

  public static final int member_sdk_message_10015_name = 0x7f1103a7;

  public static final int member_sdk_message_10101_message = 0x7f1103a8;

  public static final int member_sdk_message_10101_name = 0x7f1103a9;

  /**
   * The 1011 pair follows the 10101 pair, taking 0x7f1103aa and 0x7f1103ab; the digits are part of
   * the names only and play no part in the lookup.
   */
  public static final int member_sdk_message_1011_message = 0x7f1103aa;

  public static final int member_sdk_message_1011_name = 0x7f1103ab;

  public static final int member_sdk_network_not_available_message = 0x7f1103ac;

  /**
   * Last ID in the class, 0x7f1103ad; any field added after it must carry the number the resource
   * build assigned, not simply the next one up.
   */
  public static final int member_sdk_system_exception = 0x7f1103ad;

  /**
   * The private constructor means the class is never instantiated; its fields are read statically
   * through the class name.
   */
  private R$string() {}
}
