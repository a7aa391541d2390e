package com.quanoto.framework.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that the builders make ({@link DialogBuilder#build()}). Shown on its own, or
 * from a page with {@link #show(android.support.v4.app.FragmentManager)}.
 */
public class AdDialog extends Dialog {

    public AdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Shows the dialog over the page that owns the fragment manager. */
    public void show(android.support.v4.app.FragmentManager fragmentManager) {
        show();
    }

    /** Whether the dialog is showing. */
    public boolean isVisible() {
        return isShowing();
    }

    /** The dialog itself (its window holds the content). */
    public Dialog getDialog() {
        return this;
    }

    /** Shows the dialog. */
    public void showDialog() {
        show();
    }

    /** Closes the dialog. */
    public void dismissDialog() {
        dismiss();
    }
}
