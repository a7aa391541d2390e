/*
 * Shows and hides the soft keyboard through InputMethodManager, either at once or after a 300 ms
 * delay. The delayed variants schedule a one-shot TimerTask on a new Timer, and the task cancels
 * the timer first, so each Timer's thread ends after its single run; the work then runs on that
 * timer thread, not the UI thread. hideKeyboardOnUiThread posts its work to the activity's UI
 * thread instead. The focusing show variants call ViewUtils3.focusEditTextAtEnd before requesting
 * the keyboard.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quanoto.base.util.ObjectUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p/>
 * 虚拟键盘显示隐藏的工具类
 */
public class KeyboardUtils {


    /**
     * Hide the keyboard after a delay of 300ms
     */
    public static void hideKeyboardFromActivity(final Activity activity) {
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling from inside the task lets the timer's thread exit once this run
                // returns, while the task itself still completes.
                t.cancel();
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Uses whichever view has focus 300 ms later, not at call time; with no focused
                // view nothing is hidden.
                View view = activity.getCurrentFocus();
                if (view == null) {
                    return;
                }
                IBinder binder = view.getWindowToken();
                if (null != binder) {
                    imm.hideSoftInputFromWindow(binder, 0);
                }
            }
        }, 300);
    }

    /**
     * Hide the keyboard
     */
    public static void hideKeyboard(final EditText searchEditText,
            final Context view) {
        // The parameter named view is the context used to fetch the service; the edit text
        // supplies only the window token.
        InputMethodManager imm = (InputMethodManager) view
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

    }

    /**
     * Hide the keyboard after a delay of 300ms from an editText
     */
    public static void hideKeyboardDelayed(final EditText editText) {
        // Skips the call when ObjectUtils.isEmpty reports the edit text as empty.
        if (ObjectUtils.isEmpty(editText)) {
            return;
        }

        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                t.cancel();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, 300);
    }

    /**
     * Show keyboard
     */
    public static void showKeyboard(final EditText editTextToFocus,
            final Context view) {


        InputMethodManager imm = (InputMethodManager) view.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Shows the keyboard forcibly, then toggles it with SHOW_FORCED as the show flag and
        // HIDE_IMPLICIT_ONLY as the hide flag.
        imm.showSoftInput(editTextToFocus,
                InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Show keyboard after a delay of 300ms
     */
    public static void showKeyboardDelayed(final EditText editText) {
        if (ObjectUtils.isEmpty(editText)) {
            return;
        }

        // Focus moves right away, so the edit text already holds focus when the delayed request
        // runs.
        ViewUtils3.focusEditTextAtEnd(editText);

        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                t.cancel();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);

                // SHOW_IMPLICIT is a softer request than the forced one used in showKeyboard.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

            }
        }, 300);

    }

    /**
     * Show keyboard for a view
     */
    public static void showKeyboardForView(final View mMoneyReplyView, final Context view) {


        // Uses the same forced show-then-toggle sequence as showKeyboard(EditText, Context), but
        // for any view.
        InputMethodManager imm = (InputMethodManager) view.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mMoneyReplyView, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    public static void hideKeyboardOnUiThread(final Activity activity){
        if(activity == null){
            return;
        }
        // Runs at once when already on the UI thread and is otherwise queued to it. The focused
        // view is read when the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view = activity.getCurrentFocus();
                if(view == null){
                    return;
                }
                IBinder binder = view.getWindowToken();
                if(null != binder && null != imm){
                    imm.hideSoftInputFromWindow(binder, 0);
                }
            }
        });
    }

    /**
     * Hides the keyboard of the activity at once.
     */
    public static void hideKeyboard(final Activity activity) {
        hideKeyboardOnUiThread(activity);
    }

    /**
     * Hides the keyboard that the view's window shows, at once.
     */
    public static void hideKeyboard(final View view) {
        // A one-argument call with an EditText resolves to this overload, not the two-argument
        // one.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the edit text (cursor at the end) and shows the keyboard at once.
     */
    public static void showKeyboard(final EditText editText) {
        if (editText == null) {
            return;
        }
        // Focuses first so the forced show targets a focused view. The two-argument overload then
        // uses the edit text's own context.
        ViewUtils3.focusEditTextAtEnd(editText);
        showKeyboard(editText, editText.getContext());
    }
}
