package com.quanoto.modules.account.newlogin;

import android.content.Context;

import com.quanoto.R;

import app.util.ToastUtils;

/**
 * Helpers of the new sign-in's phone form.
 */
public final class AccountLoginHelper {

    private AccountLoginHelper() {
    }

    /** The phone may be new to the app: a code sign-in registers it, said once as the form offers it. */
    public static void showGuide(Context context) {
        if (context != null) {
            ToastUtils.show(context, context.getString(R.string.account_login_register_guide));
        }
    }
}
