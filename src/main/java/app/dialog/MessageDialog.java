/*
 * Deprecated ConfirmDialog subclass that overrides or wraps the parent's setters so each returns
 * MessageDialog, letting DialogFactory and callers chain calls without casts. Old listener types
 * and names map onto the parent's positive and negative listeners, and several methods are pure
 * aliases of others.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import dialog.ConfirmDialog;

/**
 * 文字提示弹框
 */
@Deprecated
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int height) {
        super(context, height);
    }


    @Deprecated
    public MessageDialog setOnConfirm(DialogBuilder.ButtonListener onConfirm) {
        // The confirm listener goes on the positive button.
        super.setPositiveListener(onConfirm);
        return this;
    }

    @Deprecated
    public MessageDialog setOnCancel(DialogBuilder.ButtonListener onCancel) {
        // The cancel listener goes on the negative button.
        super.setNegativeListener(onCancel);
        return this;
    }

    @Override
    public MessageDialog setAutoDismiss(boolean autoDismiss) {
        super.setAutoDismiss(autoDismiss);
        return this;
    }

    @Override
    @Deprecated
    public MessageDialog setPositiveText(String btnText) {
        super.setPositiveText(btnText);
        return this;
    }

    @Override
    @Deprecated
    public MessageDialog setNegativeText(String btnText) {
        super.setNegativeText(btnText);
        return this;
    }

    @Deprecated
    public MessageDialog setChoiceItems(String text, String firstText, String firstLink, LinkDialog.LinkClickListener linkClickListener) {
        super.setMessageLinks(text, firstText, firstLink, linkClickListener);
        return this;
    }

    @Override
    @Deprecated
    public MessageDialog setContentMaxHeight(int contentMaxHeight) {
        super.setContentMaxHeight(contentMaxHeight);
        return this;
    }


    @Override
    @Deprecated
    public MessageDialog showNoCancel() {
        super.showNoCancel();
        return this;
    }

    /**
     * @param cancel 是否可以取消
     * @return 当前的弹框
     */
    @Override
    @Deprecated
    public MessageDialog setCancelableOutside(boolean cancel) {
        super.setCancelableOutside(cancel);
        return this;
    }


    @Override
    @Deprecated
    public MessageDialog setExtraText(CharSequence extraText, View.OnClickListener extraClickListener) {
        super.setExtraText(extraText, extraClickListener);
        return this;

    }

    @Override
    @Deprecated
    public MessageDialog setCancelableValue(boolean cancel) {
        super.setCancelableValue(cancel);
        return this;
    }

    /** Whether back and outside taps may close the dialog (same as setCancelableValue). */
    public MessageDialog setDialogCancelable(boolean cancel) {
        // Delegates to setCancelableValue, so both names share one behaviour.
        return setCancelableValue(cancel);
    }

    @Override
    @Deprecated
    public MessageDialog setScrollableMessage(final CharSequence message, final int gravity) {
        super.setScrollableMessage(message, gravity);
        return this;
    }

    @Deprecated
    public MessageDialog dismissWithCode() {
        // Does not dismiss the dialog: it only applies the parent's title style and returns this.
        super.applyTitleStyle();
        return this;
    }

    /** Same as setOnConfirm: the listener of the positive (confirm text) button. */
    public MessageDialog setConfirmListener(ClickCallback onConfirm) {
        super.setPositiveListener(onConfirm);
        return this;
    }

    /**
     * Alias of setConfirmListener.
     */
    public MessageDialog setOnConfirmListener(ClickCallback onConfirm) {
        return setConfirmListener(onConfirm);
    }

    /** Same as setOnCancel: the listener of the negative (cancel text) button. */
    public MessageDialog setCancelListener(ClickCallback onCancel) {
        super.setNegativeListener(onCancel);
        return this;
    }

    /**
     * The cancel action goes on the left ("positive") button and the confirm action
     * (setConfirmAction) on the right one: "暂不修改" / "修改地址" in InvoiceView.
     */
    public MessageDialog setCancelAction(ClickCallback onCancel) {
        // Unlike setCancelListener, which sets the negative listener, this sets the positive
        // listener.
        super.setPositiveListener(onCancel);
        return this;
    }

    @Override
    public MessageDialog setConfirmAction(ClickCallback onConfirm) {
        // Forwards to the parent's confirm action and keeps the MessageDialog return type.
        super.setConfirmAction(onConfirm);
        return this;
    }

    /** A message shown scrollable with the given gravity. */
    public MessageDialog setMessage(CharSequence message, int gravity) {
        // Same as setScrollableMessage.
        super.setScrollableMessage(message, gravity);
        return this;
    }
}
