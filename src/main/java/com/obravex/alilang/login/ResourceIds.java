/*
 * Gathers the AliLang login pages' layout, view, string, drawable and theme-attribute ids into
 * nested holder classes, each field copying the R field of the same name. Pages refer to
 * ResourceIds.id.btn_login and the like instead of R directly; renaming a resource needs the
 * matching line here changed too, or the class no longer compiles.
 */
package com.obravex.alilang.login;

/** The AliLang pages' resource ids, under the names the pages use (from the app's R). */
public final class ResourceIds {
    /**
     * Private so the holder is never instantiated; only its static fields are used.
     */
    private ResourceIds() {
    }

    /**
     * Lower-case nested class names copy R's own, so call sites read like R.layout.x.
     */
    public static final class layout {
        public static final int activity_alilang_login = R.layout.activity_alilang_login;
        public static final int activity_alilang_second_auth = R.layout.activity_alilang_second_auth;
        public static final int activity_alilang_public_account = R.layout.activity_alilang_public_account;
        public static final int view_public_account_item = R.layout.view_public_account_item;
    }

    public static final class id {
        /**
         * Views of the login page: root, logo, loading and input areas, the password visibility
         * toggle, and its buttons.
         */
        public static final int ll_root = R.id.ll_root;
        public static final int rl_logo_area = R.id.rl_logo_area;
        public static final int iv_login_icon = R.id.iv_login_icon;
        public static final int ll_login_loading = R.id.ll_login_loading;
        public static final int ll_login_area = R.id.ll_login_area;
        public static final int et_login_username = R.id.et_login_username;
        public static final int et_login_password = R.id.et_login_password;
        public static final int iv_login_pd_show = R.id.iv_login_pd_show;
        public static final int btn_login = R.id.btn_login;
        public static final int btn_forgetPassword = R.id.btn_forgetPassword;
        public static final int btn_domainAlert = R.id.btn_domainAlert;
        public static final int rl_OneStepLogin = R.id.rl_OneStepLogin;
        public static final int fl_footer = R.id.fl_footer;
        public static final int fl_titlebar = R.id.fl_titlebar;
        /**
         * From here on, ids named for the SMS code step, then for the public-account list and its
         * refresh and progress views.
         */
        public static final int rl_sms_layout = R.id.rl_sms_layout;
        public static final int et_sms_code = R.id.et_sms_code;
        public static final int tv_sms_tip = R.id.tv_sms_tip;
        public static final int btn_sms_code = R.id.btn_sms_code;
        public static final int et_identity = R.id.et_identity;
        public static final int btn_next = R.id.btn_next;
        public static final int tv_private_account = R.id.tv_private_account;
        public static final int lv_public_account = R.id.lv_public_account;
        public static final int btn_refresh = R.id.btn_refresh;
        public static final int pb_progress = R.id.pb_progress;
    }

    public static final class string {
        /**
         * Text ids for the not-installed prompt, the permission and one-step failure messages, and
         * the second-auth and account pages.
         */
        public static final int alilang_login_alilang_not_installed = R.string.alilang_login_alilang_not_installed;
        public static final int alilang_login_install_alilang_later = R.string.alilang_login_install_alilang_later;
        public static final int alilang_login_install_alilang_now = R.string.alilang_login_install_alilang_now;
        public static final int alilang_login_permission_check_fail = R.string.alilang_login_permission_check_fail;
        public static final int alilang_error_title_one_step_failed = R.string.alilang_error_title_one_step_failed;
        public static final int alilang_auth_title = R.string.alilang_auth_title;
        public static final int alilang_auth_send = R.string.alilang_auth_send;
        public static final int alilang_auth_send_disabled = R.string.alilang_auth_send_disabled;
        public static final int alilang_auth_verification_code_tip = R.string.alilang_auth_verification_code_tip;
        public static final int alilang_account_title = R.string.alilang_account_title;
        public static final int alilang_account_unavailable = R.string.alilang_account_unavailable;
    }

    public static final class drawable {
        /**
         * Top and bottom arrow drawables for the domain alert.
         */
        public static final int ic_alilang_domain_alert_top_arrow = R.drawable.ic_alilang_domain_alert_top_arrow;
        public static final int ic_alilang_domain_alert_bottom_arrow = R.drawable.ic_alilang_domain_alert_bottom_arrow;
    }

    /** The theme attributes of the status bar's colour. */
    public static final class StatusBarAttrs {
        /**
         * Attribute ids, not colours: a caller must resolve them against the current theme to get
         * the colour.
         */
        public static final int al_status_bar = R.attr.al_status_bar;
        public static final int al_login_status_bar = R.attr.al_login_status_bar;
    }
}
