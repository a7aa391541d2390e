package com.quanoto.framework.ui.dialog;

import android.view.View;

/**
 * Listeners of the dialogs that {@link DialogBuilder} makes. A button, item or close click
 * dismisses the dialog unless its listener returns true.
 */
public final class DialogListeners {

    private DialogListeners() {
    }

    /** A button, list item or close icon: {@code which} is its index. */
    public interface OnDialogButtonClickListener {
        boolean onClick(AdDialog dialog, View v, int which);
    }

    /** A button of {@link CommonDialog#setButtons(String[], OnButtonClickListener)}. */
    public interface OnButtonClickListener {
        boolean onButtonClick(AdDialog dialog, View v, int position);
    }

    /** The dialog's image (or title) tapped. */
    public interface OnTitleClickListener {
        boolean onClick();
    }

    /** An item of a single-choice list tapped ({@code position} is its index); true keeps the dialog open. */
    public interface OnItemClickListener {
        boolean onItemClick(View view, int position);
    }

    /** The title of a bottom-close dialog tapped. */
    public interface OnDialogTitleClickListener {
        boolean onTitleClick(AdDialog dialog, View v);
    }
}
