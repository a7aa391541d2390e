package framework.common.modules.comment;

import android.content.Context;
import android.text.TextUtils;

import app.dialog.DialogFactory;

/**
 * Shows the server's alert text for a refused comment in a one-button dialog.
 */
public class CommentAlertUtil {

    public static void showAlert(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        DialogFactory.getInstance().createAlertDialog(context, message, null).show();
    }
}
