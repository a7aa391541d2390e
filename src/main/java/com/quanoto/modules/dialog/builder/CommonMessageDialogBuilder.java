/*
 * Keeps every text-message field and setter but passes MODE_COMMON_MESSAGE up instead of
 * MODE_TEXT_MESSAGE.
 */
package com.quanoto.modules.dialog.builder;

import android.content.Context;

import com.quanoto.modules.dialog.config.DialogStyle;

public class CommonMessageDialogBuilder extends TextMessageDialogBuilder {

    public CommonMessageDialogBuilder(Context context, DialogStyle style) {
        super(context, style, DialogMode.MODE_COMMON_MESSAGE);
    }
}
