package com.quanoto.modules.dialog;

/**
 * Callbacks of the dialogs made by {@link DialogUtils} and {@link CommonDialog}.
 */
public final class DialogCallbacks {

    private DialogCallbacks() {
    }

    /**
     * A dialog button was pressed; the dialog closes after the call.
     */
    public interface DialogClickListener {
        void onClick();
    }
}
