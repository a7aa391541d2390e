package com.quanoto.modules.account.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.account.login.LoginWebviewActivity;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.callback.ButtonPosition;

/**
 * The dialogs of the account bind pages. Two-button dialogs have the cancel on the LEFT and the
 * confirm on the RIGHT.
 */
public class AccountDialogs {

    /** A button of an account dialog was pressed; the dialog closes after the call. */
    public interface ButtonListener {
        boolean onClick(CommonDialog dialog, View view, ButtonPosition position);
    }

    public static void showConfirmDialog(Context context, String title, String content, final ButtonListener listener) {
        final CommonDialog dialog = DialogUtils.createDialog(context, title, content, "取消", "确定");
        dialog.setOnCancelListener(() -> listener.onClick(dialog, dialog.cancelButton, ButtonPosition.LEFT));
        dialog.setOnConfirmListener(() -> listener.onClick(dialog, dialog.confirmButton, ButtonPosition.RIGHT));
        dialog.show();
    }

    /** The chosen account can't be the main account: the reason, and one button. */
    public static void showMainAccountDialog(Context context, String reason, final ButtonListener listener) {
        final CommonDialog[] dialog = new CommonDialog[1];
        dialog[0] = DialogUtils.createDialog(context, reason, "我知道了",
                () -> listener.onClick(dialog[0], dialog[0].confirmButton, ButtonPosition.RIGHT));
        dialog[0].show();
    }

    /** An error that ends the binding; cancelable lets back close the dialog. */
    public static void showErrorDialog(Context context, String message, boolean cancelable) {
        CommonDialog dialog = DialogUtils.createDialog(context, message, "我知道了", (DialogCallbacks.DialogClickListener) null);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /** An error the user may retry after: the message, and one button. */
    public static void showRetryDialog(Context context, String message) {
        DialogUtils.createDialog(context, message, "重试", (DialogCallbacks.DialogClickListener) null).show();
    }

    /** The account was upgraded with the verified phone (its number, formatted): one button. */
    public static void showUpgradeDialog(Context context, String phone, ButtonListener listener) {
        showMainAccountDialog(context, context.getString(R.string.account_upgrade_phone_success, phone), listener);
    }

    /**
     * A message with "取消" on the left and confirmText on the right, and a close icon; each click
     * goes to its listener, then the dialog closes. The caller shows it.
     */
    public static CommonDialog createDialog(Context context, CharSequence message, String confirmText,
                                            View.OnClickListener cancelClick, View.OnClickListener confirmClick,
                                            final View.OnClickListener closeClick) {
        final CommonDialog dialog = DialogUtils.createDialog(context, message, "取消", confirmText);
        dialog.setNegativeClickListener(cancelClick);
        dialog.setPositiveClickListener(confirmClick);
        dialog.showCloseButton();
        dialog.closeButton.setOnClickListener(v -> {
            closeClick.onClick(v);
            dialog.cancel();
        });
        return dialog;
    }

    /**
     * The phone has no account (-603): "取消" on the left, "注册" on the right opening the register
     * web page as the old sign-in page's register link opens it.
     */
    public static void showRegisterDialog(final Context context, String phone) {
        final CommonDialog dialog = DialogUtils.createDialog(context,
                context.getString(R.string.account_phone_not_registered, phone), "取消",
                context.getString(R.string.account_register));
        dialog.setOnConfirmListener(() -> {
            Intent intent = new Intent(context, LoginWebviewActivity.class);
            intent.putExtra("function", "register");
            context.startActivity(intent);
        });
        dialog.show();
    }
}
