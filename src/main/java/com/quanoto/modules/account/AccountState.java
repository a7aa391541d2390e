package com.quanoto.modules.account;

import android.content.Context;

import com.quanoto.R;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;

import account.ServiceRegistry;
import app.config.ConfigService;

/**
 * The state of the account sign-in that the sign-in forms read: whether the new sign-in is switched on
 * (the served AccountConfig), and the dialog of a phone whose account needs a newer app.
 */
public final class AccountState {

    public static final AccountState INSTANCE = new AccountState();

    /** A WeChat authorisation started by the transparent auth page has not answered yet. */
    public static boolean weixinAuthInProgress;

    /** The dialog of a phone that may sign in only with a newer app was closed. */
    public interface ForceUpdateListener {
        void onDismiss();
    }

    private AccountState() {
    }

    /** The new sign-in is switched on: the served AccountConfig's newLoginSwitch is 1. */
    public static boolean isEnabled() {
        AccountConfig config = ServiceRegistry.getService(ConfigService.class).getConfig(AccountConfig.class);
        return config != null && config.newLoginSwitch == 1;
    }

    /** This app is too old for the account: one button; the listener hears when the dialog closes. */
    public void showForceUpdateDialog(Context context, final ForceUpdateListener listener) {
        CommonDialog dialog = DialogUtils.createDialog(context, context.getString(R.string.account_force_update),
                "我知道了", (DialogCallbacks.DialogClickListener) null);
        dialog.setOnDismissListener(d -> listener.onDismiss());
        dialog.show();
    }
}
