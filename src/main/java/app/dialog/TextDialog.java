/*
 * Deprecated ActionSheetDialog whose chained setters map the message to the title text and the
 * negative and positive buttons to the left and right buttons.
 */
package app.dialog;

import android.content.Context;

import dialog.ActionSheetDialog;

/**
 * 无标题的文字对话框
 */
@Deprecated
public class TextDialog extends ActionSheetDialog {

    public TextDialog(Context context) {
        super(context);
    }

    @Deprecated
    public TextDialog withPositive(String text, DialogBuilder.ButtonListener listener) {
        super.setRightButton(text, listener);
        return this;
    }

    @Deprecated
    public TextDialog withNegative(String text, DialogBuilder.ButtonListener listener) {
        super.setLeftButton(text, listener);
        return this;
    }

    @Deprecated
    public TextDialog withMessage(String message) {
        super.setTitleText(message);
        return this;
    }

}
