package com.quanoto.framework.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * Builder of a plain dialog: a title, a message, and either a list of items or a row of
 * buttons.
 */
public class CommonDialog extends BaseDialogBuilder {

    public CommonDialog(Context context) {
        this(context, DialogStyle.SELF_DEFINED);
    }

    public CommonDialog(Context context, DialogStyle style) {
        this(context, style, DialogMode.MODE_COMMON);
    }

    protected CommonDialog(Context context, DialogStyle style, int dialogMode) {
        super(context, style, dialogMode);
    }

    /** Items listed one under another; a tap tells the listener the item's index. */
    public CommonDialog setItems(String[] items, DialogListeners.OnDialogButtonClickListener listener) {
        this.items = items;
        this.itemListener = listener;
        return this;
    }

    /** Buttons side by side, named by string resources. */
    public CommonDialog setButtons(int[] textRes, DialogListeners.OnDialogButtonClickListener listener) {
        this.buttons = texts(context, textRes).toArray(new String[0]);
        this.buttonListener = listener;
        return this;
    }

    /** Buttons side by side; a tap tells the listener the button's index. */
    public CommonDialog setButtons(String[] texts, final DialogListeners.OnButtonClickListener listener) {
        this.buttons = texts;
        this.buttonListener = listener == null ? null : new DialogListeners.OnDialogButtonClickListener() {
            @Override
            public boolean onClick(AdDialog dialog, View v, int which) {
                return listener.onButtonClick(dialog, v, which);
            }
        };
        return this;
    }
}
