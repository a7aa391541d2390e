/*
 * Builds a rounded white message dialog entirely in code: a header with a centred title and an
 * optional close mark, a scrollable message (or a caller's view below it), a thin rule, and a row
 * with a left and a right button. Setters return the dialog so calls chain. Every setter that
 * changes a button's text reruns updateButtons, which decides which buttons and the divider show.
 * A tap on either button runs that button's stored listeners in a fixed order and then closes the
 * dialog unless setDismissOnClick(false) was called. Window width and the clear window background
 * are applied only in show.
 */
package com.quanoto.modules.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The app's message dialog: a title, a message (or a view of the caller's), and one or two buttons
 * (left: cancel, right: confirm). Each button runs its listener and then closes the dialog.
 * The views are made in code, so the dialog needs no layout resource.
 */
public class CommonDialog extends AppCompatDialog {

    /**
     * Run by the right button after its View.OnClickListener and its DialogClickListener, just
     * before the dialog closes.
     */
    public interface PositiveListener {
        void onPositive();
    }

    /**
     * Run by the left button after its View.OnClickListener and its DialogClickListener, just
     * before the dialog closes.
     */
    public interface NegativeListener {
        void onNegative();
    }

    /**
     * The views are public so callers can restyle or hide parts directly; DialogUtils, for one,
     * hides buttonLayout to make dialogs with no buttons.
     */
    public final LinearLayout rootView;
    public final TextView titleView;
    /**
     * Hidden until showCloseButton; a tap calls cancel(), which runs none of the left button's
     * listeners.
     */
    public final TextView closeButton;
    /**
     * Holds either the message's scroll view alone or, after setCustomView, a vertical layout with
     * that scroll view above the caller's view.
     */
    public final FrameLayout contentContainer;
    public final TextView messageView;
    public final LinearLayout buttonLayout;
    /** left button: cancel */
    public final TextView cancelButton;
    /** right button: confirm */
    public final TextView confirmButton;
    public final View buttonDivider;

    /**
     * Each listener kind keeps its own field, so setting one never replaces another; a tap runs
     * every one that is set.
     */
    private DialogCallbacks.DialogClickListener confirmListener;
    private DialogCallbacks.DialogClickListener cancelListener;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;
    private PositiveListener positiveListener;
    /**
     * Read at tap time, so changing it after show still applies to the next tap.
     */
    private boolean dismissOnClick = true;
    private NegativeListener negativeListener;
    /**
     * Window width in pixels; -1, or any value up to 0, makes show use 80% of the screen width.
     */
    private int width = -1;
    private int contentHeight = -1;

    public CommonDialog(Context context) {
        super(context);
        // Android needs window features requested before any content is set, so this must stay
        // ahead of setContentView below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The corners come from this background; show clears the window's own background so it
        // does not cover them with a square one.
        background.setCornerRadius(dp(8));
        rootView.setBackground(background);

        FrameLayout header = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(20), dp(20), dp(20), 0);
        titleView.setVisibility(View.GONE);
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        closeButton = new TextView(context);
        closeButton.setText("\u2715");
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeButton.setTextColor(Color.parseColor("#999999"));
        closeButton.setPadding(dp(12), dp(10), dp(12), dp(10));
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() goes through the Dialog's own cancel path (its OnCancelListener), not
                // through the left button's handler below.
                cancel();
            }
        });
        header.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        rootView.addView(header);

        contentContainer = new FrameLayout(context);
        contentContainer.setPadding(dp(20), dp(16), dp(20), dp(20));
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setGravity(Gravity.CENTER);
        messageView.setLineSpacing(dp(3), 1f);
        // The scroll view is messageView's parent, so setMessage and setCustomView show, hide or
        // move it through messageView.getParent().
        ScrollView messageScroll = new ScrollView(context);
        messageScroll.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(messageScroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The height 1 is in pixels, not dp, so the rule stays one physical pixel thick on every
        // screen.
        rootView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(context, "#666666");
        confirmButton = button(context, "#D22147");
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // Both buttons have width 0 and weight 1, so they split the row evenly; when one is GONE
        // the other takes the whole row.
        buttonLayout.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(48), 1f));
        buttonLayout.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttonLayout.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(48), 1f));
        rootView.addView(buttonLayout);

        // Order on a tap: the View.OnClickListener gets the button view first, then the
        // DialogClickListener, then the NegativeListener, and only then the dialog closes, so
        // every listener can still read the dialog's views.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
                if (negativeListener != null) {
                    negativeListener.onNegative();
                }
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
        // Same order as the left button, ending in the dismiss that setDismissOnClick(false) turns
        // off; setButton replaces this whole handler.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
                if (positiveListener != null) {
                    positiveListener.onPositive();
                }
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
        // Both buttons are still empty here, so this first updateButtons gives a fresh dialog a
        // single confirm button with the platform's OK text.
        setContentView(rootView);
        updateButtons();
        // Taps outside do not close it by default; the back key still does unless
        // cancelable(false) is called.
        setCanceledOnTouchOutside(false);
    }

    private TextView button(Context context, String color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor(color));
        button.setSingleLine(true);
        button.setEllipsize(TextUtils.TruncateAt.END);
        return button;
    }

    /**
     * Converts dp to pixels with the screen density and truncates: at density 1.5, dp(3) is 4.5
     * and becomes 4, and dp(48) is 72.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * A button without text is hidden; with no text on either, the dialog still gets a confirm
     * button that only closes it.
     */
    private void updateButtons() {
        // Example: left "Cancel" with an empty right text shows only Cancel across the full row
        // and no divider; both empty sets the right text to OK and shows it alone; both set shows
        // both buttons and the divider.
        boolean hasCancel = !TextUtils.isEmpty(cancelButton.getText());
        boolean hasConfirm = !TextUtils.isEmpty(confirmButton.getText());
        if (!hasCancel && !hasConfirm) {
            // This fallback also refills the right text after useSingleButton or a null right
            // text, so the button row never ends up empty while buttonLayout is visible.
            confirmButton.setText(android.R.string.ok);
            hasConfirm = true;
        }
        cancelButton.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(hasConfirm ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(hasCancel && hasConfirm ? View.VISIBLE : View.GONE);
    }

    // ------------------------------------------------------------------ texts

    @Override
    public void setTitle(CharSequence title) {
        // The window title is set as well, but the no-title feature keeps it from showing; the
        // visible title is titleView.
        super.setTitle(title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public CommonDialog setTitleText(CharSequence title) {
        setTitle(title);
        return this;
    }

    /**
     * Only hides the view; a later setTitle with text shows it again.
     */
    public CommonDialog hideTitle() {
        titleView.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog setMessage(CharSequence message) {
        // A null or empty message hides the whole scroll view that holds messageView, so no empty
        // padded block is left.
        messageView.setText(message);
        // Needed for ClickableSpans such as setLinkText's to receive taps; without it a link would
        // be drawn but do nothing.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        ((View) messageView.getParent()).setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Where a tapped link of the message goes. */
    public interface LinkClickListener {
        void onLinkClick(Context context, String url);
    }

    /** The message with its first tag made a link: a tap hands the link to the listener. */
    public CommonDialog setLinkText(CharSequence message, String tag, final String link, final LinkClickListener listener) {
        android.text.SpannableString text = new android.text.SpannableString(message);
        // Only the first occurrence of tag is linked: for the message "Read the terms and terms"
        // and the tag "terms", start is 9 and the span covers 9 to 14. A tag that is not found
        // leaves the text plain.
        int start = TextUtils.indexOf(message, tag);
        if (start >= 0) {
            text.setSpan(new android.text.style.ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onLinkClick(widget.getContext(), link);
                    }
                }
            }, start, start + tag.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // setMessage sets the movement method that makes the span respond to taps.
        return setMessage(text);
    }

    public CommonDialog setContentText(CharSequence message) {
        return setMessage(message);
    }

    /**
     * The gravity applies to the text inside messageView and replaces the CENTER set in the
     * constructor, e.g. Gravity.START for left-aligned paragraphs.
     */
    public CommonDialog setContent(CharSequence message, int gravity) {
        setMessage(message);
        messageView.setGravity(gravity);
        return this;
    }

    /**
     * A view of the caller's in place of the message; the message goes above it when there is one.
     */
    public CommonDialog setContent(CharSequence message, View view) {
        setMessage(message);
        setCustomView(view);
        return this;
    }

    public CommonDialog setCustomView(View view) {
        if (view == null) {
            return this;
        }
        // A view can have only one parent, so it is detached from any earlier one first; otherwise
        // addView below would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The message scroll view moves into a new wrapper too; it may sit in contentContainer or
        // in the wrapper made by an earlier call.
        View messagePart = (View) messageView.getParent();
        if (messagePart.getParent() instanceof ViewGroup) {
            ((ViewGroup) messagePart.getParent()).removeView(messagePart);
        }
        // Clears any earlier wrapper, so a second call replaces the first view instead of
        // stacking: after setCustomView(a) and then setCustomView(b), only the message and b
        // remain.
        contentContainer.removeAllViews();
        // Recomputed here because setMessage may have run earlier or not at all.
        messagePart.setVisibility(TextUtils.isEmpty(messageView.getText()) ? View.GONE : View.VISIBLE);
        LinearLayout both = new LinearLayout(getContext());
        both.setOrientation(LinearLayout.VERTICAL);
        both.addView(messagePart);
        both.addView(view);
        contentContainer.addView(both);
        return this;
    }

    /**
     * The height is in pixels and is set on the content area, whose layout params come from the
     * addView into rootView; a fixed value bounds the message scroll view inside it.
     */
    public CommonDialog setContentHeight(int height) {
        contentHeight = height;
        ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
        params.height = height;
        contentContainer.setLayoutParams(params);
        return this;
    }

    /**
     * Null or empty text hides the left button; updateButtons then decides the divider and whether
     * the right button needs its OK fallback.
     */
    public CommonDialog setLeftButtonText(CharSequence text) {
        cancelButton.setText(text);
        updateButtons();
        return this;
    }

    /**
     * Same as setLeftButtonText, as are setCancelText and setNegativeText below.
     */
    public CommonDialog setLeftText(CharSequence text) {
        return setLeftButtonText(text);
    }

    public CommonDialog setCancelText(CharSequence text) {
        return setLeftButtonText(text);
    }

    public CommonDialog setNegativeText(CharSequence text) {
        return setLeftButtonText(text);
    }

    /**
     * Empty text hides the right button only while the left one has text; with both empty it falls
     * back to OK.
     */
    public CommonDialog setRightButtonText(CharSequence text) {
        confirmButton.setText(text);
        updateButtons();
        return this;
    }

    /**
     * Same as setRightButtonText, as are setConfirmText and setPositiveText below.
     */
    public CommonDialog setRightText(CharSequence text) {
        return setRightButtonText(text);
    }

    public CommonDialog setConfirmText(CharSequence text) {
        return setRightButtonText(text);
    }

    public CommonDialog setPositiveText(CharSequence text) {
        return setRightButtonText(text);
    }

    /**
     * Only the confirm button stays.
     */
    public CommonDialog useSingleButton() {
        // Clearing the left text is what hides it; if the right text is empty too, updateButtons
        // fills it with OK. A later setLeftButtonText brings the left button back.
        cancelButton.setText("");
        updateButtons();
        return this;
    }

    public CommonDialog showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog hideCancelButton() {
        return useSingleButton();
    }

    // ------------------------------------------------------------------ listeners

    public CommonDialog setOnConfirmListener(DialogCallbacks.DialogClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * This overload fills the View.OnClickListener field, not the DialogClickListener one; the
     * listener gets the confirm button as its view.
     */
    public CommonDialog setOnConfirmListener(View.OnClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /**
     * setConfirmListener, setPositiveListener(DialogClickListener) and onConfirm below all fill
     * the DialogClickListener field.
     */
    public CommonDialog setConfirmListener(DialogCallbacks.DialogClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public CommonDialog setPositiveListener(DialogCallbacks.DialogClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public CommonDialog setPositiveListener(PositiveListener listener) {
        positiveListener = listener;
        return this;
    }

    public CommonDialog onConfirm(DialogCallbacks.DialogClickListener listener) {
        return setOnConfirmListener(listener);
    }

    /**
     * setPositiveClickListener, setPositiveClick and setConfirmClickListener all fill the
     * View.OnClickListener field.
     */
    public CommonDialog setPositiveClickListener(View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public CommonDialog setPositiveClick(View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public CommonDialog setConfirmClickListener(View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public CommonDialog setPositiveButton(CharSequence text, DialogCallbacks.DialogClickListener listener) {
        setRightButtonText(text);
        return setOnConfirmListener(listener);
    }

    /**
     * A single button with the caller's text and click handling (the handler closes the dialog
     * itself when it wants to).
     */
    public CommonDialog setButton(CharSequence text, final View.OnClickListener listener) {
        useSingleButton();
        setRightButtonText(text);
        // Replaces the handler made in the constructor, so none of the stored confirm listeners
        // run and dismissOnClick no longer applies to this button.
        confirmButton.setOnClickListener(listener);
        return this;
    }

    public CommonDialog setButtonListener(DialogCallbacks.DialogClickListener confirm, DialogCallbacks.DialogClickListener cancel) {
        setOnConfirmListener(confirm);
        return setOnCancelListener(cancel);
    }

    /**
     * Unlike Dialog.setOnCancelListener(OnCancelListener), this overload only sets the left
     * button's DialogClickListener; the back key and the close mark do not call it.
     */
    public CommonDialog setOnCancelListener(DialogCallbacks.DialogClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public CommonDialog setNegativeListener(DialogCallbacks.DialogClickListener listener) {
        return setOnCancelListener(listener);
    }

    public CommonDialog setNegativeListener(NegativeListener listener) {
        negativeListener = listener;
        return this;
    }

    public CommonDialog setNegativeClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    // ------------------------------------------------------------------ window

    /**
     * Whether a tap on either button closes the dialog; it does unless set otherwise.
     */
    public CommonDialog setDismissOnClick(boolean dismissOnClick) {
        // With false, both buttons run their listeners and leave the dialog open, and the caller
        // must dismiss it.
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    public CommonDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * Off by default from the constructor; true lets a tap outside cancel the dialog, which runs
     * none of the button listeners.
     */
    public CommonDialog setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * @param width window width in pixels
     */
    public CommonDialog setWidth(int width) {
        // Read only in show, so it takes effect on the next show; a value of 0 or below keeps the
        // 80% default.
        this.width = width;
        return this;
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show, once the window is set up for this
        // showing.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: on a screen 1080 pixels wide with no width set, 1080 × 0.8 gives 864
            // pixels; setWidth(600) gives 600.
            params.width = width > 0 ? width : (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
