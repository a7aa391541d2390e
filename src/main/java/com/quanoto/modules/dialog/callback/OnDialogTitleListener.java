package com.quanoto.modules.dialog.callback;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Click on the title row of a bottom-close dialog (BottomCloseDialogBuilder.setTitle). The dialog
 * is the shown CommonDialog, seen as the DialogFragment it is.
 */
public interface OnDialogTitleListener {
    /**
     * Returns true to keep the dialog open.
     */
    boolean onTitleClick(DialogFragment dialog, View v);
}
