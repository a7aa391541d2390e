/*
 * Shows a non-cancelable message dialog when showError is true, using a fixed retry-later text if
 * errorMsg is empty, and returns whether a dialog was shown.
 */
package app.sku;

import android.content.Context;

import app.dialog.DialogFactory;
import app.util.StringHelper;

public class ErrorToastHelper {
    public ErrorToastHelper() {
    }

    public static boolean showErrorToast(Context activityContext, boolean showError, String errorMsg) {
        if (showError) {
            String err = errorMsg;
            if (!StringHelper.isNotEmpty(errorMsg)) {
                err = "商品出现异常，暂无法下单，请30分钟后重试";
            }

            DialogFactory.getInstance().createMessageDialog(activityContext, err, null).setCancelableValue(false).show();
            return true;
        } else {
            return false;
        }
    }
}
