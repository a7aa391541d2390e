/*
 * Shows the permission explanation dialogs of the permission flow. A request for exactly
 * READ_PHONE_STATE uses the local PermissionDialog with cancel and settings buttons, and other
 * requests use DialogFactory dialogs. requestWithRationale offers a path to the app settings, or
 * lets a PermissionRationaleListener take over its buttons. requestWithOptions calls
 * requester.request(true, permissions) when the confirming button is clicked. Wherever the
 * listener is consulted, button index 0 means left and 1 means right.
 */
package permission2;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.permission2.PermissionFlow;
import app.permission2.PermissionRationaleListener;
import app.notify.NotificationHelper;

import com.quanoto.R;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;

public class PermissionRequester implements PermissionFlow {
    @Override
    public void requestWithRationale(Context context, String msg, final String[] permissions, final PermissionRationaleListener listener) {
        // A null or empty msg shows nothing at all, not even the phone-state dialog.
        if (TextUtils.isEmpty(msg))
            return;

        if (isReadPhoneStateOnly(permissions)) {
            showPermissionDialog(context, permissions, listener);
            return;
        }
        CommonDialog dialog = DialogFactory.getInstance().createSimpleSelfDefinedDialog(context,
                3, "权限申请", msg, context.getString(R.string.dialog_text_2), "去设置",
                (commonDialog, v, buttonPosition) -> {
                    if (listener != null) {
                        // With a listener, its return value is used and the settings action is
                        // skipped. LEFT maps to 0 and any other position to 1.
                        return listener.onRationaleAction(commonDialog, v, buttonPosition == ButtonPosition.LEFT ? 0 : 1, permissions);
                    }
                    // Without a listener, LEFT only returns false and RIGHT opens the app settings
                    // through NotificationHelper.
                    switch (buttonPosition) {
                        case LEFT:
                            break;
                        case RIGHT:
                            NotificationHelper.INSTANCE.openSettings(context);
                            break;
                    }
                    return false;
                });
        dialog.show();
    }

    @Override
    public void requestWithOptions(Context context, String msg, final String[] permissions, final app.permission3.PermissionRequester requester, final PermissionRationaleListener listener) {
        // Phone-state requests ignore msg and show the fixed PermissionDialog.
        if (isReadPhoneStateOnly(permissions)) {
            showPermissionDialog(context, permissions, new PermissionRationaleListener() {
                @Override
                public boolean onRationaleAction(DialogFragment dialog, View v, int which,
                                                 String[] dialogPermissions) {
                    // Left (0) goes to listener with a null dialog and the original permissions.
                    // Right (1) requests the permissions through requester. The listener's return
                    // value is ignored.
                    switch (which) {
                        case 0:
                            if (listener != null) {
                                listener.onRationaleAction(null, v, 0, permissions);
                            }
                            break;
                        case 1:
                            requester.request(true, permissions);
                            break;
                    }
                    return false;
                }
            });
            return;
        }

        // Other requests show msg without a title, and listener is not consulted on this path.
        MessageDialog dialog =
                DialogFactory.getInstance().createDialogWithTitle(context, null, msg, new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        requester.request(true, permissions);
                    }
                });
        dialog.show();
    }

    /**
     * True only for a non-null array whose single entry is READ_PHONE_STATE; for example,
     * {READ_PHONE_STATE, CAMERA} gives false.
     */
    public final boolean isReadPhoneStateOnly(String[] permissions) {
        if (permissions != null && permissions.length == 1) {
            return TextUtils.equals(permissions[0], Manifest.permission.READ_PHONE_STATE);
        }

        return false;
    }

    /**
     * Without a listener, the left button only closes the dialog and the right button opens the
     * settings; in both cases the dialog is then cancelled.
     */
    public final void showPermissionDialog(Context context, final String[] permissions, final PermissionRationaleListener listener) {
        PermissionDialog dialog = new PermissionDialog(context);
        dialog.setLeftText("取消")
                .setRightText("去设置")
                .setLeftListener(v -> {
                    if (listener != null) {
                        listener.onRationaleAction(null, v, 0, permissions);
                    }
                }).setRightListener(v -> {
            if (listener != null) {
                listener.onRationaleAction(null, v, 1, permissions);
            } else {
                NotificationHelper.INSTANCE.openSettings(context);
            }
        });
        // Neither a back press nor a touch outside closes the dialog, so the user must pick a
        // button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
