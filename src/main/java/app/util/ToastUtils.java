/*
 * Shows toasts from anywhere in the app. The many alias methods reduce to showTextToast or
 * showResToast. Those resolve resource text, hop to the main thread through runOnMainThread and
 * the shared main-looper handler, and end in showActivityToast. That method takes the current
 * activity from ActivityStack and drops the toast when none is alive. It then lets dispatchToast
 * pick a toast implementation by whether system notifications are enabled, falling back to the
 * platform Toast when the chosen one throws. A few helpers build styled, centred or icon toasts
 * directly instead, and the Context-taking aliases ignore their context.
 */
package app.util;

import toast.SimpleToast;
import toast.StyledToast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Bound to the main looper when the class loads, so posted runnables run on the UI thread
     * whichever thread first touches this class.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showStyledToast(Context context, CharSequence text, int style, int duration) {
        // Runs on the caller's thread with the given context; from a background thread, use
        // showStyledToastAsync.
        StyledToast showToast = new StyledToast(context, 2);
        showToast.setText(text);
        showToast.setStyle(style);
        showToast.setDuration(duration);
        showToast.show();
    }

    public static void runOnMainThread(Runnable runnable) {
        // Already on the main thread, the runnable runs inline, so the toast is shown before this
        // returns. From any other thread, it is posted to mainHandler and this returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void showResToastWithDuration(int resId, int duration) {
        // getText runs on the caller's thread before the hop to the main thread, so an unknown
        // resId throws here rather than later.
        showTextToastWithDuration(AppContextHolder.getAppContext().getText(resId), duration);
    }

    public static void showActivityToast(CharSequence text, int style, boolean defaultStyle, int duration) {
        AppContextHolder.getAppContext();
        // If ActivityStack has no live current activity, nothing is shown; a debuggable build logs
        // the dropped text first.
        Activity currentActivity = ActivityStack.getCurrentActivity();
        if (!ActivityStack.isActivityAlive(currentActivity)) {
            if (AppContextHolder.isDebuggable()) {
                Log.e("Toast", "try show toast: " + text + " , but there is no alive activity, just ignore !");
                return;
            }
            return;
        }
        // The notification state is read again on every call, so the toast implementation can
        // change from one toast to the next.
        dispatchToast(PushUtils.isNotificationEnabled(), currentActivity, text, defaultStyle, style, duration);
    }

    public static void showCenteredToast(Context context, String text, int duration) {
        // Uses the given context directly and needs a thread with a Looper, normally the main
        // thread.
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void dispatchToast(boolean isNotificationEnabled, Activity activity, CharSequence text, boolean defaultStyle, int style, int duration) {
        // With notifications off, SimpleToast is used. With them on, defaultStyle chooses
        // ToastHelper, the only one given a duration, or StyledToast. An exception from the chosen
        // one is printed and the platform Toast is shown for the same activity.
        if (!isNotificationEnabled) {
            try {
                SimpleToast.make(activity, text, style).display();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, text, style).show();
            }
        } else {
            try {
                if (defaultStyle) {
                    ToastHelper.makeText(activity, text, style, duration).show();
                } else {
                    StyledToast.makeText(activity, text, style).show();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(activity, text, style).show();
            }
        }
    }

    public static void showDefaultToast(CharSequence text, int duration) {
        // Uses style 0 with the default styling and passes the duration on unchanged.
        showActivityToast(text, 0, true, duration);
    }

    public static void showBasicToast(CharSequence text, int duration) {
        showSimpleToast(text, duration);
    }

    public static void showResToast(int resId) {
        showResToastWithDuration(resId, 0);
    }

    /**
     * The deprecated forms keep a Context parameter only for their signature; it is ignored and
     * the chain uses the current activity or the application context.
     */
    @Deprecated
    public static void showResToastCompat(Context context, int resId) {
        showResToast(resId);
    }

    @Deprecated
    public static void showResToastWithDurationCompat(Context context, int resId, int duration) {
        showResToastWithDuration(resId, duration);
    }

    @Deprecated
    public static void showTextToastCompat(Context context, CharSequence text) {
        showTextToast(text);
    }

    @Deprecated
    public static void showTextToastWithDurationCompat(Context context, CharSequence text, int duration) {
        showTextToastWithDuration(text, duration);
    }

    public static void showTextToast(CharSequence text) {
        showTextToastWithDuration(text, 0);
    }

    public static void showTextToastWithDuration(CharSequence text, int duration) {
        showBasicToastAsync(text, duration);
    }

    public static void showTextToastAsync(CharSequence text, int duration) {
        runOnMainThread(() -> showDefaultToast(text, duration));
    }

    public static void showStyledToastAsync(Context context, int i, CharSequence text, int duration) {
        // The context is captured by the lambda and used on the main thread, possibly after this
        // method has returned.
        runOnMainThread(() -> showStyledToast(context, text, i, duration));
    }

    public static void showBasicToastAsync(CharSequence text, int duration) {
        runOnMainThread(() -> showBasicToast(text, duration));
    }

    public static void showSimpleToast(CharSequence text, int duration) {
        showToastFlag(text, duration, false);
    }

    public static void showToastFlag(CharSequence text, int duration, boolean defaultStyle) {
        showActivityToast(text, duration, defaultStyle, -1);
    }

    public static void show(CharSequence text) {
        showTextToast(text);
    }

    public static void show(int resId) {
        showResToast(resId);
    }

    public static void showRes(int resId) {
        showResToast(resId);
    }

    public static void showToast(CharSequence text) {
        showTextToast(text);
    }

    public static void showToast(CharSequence text, int duration) {
        showTextToastWithDuration(text, duration);
    }

    /** A centred toast with an icon (a success mark, say) above its text. */
    public static void showIconToast(CharSequence text, int iconRes, int duration) {
        // Built on the main thread with the application context, so unlike showActivityToast it
        // needs no live activity.
        runOnMainThread(() -> {
            Context context = AppContextHolder.getAppContext();
            android.widget.TextView view = new android.widget.TextView(context);
            view.setText(text);
            view.setGravity(android.view.Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setGravity(android.view.Gravity.CENTER, 0, 0);
            // The duration is compared with 2: a value of 3 gives LENGTH_LONG, and 2 or less gives
            // LENGTH_SHORT.
            toast.setDuration(duration > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    public static void showWithContext(Context context, CharSequence text) {
        showTextToastCompat(context, text);
    }

    public static void showLongText(Context context, CharSequence text) {
        showTextToastWithDurationCompat(context, text, Toast.LENGTH_LONG);
    }

    // Forms with a Context and a duration, and other names the callers use for a plain toast

    public static void show(Context context, CharSequence text) {
        // Like every Context-taking alias below, this passes through a deprecated compat method
        // that discards the context.
        showTextToastCompat(context, text);
    }

    public static void show(Context context, int resId) {
        showResToastCompat(context, resId);
    }

    public static void show(Context context, CharSequence text, int duration) {
        showTextToastWithDurationCompat(context, text, duration);
    }

    public static void show(Context context, int resId, int duration) {
        showResToastWithDurationCompat(context, resId, duration);
    }

    public static void showToast(int resId) {
        showResToast(resId);
    }

    public static void showToast(Context context, CharSequence text) {
        showTextToastCompat(context, text);
    }

    public static void showToast(Context context, int resId) {
        showResToastCompat(context, resId);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        showTextToastWithDurationCompat(context, text, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        showResToastWithDurationCompat(context, resId, duration);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        showTextToastWithDurationCompat(context, text, duration);
    }

    public static void showToastWithDuration(Context context, int resId, int duration) {
        showResToastWithDurationCompat(context, resId, duration);
    }

    public static void showToastOnUiThread(Context context, CharSequence text) {
        showTextToastCompat(context, text);
    }

    public static void showToastOnUiThread(Context context, int resId) {
        showResToastCompat(context, resId);
    }

    public static void showIn(Context context, CharSequence text) {
        showTextToastCompat(context, text);
    }

    public static void showRes(Context context, int resId) {
        showResToastCompat(context, resId);
    }

    public static void showResource(Context context, int resId) {
        showResToastCompat(context, resId);
    }

    public static void showToastRes(int resId) {
        showResToast(resId);
    }

    public static void showToastApp(CharSequence text) {
        showTextToast(text);
    }

    public static void showToastApp(int resId) {
        showResToast(resId);
    }

    public static void showText(CharSequence text) {
        showTextToast(text);
    }

    public static void showText(int resId) {
        showResToast(resId);
    }

    public static void showMessage(CharSequence text) {
        showTextToast(text);
    }

    public static void showMessage(int resId) {
        showResToast(resId);
    }

    public static void toast(CharSequence text) {
        showTextToast(text);
    }

    public static void showWarning(CharSequence text) {
        showTextToast(text);
    }

    public static void showNotice(CharSequence text) {
        showTextToast(text);
    }

    public static void showErrorToast(CharSequence text) {
        showTextToast(text);
    }

    public static void showErrorMessage(CharSequence text) {
        showTextToast(text);
    }

    public static void showSuccessToast(CharSequence text) {
        showTextToast(text);
    }

    public static void showLong(CharSequence text) {
        showTextToastWithDuration(text, Toast.LENGTH_LONG);
    }

    public static void showContextToast(Context context, CharSequence text) {
        showTextToastCompat(context, text);
    }
}
