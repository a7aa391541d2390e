package app.ui.toast;

import android.content.Context;

/**
 * Static forwarders to ContextActionUtils that hold no state.
 */
public final class ToastUtils {
    public static final void showLongText(Context context, String message) {
        ContextActionUtilsKt.showToast(context, message, android.widget.Toast.LENGTH_LONG);
    }

    public static final void showText(Context context, String message) {
        ContextActionUtilsKt.copyToClipboard(context, message);
    }

    /**
     * duration is passed through unchanged to showToast.
     */
    public static final void showTextDuration(Context context, CharSequence message, int duration) {
        ContextActionUtilsKt.showToast(context, message, duration);
    }

    /**
     * duration goes to showToast unless flags asks for the default one; objInfo is not used.
     */
    public static void showTextWithArgs(Context context, CharSequence message, int duration, int flags, Object objInfo) {
        // flags & 2 asks for the default duration (Toast.LENGTH_SHORT), as in showToast's default.
        ContextActionUtilsKt.showToast(context, message, (flags & 2) != 0 ? android.widget.Toast.LENGTH_SHORT : duration);
    }
}
