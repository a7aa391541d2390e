/*
 * Shows a message dialog when a condition holds. Non-empty text replaces the default string
 * resource, the dialog cannot be cancelled, and the return value tells whether it was shown.
 */
package toast;

import android.content.Context;

import app.dialog.DialogFactory;
import app.util.StringHelper;
import com.quanoto.R;

public class ToastHelper {

    public static boolean showToastIfNeeded(Context c, boolean condition, String text) {
        if (condition) {
            String message = StringHelper.getStringRes(R.string.message_3);
            if (StringHelper.isNotEmpty(text)) {
                message = text;
            }
            DialogFactory.getInstance()
                    .createMessageDialog(c, message, null)
                    .setCancelableValue(false)
                    .show();
            return true;
        } else {
            return false;
        }
    }
}
