package com.quanoto.framework.ui.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import app.util.DensityUtils;

/**
 * Asks the user to upload a portrait: an image, the message (the account's name), a line of text
 * under it ({@link #overText}), a button and a close icon at the bottom.
 */
public class PortraitDialogBuilder extends BottomCloseDialogBuilder {

    public String overText;

    public PortraitDialogBuilder(Context context) {
        super(context, Type.UPLOAD_PORTRAIT);
    }

    @Override
    protected void addBody(LinearLayout content, AdDialog dialog) {
        if (overText != null) {
            content.addView(text(overText, 13, DensityUtils.dpToPx(12)));
        }
    }
}
