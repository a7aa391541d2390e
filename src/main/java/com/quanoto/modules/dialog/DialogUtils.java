/*
 * Builds CommonDialog instances through one private build method and returns them unshown; the
 * caller shows them, directly or through show(Dialog). Every dialog from build is added, weakly
 * held, to a shared list that dismissAll walks to close those showing and drop those collected.
 * The public names are overloads that map their arguments onto build's slots (title, message,
 * view, left text, right text, confirm listener), and the single-button forms pass through
 * buttonDialog first. Loading and progress boxes, and the show and dismiss helpers, go straight to
 * LoadingDialogs and app.util.DialogUtils.
 */
package com.quanoto.modules.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import app.dialog.LoadingDialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Makes the app's message dialogs ({@link CommonDialog}) from the callers' texts: a title, a
 * message or a view, and a left (cancel) and a right (confirm) button. A confirm listener runs when
 * the right button is pressed. The dialogs made here are remembered (weakly) so that
 * {@link #dismissAll()} can close them before a new one is shown.
 * <p>
 * The names differ only by the callers that use them; each takes the same kinds of arguments.
 */
public final class DialogUtils {

    /**
     * Holds no state; getInstance, prepare and reset return it, and every working method is
     * static, so a call made on it runs the same static code.
     */
    private static final DialogUtils INSTANCE = new DialogUtils();
    /**
     * Weak references let a dialog that nothing else holds be collected; every read or change of
     * the list happens inside synchronized (DIALOGS).
     */
    private static final List<WeakReference<Dialog>> DIALOGS = new ArrayList<>();

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Closes the dialogs made here before, like {@link #dismissAll()}.
     */
    public static void init() {
        // init, clearDialogs and initDialog each do nothing but dismissAll.
        dismissAll();
    }

    public static void clearDialogs() {
        dismissAll();
    }

    public static void initDialog() {
        dismissAll();
    }

    public static void dismissAll() {
        synchronized (DIALOGS) {
            // The explicit Iterator allows it.remove() during the walk, which a for-each loop
            // would not.
            for (Iterator<WeakReference<Dialog>> it = DIALOGS.iterator(); it.hasNext(); ) {
                Dialog dialog = it.next().get();
                // Entries whose dialog was collected or is showing leave the list; a dialog built
                // but not shown stays, so a later dismissAll closes it once it shows. Example: A
                // showing, B built but unshown, and one collected entry: A is removed and
                // dismissed, the dead entry is removed, B stays.
                if (dialog == null || dialog.isShowing()) {
                    it.remove();
                }
                if (dialog != null && dialog.isShowing()) {
                    app.util.DialogUtils.dismissSafely(dialog);
                }
            }
        }
    }

    /**
     * Same as {@link #getInstance()}: the calls on it are the static ones of this class.
     */
    public static DialogUtils prepare() {
        // prepare and reset return the same INSTANCE and change nothing.
        return INSTANCE;
    }

    public static DialogUtils reset() {
        return INSTANCE;
    }

    /**
     * A message dialog with one confirm button; the caller shows it.
     */
    public static CommonDialog show(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        // Builds without showing; with no button texts, CommonDialog gives it one OK button that
        // runs the listener and then closes.
        return build(context, null, message, null, null, null, listener);
    }

    /**
     * button is the right button's text; with an empty message, buttonDialog makes that text the
     * message instead.
     */
    public static CommonDialog createAlert(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    /**
     * The loading box at the bottom of the screen, margin (scaled) above the bottom edge.
     */
    public static Dialog createLoadingDialog(Context context, int margin) {
        // createLoadingDialog, createLoadDialog and create(Context, int) return the same
        // LoadingDialogs box; none goes through build, so none is in DIALOGS and dismissAll leaves
        // them open.
        return LoadingDialogs.createLoadingDialog(context, margin);
    }

    public static Dialog createLoadDialog(Context context, int margin) {
        return LoadingDialogs.createLoadingDialog(context, margin);
    }

    /**
     * Shows a spinner with the message and returns it (null when the page is gone).
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        // createProgressDialog, showProgressDialog, showLoadingDialog and show(Context, String)
        // make the same LoadingDialogs call; these spinners are not in DIALOGS either.
        return LoadingDialogs.createProgressDialog(context, message);
    }

    public static ProgressDialog showProgressDialog(Context context, String message) {
        return LoadingDialogs.createProgressDialog(context, message);
    }

    public static ProgressDialog showLoadingDialog(Context context, String message) {
        return LoadingDialogs.createProgressDialog(context, message);
    }

    public static void dismissProgressDialog(ProgressDialog dialog) {
        LoadingDialogs.dismissProgress(dialog);
    }

    /**
     * Shows the dialog only while its page is alive (see app.util.DialogUtils).
     */
    public static void show(Dialog dialog) {
        // show(Dialog), showSafely and showDialog share one body; dismiss, dismissSafely and
        // dismissDialog below do the same for closing.
        app.util.DialogUtils.showSafely(dialog);
    }

    public static void showSafely(Dialog dialog) {
        app.util.DialogUtils.showSafely(dialog);
    }

    public static void showDialog(Dialog dialog) {
        app.util.DialogUtils.showSafely(dialog);
    }

    public static void dismiss(DialogInterface dialog) {
        app.util.DialogUtils.dismissSafely(dialog);
    }

    public static void dismissSafely(DialogInterface dialog) {
        app.util.DialogUtils.dismissSafely(dialog);
    }

    public static void dismissDialog(DialogInterface dialog) {
        app.util.DialogUtils.dismissSafely(dialog);
    }

    /**
     * The loading box (see {@link #createLoadingDialog(Context, int)}).
     */
    public static Dialog create(Context context, int margin) {
        // Picked by its int parameter: a call with a Context and an int reaches this loading box,
        // never a message dialog.
        return LoadingDialogs.createLoadingDialog(context, margin);
    }

    /**
     * Shows a spinner with the message and returns it.
     */
    public static ProgressDialog show(Context context, String message) {
        // A Context and one String pick this spinner; adding a DialogClickListener picks
        // show(Context, CharSequence, DialogClickListener) and a message dialog instead.
        return LoadingDialogs.createProgressDialog(context, message);
    }

    /**
     * A dialog that only shows the view (no title, no buttons).
     */
    public static CommonDialog createActionDialog(Context context, View view) {
        // The result is a CommonDialog, not an ActionDialog; with buttonLayout hidden it has no
        // button, so it closes only by the back key or by code, since outside taps are off by
        // default.
        CommonDialog dialog = build(context, null, null, view, null, null, null);
        dialog.buttonLayout.setVisibility(View.GONE);
        return dialog;
    }

    /**
     * Left and right texts with no listener: each button only closes the dialog unless the caller
     * adds listeners on the returned dialog.
     */
    public static CommonDialog createCustomDialog(Context context, CharSequence title, View view, String left, String right) {
        return build(context, title, null, view, left, right, null);
    }

    /** A dialog around the caller's view with no buttons. */
    public static CommonDialog createCustomDialog(Context context, CharSequence title, View view) {
        // Like createActionDialog plus a title; a null or empty title stays hidden.
        CommonDialog dialog = build(context, title, null, view, null, null, null);
        dialog.buttonLayout.setVisibility(View.GONE);
        return dialog;
    }

    /** A dialog that is the caller's image view alone. */
    public static ActionDialog createImageDialog(Context context, View imageView) {
        // Made directly rather than through build, so it is not in DIALOGS and dismissAll does not
        // close it.
        return new ActionDialog(context, imageView);
    }

    /**
     * One button with the caller's text. A call that gives an empty message and a button text
     * means the text is the message: it gets the default confirm button.
     */
    private static CommonDialog buttonDialog(Context context, CharSequence title, CharSequence message,
                                             String button, DialogCallbacks.DialogClickListener listener) {
        // Example: create(ctx, "", "Saved", l) turns "Saved" into the message and leaves the right
        // text null, which CommonDialog shows as OK; create(ctx, "Delete?", "Yes", l) keeps the
        // message and labels the single button Yes.
        if (TextUtils.isEmpty(message) && !TextUtils.isEmpty(button)) {
            return build(context, title, button, null, null, null, listener);
        }
        return build(context, title, message, null, null, button, listener);
    }

    private static CommonDialog build(Context context, CharSequence title, CharSequence message, View view,
                                      String left, String right, DialogCallbacks.DialogClickListener listener) {
        // On a fresh dialog: a null title keeps the header text hidden, a null message hides the
        // scroll view, a null view is ignored, and each button text reruns updateButtons.
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCustomView(view);
        // Left goes in before right: with left null, the first updateButtons fills the right text
        // with OK, and the next line then replaces it or, for null, has it refilled. Example: left
        // "Cancel" and right "Delete" end with both buttons and the divider.
        dialog.setLeftButtonText(left);
        dialog.setRightButtonText(right);
        // Only the right button gets a listener here; the left button has none and just closes the
        // dialog.
        dialog.setOnConfirmListener(listener);
        synchronized (DIALOGS) {
            // Each dialog is registered before it is returned, whether or not it is ever shown.
            DIALOGS.add(new WeakReference<Dialog>(dialog));
        }
        return dialog;
    }

    /**
     * The create overloads pass their arguments straight into build's slots; the forms with one
     * String button go through buttonDialog.
     */
    public static CommonDialog create(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, null, message, null, null, null, listener);
    }

    public static CommonDialog create(Context context, CharSequence title, View view) {
        return build(context, title, null, view, null, null, null);
    }

    public static CommonDialog create(Context context, CharSequence title, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, null, null, listener);
    }

    /**
     * Given a String message, Java picks this overload over create(Context, CharSequence,
     * CharSequence, DialogClickListener) because String is more specific, so create(ctx, "Hi",
     * "OK", l) treats "OK" as the button text, not as a message under the title "Hi".
     */
    public static CommonDialog create(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    /**
     * Two button texts and no listener: either button only closes the dialog.
     */
    public static CommonDialog create(Context context, CharSequence message, String left, String right) {
        return build(context, null, message, null, left, right, null);
    }

    public static CommonDialog create(Context context, CharSequence title, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, title, message, button, listener);
    }

    public static CommonDialog create(Context context, CharSequence title, CharSequence message, String left, String right) {
        return build(context, title, message, null, left, right, null);
    }

    /**
     * The message goes above the view in the content area; no listener is set, so both buttons
     * only close.
     */
    public static CommonDialog create(Context context, CharSequence title, CharSequence message, View view, String left, String right) {
        return build(context, title, message, view, left, right, null);
    }

    /**
     * The listener belongs to the right button; the left one only closes.
     */
    public static CommonDialog create(Context context, CharSequence title, CharSequence message, String left, String right, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, left, right, listener);
    }
    /**
     * createDialog matches create overload for overload, with the same slots and the same
     * buttonDialog step.
     */
    public static CommonDialog createDialog(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, null, message, null, null, null, listener);
    }

    public static CommonDialog createDialog(Context context, CharSequence title, View view) {
        return build(context, title, null, view, null, null, null);
    }

    /**
     * No button texts given, so the dialog ends with the single OK button running the listener.
     */
    public static CommonDialog createDialog(Context context, CharSequence title, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, null, null, listener);
    }

    /**
     * The same overload choice as create applies: a String second argument together with a
     * listener is taken as the button text.
     */
    public static CommonDialog createDialog(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    public static CommonDialog createDialog(Context context, CharSequence message, String left, String right) {
        return build(context, null, message, null, left, right, null);
    }

    public static CommonDialog createDialog(Context context, CharSequence title, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, title, message, button, listener);
    }

    /**
     * An empty left text leaves only the right button; empty texts on both sides fall back to OK.
     */
    public static CommonDialog createDialog(Context context, CharSequence title, CharSequence message, String left, String right) {
        return build(context, title, message, null, left, right, null);
    }

    public static CommonDialog createDialog(Context context, CharSequence title, CharSequence message, View view, String left, String right) {
        return build(context, title, message, view, left, right, null);
    }

    public static CommonDialog createDialog(Context context, CharSequence title, CharSequence message, String left, String right, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, left, right, listener);
    }
    /**
     * createAlertDialog repeats the same nine argument shapes and maps them the same way.
     */
    public static CommonDialog createAlertDialog(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, null, message, null, null, null, listener);
    }

    /**
     * The title-and-view form sets no button texts, so the view still gets the OK fallback button
     * below it.
     */
    public static CommonDialog createAlertDialog(Context context, CharSequence title, View view) {
        return build(context, title, null, view, null, null, null);
    }

    public static CommonDialog createAlertDialog(Context context, CharSequence title, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, null, null, listener);
    }

    public static CommonDialog createAlertDialog(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    public static CommonDialog createAlertDialog(Context context, CharSequence message, String left, String right) {
        return build(context, null, message, null, left, right, null);
    }

    public static CommonDialog createAlertDialog(Context context, CharSequence title, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, title, message, button, listener);
    }

    public static CommonDialog createAlertDialog(Context context, CharSequence title, CharSequence message, String left, String right) {
        return build(context, title, message, null, left, right, null);
    }

    /**
     * A view together with a message: the message sits above the view, and a null message leaves
     * only the view.
     */
    public static CommonDialog createAlertDialog(Context context, CharSequence title, CharSequence message, View view, String left, String right) {
        return build(context, title, message, view, left, right, null);
    }

    public static CommonDialog createAlertDialog(Context context, CharSequence title, CharSequence message, String left, String right, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, left, right, listener);
    }
    /**
     * createMessageDialog repeats the same nine argument shapes; none of them shows the dialog.
     */
    public static CommonDialog createMessageDialog(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, null, message, null, null, null, listener);
    }

    public static CommonDialog createMessageDialog(Context context, CharSequence title, View view) {
        return build(context, title, null, view, null, null, null);
    }

    public static CommonDialog createMessageDialog(Context context, CharSequence title, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, null, null, listener);
    }

    /**
     * An empty message with a button text makes that text the message and the button OK, through
     * buttonDialog.
     */
    public static CommonDialog createMessageDialog(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    public static CommonDialog createMessageDialog(Context context, CharSequence message, String left, String right) {
        return build(context, null, message, null, left, right, null);
    }

    public static CommonDialog createMessageDialog(Context context, CharSequence title, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, title, message, button, listener);
    }

    public static CommonDialog createMessageDialog(Context context, CharSequence title, CharSequence message, String left, String right) {
        return build(context, title, message, null, left, right, null);
    }

    public static CommonDialog createMessageDialog(Context context, CharSequence title, CharSequence message, View view, String left, String right) {
        return build(context, title, message, view, left, right, null);
    }

    public static CommonDialog createMessageDialog(Context context, CharSequence title, CharSequence message, String left, String right, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, left, right, listener);
    }
    /**
     * createCommonDialog repeats the same nine shapes, each returning a registered but unshown
     * CommonDialog.
     */
    public static CommonDialog createCommonDialog(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, null, message, null, null, null, listener);
    }

    public static CommonDialog createCommonDialog(Context context, CharSequence title, View view) {
        return build(context, title, null, view, null, null, null);
    }

    public static CommonDialog createCommonDialog(Context context, CharSequence title, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, null, null, listener);
    }

    public static CommonDialog createCommonDialog(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    public static CommonDialog createCommonDialog(Context context, CharSequence message, String left, String right) {
        return build(context, null, message, null, left, right, null);
    }

    public static CommonDialog createCommonDialog(Context context, CharSequence title, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, title, message, button, listener);
    }

    /**
     * A null title keeps the header text hidden, so this form works without a title too.
     */
    public static CommonDialog createCommonDialog(Context context, CharSequence title, CharSequence message, String left, String right) {
        return build(context, title, message, null, left, right, null);
    }

    public static CommonDialog createCommonDialog(Context context, CharSequence title, CharSequence message, View view, String left, String right) {
        return build(context, title, message, view, left, right, null);
    }

    public static CommonDialog createCommonDialog(Context context, CharSequence title, CharSequence message, String left, String right, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, left, right, listener);
    }
    /**
     * createTitledDialog repeats the same nine shapes; this first form passes a null title, so no
     * title shows.
     */
    public static CommonDialog createTitledDialog(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, null, message, null, null, null, listener);
    }

    public static CommonDialog createTitledDialog(Context context, CharSequence title, View view) {
        return build(context, title, null, view, null, null, null);
    }

    public static CommonDialog createTitledDialog(Context context, CharSequence title, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, null, null, listener);
    }

    public static CommonDialog createTitledDialog(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    public static CommonDialog createTitledDialog(Context context, CharSequence message, String left, String right) {
        return build(context, null, message, null, left, right, null);
    }

    public static CommonDialog createTitledDialog(Context context, CharSequence title, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, title, message, button, listener);
    }

    public static CommonDialog createTitledDialog(Context context, CharSequence title, CharSequence message, String left, String right) {
        return build(context, title, message, null, left, right, null);
    }

    /**
     * The only titled form with a view and two texts; the buttons get no listener.
     */
    public static CommonDialog createTitledDialog(Context context, CharSequence title, CharSequence message, View view, String left, String right) {
        return build(context, title, message, view, left, right, null);
    }

    public static CommonDialog createTitledDialog(Context context, CharSequence title, CharSequence message, String left, String right, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, left, right, listener);
    }
    /**
     * createDoubleButtonDialog repeats the same nine shapes; this form sets no texts, so it ends
     * with one OK button only.
     */
    public static CommonDialog createDoubleButtonDialog(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, null, message, null, null, null, listener);
    }

    public static CommonDialog createDoubleButtonDialog(Context context, CharSequence title, View view) {
        return build(context, title, null, view, null, null, null);
    }

    public static CommonDialog createDoubleButtonDialog(Context context, CharSequence title, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, null, null, listener);
    }

    public static CommonDialog createDoubleButtonDialog(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    /**
     * A second button shows only when a left text is given, as here.
     */
    public static CommonDialog createDoubleButtonDialog(Context context, CharSequence message, String left, String right) {
        return build(context, null, message, null, left, right, null);
    }

    public static CommonDialog createDoubleButtonDialog(Context context, CharSequence title, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, title, message, button, listener);
    }

    public static CommonDialog createDoubleButtonDialog(Context context, CharSequence title, CharSequence message, String left, String right) {
        return build(context, title, message, null, left, right, null);
    }

    public static CommonDialog createDoubleButtonDialog(Context context, CharSequence title, CharSequence message, View view, String left, String right) {
        return build(context, title, message, view, left, right, null);
    }

    public static CommonDialog createDoubleButtonDialog(Context context, CharSequence title, CharSequence message, String left, String right, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, left, right, listener);
    }
    /** Title, message, a left (cancel) and a right (confirm) button. */
    public static CommonDialog createTwoButtonDialog(Context context, CharSequence title, CharSequence message, String left, String right) {
        // If either text is null or empty only the other button shows; both empty give the single
        // OK button.
        return build(context, title, message, null, left, right, null);
    }

    /**
     * createConfirmDialog repeats the same nine shapes; the listener, where given, is always the
     * right button's.
     */
    public static CommonDialog createConfirmDialog(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, null, message, null, null, null, listener);
    }

    public static CommonDialog createConfirmDialog(Context context, CharSequence title, View view) {
        return build(context, title, null, view, null, null, null);
    }

    public static CommonDialog createConfirmDialog(Context context, CharSequence title, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, null, null, listener);
    }

    public static CommonDialog createConfirmDialog(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    public static CommonDialog createConfirmDialog(Context context, CharSequence message, String left, String right) {
        return build(context, null, message, null, left, right, null);
    }

    /**
     * Title plus one button: an empty message turns the button text into the message, as in
     * buttonDialog.
     */
    public static CommonDialog createConfirmDialog(Context context, CharSequence title, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, title, message, button, listener);
    }

    public static CommonDialog createConfirmDialog(Context context, CharSequence title, CharSequence message, String left, String right) {
        return build(context, title, message, null, left, right, null);
    }

    public static CommonDialog createConfirmDialog(Context context, CharSequence title, CharSequence message, View view, String left, String right) {
        return build(context, title, message, view, left, right, null);
    }

    public static CommonDialog createConfirmDialog(Context context, CharSequence title, CharSequence message, String left, String right, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, left, right, listener);
    }
    /**
     * createTitleAlertDialog repeats the same nine shapes; this form has no title despite the
     * name.
     */
    public static CommonDialog createTitleAlertDialog(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, null, message, null, null, null, listener);
    }

    public static CommonDialog createTitleAlertDialog(Context context, CharSequence title, View view) {
        return build(context, title, null, view, null, null, null);
    }

    public static CommonDialog createTitleAlertDialog(Context context, CharSequence title, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, null, null, listener);
    }

    public static CommonDialog createTitleAlertDialog(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    public static CommonDialog createTitleAlertDialog(Context context, CharSequence message, String left, String right) {
        return build(context, null, message, null, left, right, null);
    }

    public static CommonDialog createTitleAlertDialog(Context context, CharSequence title, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, title, message, button, listener);
    }

    /**
     * Two texts without a listener; callers add listeners on the returned dialog.
     */
    public static CommonDialog createTitleAlertDialog(Context context, CharSequence title, CharSequence message, String left, String right) {
        return build(context, title, message, null, left, right, null);
    }

    public static CommonDialog createTitleAlertDialog(Context context, CharSequence title, CharSequence message, View view, String left, String right) {
        return build(context, title, message, view, left, right, null);
    }

    public static CommonDialog createTitleAlertDialog(Context context, CharSequence title, CharSequence message, String left, String right, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, left, right, listener);
    }
    /**
     * newDialog repeats the same nine shapes with the same mapping onto build.
     */
    public static CommonDialog newDialog(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, null, message, null, null, null, listener);
    }

    public static CommonDialog newDialog(Context context, CharSequence title, View view) {
        return build(context, title, null, view, null, null, null);
    }

    public static CommonDialog newDialog(Context context, CharSequence title, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, null, null, listener);
    }

    public static CommonDialog newDialog(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    public static CommonDialog newDialog(Context context, CharSequence message, String left, String right) {
        return build(context, null, message, null, left, right, null);
    }

    /**
     * Title, message and one button text; the button runs the listener, then the dialog closes.
     */
    public static CommonDialog newDialog(Context context, CharSequence title, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, title, message, button, listener);
    }

    public static CommonDialog newDialog(Context context, CharSequence title, CharSequence message, String left, String right) {
        return build(context, title, message, null, left, right, null);
    }

    public static CommonDialog newDialog(Context context, CharSequence title, CharSequence message, View view, String left, String right) {
        return build(context, title, message, view, left, right, null);
    }

    public static CommonDialog newDialog(Context context, CharSequence title, CharSequence message, String left, String right, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, left, right, listener);
    }
    /**
     * buildDialog repeats the same nine shapes; it reaches the private build the same way as
     * create.
     */
    public static CommonDialog buildDialog(Context context, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, null, message, null, null, null, listener);
    }

    public static CommonDialog buildDialog(Context context, CharSequence title, View view) {
        return build(context, title, null, view, null, null, null);
    }

    public static CommonDialog buildDialog(Context context, CharSequence title, CharSequence message, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, null, null, listener);
    }

    public static CommonDialog buildDialog(Context context, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, null, message, button, listener);
    }

    public static CommonDialog buildDialog(Context context, CharSequence message, String left, String right) {
        return build(context, null, message, null, left, right, null);
    }

    public static CommonDialog buildDialog(Context context, CharSequence title, CharSequence message, String button, DialogCallbacks.DialogClickListener listener) {
        return buttonDialog(context, title, message, button, listener);
    }

    public static CommonDialog buildDialog(Context context, CharSequence title, CharSequence message, String left, String right) {
        return build(context, title, message, null, left, right, null);
    }

    /**
     * The message sits above the view, with no listener on either button.
     */
    public static CommonDialog buildDialog(Context context, CharSequence title, CharSequence message, View view, String left, String right) {
        return build(context, title, message, view, left, right, null);
    }

    /**
     * The fullest form without a view: title, message, both texts and the right button's listener.
     */
    public static CommonDialog buildDialog(Context context, CharSequence title, CharSequence message, String left, String right, DialogCallbacks.DialogClickListener listener) {
        return build(context, title, message, null, left, right, listener);
    }
}
