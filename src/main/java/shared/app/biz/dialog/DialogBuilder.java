package shared.app.biz.dialog;

import android.content.Context;

import dialog.ConfirmDialog;

/** Builds the app's confirm dialogs: a title, a message, the confirm and the cancel button. */
public class DialogBuilder {
    private static final DialogBuilder INSTANCE = new DialogBuilder();

    public static DialogBuilder getInstance() {
        return INSTANCE;
    }

    public ConfirmDialog buildConfirmDialog(Context context, CharSequence title, CharSequence message,
                                            String confirmText, String cancelText) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveText(confirmText);
        dialog.setNegativeText(cancelText);
        return dialog;
    }
}
