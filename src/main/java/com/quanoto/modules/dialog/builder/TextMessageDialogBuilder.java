/*
 * Configures a text-message dialog whose message is kept as a CharSequence in message2, apart from
 * the inherited String message, so styled text fits; maxLines starts at 3 and minLines at -1 with
 * no setter.
 */
package com.quanoto.modules.dialog.builder;

import android.content.Context;

import com.quanoto.modules.dialog.config.DialogStyle;

public class TextMessageDialogBuilder extends BaseDialogBuilder {

    public CharSequence message2;
    public int maxLines = 3;
    public int minLines = -1;

    public TextMessageDialogBuilder(Context context, DialogStyle style) {
        super(context, style, DialogMode.MODE_TEXT_MESSAGE);
    }

    /**
     * Lets subclasses pick the mode, as CommonMessageDialogBuilder does.
     */
    public TextMessageDialogBuilder(Context context, DialogStyle style, DialogMode mode) {
        super(context, style, mode);
    }

    public TextMessageDialogBuilder setMessageText(CharSequence message) {
        this.message2 = message;
        return this;
    }

    public TextMessageDialogBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }
}
