/*
 * Shows a MessageAlert as a plain dialog whose two buttons open the alert's left or right link
 * through the router. showAlert builds the dialog, wiring confirm to the left-link handler and
 * cancel to the right-link handler. Each handler does nothing when its link is empty.
 */
package app.alert;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.brick.model.MessageAlert;

import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.util.DensityUtils;
import app.util.StringHelper;
import router.RouterInitializer;

public class MessageAlertHelper {
    public static void onLeftButtonClick(final MessageAlert alert, final Context context) {
        if (StringHelper.isNotEmpty(alert.getLeftButtonLink())) {
            RouterInitializer.createRouter(context).withUrl(alert.getLeftButtonLink()).start();
        }
    }

    public static void onRightButtonClick(final MessageAlert alert, final Context context) {
        if (StringHelper.isNotEmpty(alert.getRightButtonLink())) {
            RouterInitializer.createRouter(context).withUrl(alert.getRightButtonLink()).start();
        }
    }

    /**
     * 显示提示框.
     *
     * @param context  上下文
     * @param alert    通知信息
     * @return 是否显示
     */
    public static boolean showAlert(final Context context, final MessageAlert alert) {
        if (alert != null) {
            MessageDialog dialog = DialogFactory.getInstance().createPlainDialog(context,
                alert.getTitle(), alert.getContent(), alert.getLeftButtonContent(), alert.getRightButtonContent()).setOnConfirm(() -> onLeftButtonClick(alert, context)).setOnCancel(() -> onRightButtonClick(alert, context));
            // When a title is present, the dialog is shown without a cancel option and its header
            // is hidden. Its content then gets 15 scaled units of side padding and 12 at the
            // bottom. show() still runs afterwards in both branches.
            if (StringHelper.isNotEmpty(alert.getTitle())) {
                dialog.showNoCancel();
                dialog.headerView.setVisibility(View.GONE);
                dialog.contentContainer.setPadding(DensityUtils.scaleInt(15), 0,
                    DensityUtils.scaleInt(15),
                    DensityUtils.scaleInt(12));
            }
            dialog.show();
            // True means a dialog was shown; a null alert yields false and no dialog.
            return true;
        }

        return false;
    }
}
