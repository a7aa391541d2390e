package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Overrides narrow the return type to ViewDialog so chained calls keep this type.
 */
@Deprecated
public class ViewDialog extends dialog.MessageDialog {

    /** The confirm text view, under the name the callers use. */
    public android.widget.TextView confirmButton;

    /**
     * The header's left icon, used as a back control by callers that show a second step in the
     * same dialog (the address picker); they set its listener and visibility themselves.
     */
    public View backView;

    public ViewDialog(Context context) {
        super(context);
        confirmButton = confirmText;
        backView = helpIcon;
    }

    /** Same as setTitleAndView: the title line above the custom content. */
    public ViewDialog setTitleAndContent(String title, View content) {
        return setTitleAndView(title, content);
    }

    /** Same as setTitleAndView: the text line above the custom content. */
    public ViewDialog setContent(String title, View content) {
        return setTitleAndView(title, content);
    }

    /** The extra line under the title (the subtitle text); an empty text hides it. */
    public ViewDialog setDescription(String description) {
        setSubtitleText(description);
        return this;
    }

    /** Sets the header line; an empty text hides it. */
    public ViewDialog setTitleText(String title) {
        return setMessageText(title);
    }

    /** Shows or hides the header line and its divider. */
    public ViewDialog setShowTitle(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        messageText.setVisibility(visibility);
        messageDivider.setVisibility(visibility);
        return this;
    }

    /** The first-step header: title aligned left. */
    public ViewDialog useDefaultHeader() {
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return this;
    }

    /** The second-step header (with the back control shown): title centred. */
    public ViewDialog useAlternateHeader() {
        titleView.setGravity(Gravity.CENTER);
        return this;
    }

    /** True keeps the window at the bottom of the screen (the default); false centres it. */
    public ViewDialog setFromBottom(boolean fromBottom) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(fromBottom ? Gravity.BOTTOM : Gravity.CENTER);
        }
        return this;
    }

    /** A fixed height for the panel, capped at 90% of the screen as setFixedHeight does. */
    public ViewDialog setContentHeight(int height) {
        return setFixedHeight(height);
    }

    public ViewDialog setTitleClickable(boolean clickable) {
        titleView.setClickable(clickable);
        return this;
    }

    /** Whether back and outside taps close the dialog. */
    public ViewDialog setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
        return this;
    }

    /** Runs the callback when the confirm text is tapped, then closes the dialog. */
    public ViewDialog setOnConfirmClick(ClickCallback onConfirm) {
        setConfirmListener(onConfirm);
        return this;
    }

    public ViewDialog setOnDismiss(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    /** Full-width window at the bottom, wrapping its content. */
    public ViewDialog setupWindow() {
        applyWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /** Lifts the window by offset pixels from the edge it is attached to. */
    public ViewDialog setWindowOffset(int offset) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = offset;
            window.setAttributes(lp);
        }
        return this;
    }

    /**
     * A title above the custom content: the message line serves as the title, as in
     * DialogFactory.createTitledViewDialog.
     */
    public ViewDialog setTitleAndView(String title, View view) {
        return setMessageAndView(title, view);
    }

    /** Hides the cancel text, leaving the confirm text as the only button. */
    public ViewDialog hideCancelButton() {
        if (cancelText != null) {
            cancelText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Sets the message first, then returns the result of setCustomView, which is this dialog.
     */
    @Override
    @Deprecated
    public ViewDialog setMessageAndView(String message, View view) {
        super.setMessageText(message);
        return setCustomView(view);
    }

    @Override
    @Deprecated
    public ViewDialog alignMessageCenter() {
        super.alignMessageCenter();
        return this;
    }

    @Override
    @Deprecated
    public ViewDialog hideDivider() {
        super.hideDivider();
        return this;
    }

    @Override
    @Deprecated
    public ViewDialog hideTitle() {
        super.hideTitle();
        return this;
    }

    @Override
    @Deprecated
    public ViewDialog setFixedHeight(int height) {
        super.setFixedHeight(height);
        return this;
    }

    @Override
    @Deprecated
    public ViewDialog setMinHeight(int minHeight) {
        super.setMinHeight(minHeight);
        return this;
    }


    @Override
    @Deprecated
    public ViewDialog setPositiveText(String btnText) {
        super.setPositiveText(btnText);
        return this;
    }

    @Override
    @Deprecated
    public ViewDialog setNegativeText(String btnText) {
        super.setNegativeText(btnText);
        return this;
    }

    @Override
    @Deprecated
    public ViewDialog setCustomView(View customView) {
        super.setCustomView(customView);
        return this;
    }

    @Deprecated
    public ViewDialog setOnConfirm(DialogBuilder.ButtonListener onConfirm) {
        super.setCloseListener(onConfirm);

        return this;
    }

    /**
     * Sets the listener for the negative button.
     */
    @Deprecated
    public ViewDialog setOnCancel(DialogBuilder.ButtonListener onCancel) {
        super.setNegativeListener(onCancel);

        return this;
    }

    @Deprecated
    public ViewDialog showDialog() {
        super.hideCloseIcon();

        return this;
    }

    /**
     * Attaches the listener to the close icon.
     */
    @Deprecated
    public ViewDialog setOnClickListener(View.OnClickListener onClickListener) {
        super.setCloseIcon(onClickListener);

        return this;
    }

    @Override
    @Deprecated
    public ViewDialog setMessageText(String message) {
        super.setMessageText(message);

        return this;
    }

    /**
     * @param cancel 是否可以取消
     * @return 当前的弹框
     */
    @Override
    @Deprecated
    public ViewDialog setCancelableOutside(boolean cancel) {
        super.setCancelableOutside(cancel);
        return this;
    }


    @Override
    @Deprecated
    public ViewDialog setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        return this;
    }

    @Override
    @Deprecated
    public ViewDialog setHelpIcon(boolean isVisible) {
        super.setHelpIcon(isVisible);
        return this;
    }

    @Override
    @Deprecated
    public ViewDialog setHintText(String cancelText) {
        super.setHintText(cancelText);
        return this;
    }

    @Override
    @Deprecated
    public ViewDialog setConfirmText(String confirmText) {
        super.setConfirmText(confirmText);
        return this;
    }


    @Override
    @Deprecated
    public ViewDialog setCancelText(String cancelText) {
        super.setCancelText(cancelText);
        return this;
    }
}
