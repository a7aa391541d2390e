package app.ui.toast;

import android.content.Context;

/**
 * Static forwarders to ContextActionUtils that hold no state.
 */
public final class ToastUtils {
    public static final void showLongText(Context context, String message) {
        ContextActionUtils.dialPhone(context, message);
    }

    public static final void showText(Context context, String message) {
        ContextActionUtils.copyToClipboard(context, message);
    }

    /**
     * duration is passed through unchanged to showToast.
     */
    public static final void showTextDuration(Context context, CharSequence message, int duration) {
        ContextActionUtils.showToast(context, message, duration);
    }

    /**
     * duration, flags and objInfo all pass through unchanged to showToastDefault.
     */
    public static void showTextWithArgs(Context context, CharSequence message, int duration, int flags, Object objInfo) {
        ContextActionUtils.showToastDefault(context, message, duration, flags, objInfo);
    }
}
