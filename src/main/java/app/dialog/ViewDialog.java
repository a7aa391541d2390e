package app.dialog;

import android.content.Context;
import android.view.View;

/**
 * Overrides narrow the return type to ViewDialog so chained calls keep this type.
 */
@Deprecated
public class ViewDialog extends dialog.MessageDialog {

    /** The confirm text view, under the name the callers use. */
    public android.widget.TextView confirmButton;

    public ViewDialog(Context context) {
        super(context);
        confirmButton = confirmText;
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
