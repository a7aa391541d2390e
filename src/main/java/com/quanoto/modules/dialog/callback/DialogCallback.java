package com.quanoto.modules.dialog.callback;

import android.view.View;

import com.quanoto.modules.dialog.builder.CommonDialog;

/**
 * Listeners that the dialog builders take for their buttons and their image.
 */
public interface DialogCallback {

    interface OnButtonClickListener {
        /**
         * which is the index of the clicked button in the builder's button list.
         */
        boolean onClick(CommonDialog dialog, int which);
    }

    interface OnImageClickListener {
        boolean onImageClick(CommonDialog dialog, View view);
    }
}
