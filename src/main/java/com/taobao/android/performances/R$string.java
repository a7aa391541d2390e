/*
 * Holds int constants that identify string resources, one per field, and a private constructor so
 * the class serves only as a namespace. Each value is a resource ID that Android resource lookups
 * resolve at runtime; the code uses it only as an identity, so it must agree with the packaged
 * resource table.
 */
package com.taobao.android.performances;

public final class R$string {
  /**
   * Every field is a public static final int, a compile-time constant that the Java compiler
   * inlines into callers, so changing a value here takes effect only after every user is
   * recompiled.
   */
  public static final int alimember_account_cancel=0x7f11007d;

  public static final int alimember_alert_agree=0x7f11007e;

  public static final int aliuser_account_login=0x7f11008d;

  public static final int aliuser_assist_clear=0x7f11009c;

  public static final int aliuser_cancel=0x7f1100a1;

  public static final int aliuser_confirm=0x7f1100a7;

  public static final int aliuser_error_scan_site=0x7f1100b1;

  public static final int aliuser_gesture_draw_again=0x7f1100c1;

  public static final int aliuser_gesture_draw_error_different=0x7f1100c2;

  public static final int aliuser_gesture_draw_error_five=0x7f1100c3;

  public static final int aliuser_gesture_first_draw=0x7f1100c4;

  public static final int aliuser_gesture_set_success=0x7f1100c5;

  public static final int aliuser_help=0x7f1100c7;

  public static final int aliuser_i_know=0x7f1100c9;

  public static final int aliuser_input_mobile=0x7f1100ca;

  public static final int aliuser_login_exception=0x7f1100d4;

  public static final int aliuser_network_error=0x7f1100f1;

  public static final int aliuser_qrcode_login_fail=0x7f11010c;

  public static final int aliuser_scan_alibaba_hint_info=0x7f110117;

  public static final int aliuser_scan_confirm=0x7f110118;

  public static final int aliuser_scan_hint_string=0x7f110119;

  public static final int aliuser_ssl_error_info=0x7f11013a;

  public static final int aliuser_ssl_error_title=0x7f11013b;

  public static final int aliuser_tag1=0x7f11013e;

  public static final int aliuser_tb_account_remove_cancel=0x7f11013f;

  public static final int aliuser_tb_account_remove_delete=0x7f110140;

  public static final int aliuser_title_back=0x7f110145;

  public static final int aliusersdk_help=0x7f110150;

  public static final int aliusersdk_network_error=0x7f110151;

  public static final int hms_bindfaildlg_message=0x7f110291;

  public static final int hms_bindfaildlg_title=0x7f110292;

  public static final int hms_confirm=0x7f110293;

  public static final int hms_push_channel=0x7f110295;

  public static final int member_sdk_authorize_title=0x7f110399;

  public static final int member_sdk_network_not_available_message=0x7f1103ac;

  public static final int member_sdk_system_exception=0x7f1103ad;

  /**
   * The private constructor blocks instantiation, so the fields are reached only through the class
   * name.
   */
  private R$string() {}
}
