package com.quanoto.framework.ui.dialog;

import android.content.Context;

/**
 * An advertisement: a large image (a tap tells its listener), an optional button under it and a
 * close icon at the bottom. Its content takes {@link #contentBackgroundResId}; the window behind
 * it then takes {@link #backgroundColorRes}.
 */
public class AdDialogBuilder extends BottomCloseDialogBuilder {

    public int contentBackgroundResId = -1;

    public AdDialogBuilder(Context context) {
        super(context, Type.ADVERTISE);
    }

    @Override
    public AdDialog build() {
        AdDialog dialog = super.build();
        if (contentBackgroundResId != -1) {
            contentView.setBackgroundResource(contentBackgroundResId);
            if (backgroundColorRes != -1 && dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(backgroundColorRes);
            }
        }
        return dialog;
    }
}
