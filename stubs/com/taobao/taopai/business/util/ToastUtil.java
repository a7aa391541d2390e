// Stand-in for the Taopai video SDK's toast helper (com.taobao.taopai.business.util.ToastUtil); the SDK is not
// served by the registry. Only the members the tree's pages call.
package com.taobao.taopai.business.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    /** The toast shown last by toastShowOnce, cancelled when the next one comes. */
    private static Toast sLastToast;

    private ToastUtil() {
    }

    /** Shows the message as a short toast. */
    public static void toastShow(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the string resource as a short toast. */
    public static void toastShow(Context context, int messageId) {
        if (context == null) {
            return;
        }
        toastShow(context, context.getString(messageId));
    }

    /** The string's message formatted with the arguments. */
    public static void toastShow(Context context, int messageId, Object... formatArgs) {
        if (context == null) {
            return;
        }
        toastShow(context, context.getString(messageId, formatArgs));
    }

    /** Shows the message as a short toast in place of the one shown before, so they do not pile up. */
    public static void toastShowOnce(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        if (sLastToast != null) {
            sLastToast.cancel();
        }
        sLastToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        sLastToast.show();
    }
}
