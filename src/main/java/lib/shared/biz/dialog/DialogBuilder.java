/*
 * Builds a dialog from the caller's layout through SelfDefinedDialogBuilder, forwarding the
 * inflated content to the content listener and the close click to the action listener. The shared
 * instance holds no state.
 */
package lib.shared.biz.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.SelfDefinedDialogBuilder;

/**
 * Dialogs whose content is a layout of the caller's: the content is handed over when it is
 * inflated, and the action listener hears the dialog close (action 0).
 */
public class DialogBuilder {

    public interface ContentListener {
        void onInflated(ViewStub stub, View content);
    }

    public interface ActionListener {
        boolean onAction(CommonDialog dialog, View view, int action);
    }

    private static final DialogBuilder INSTANCE = new DialogBuilder();

    public static DialogBuilder getInstance() {
        return INSTANCE;
    }

    public CommonDialog createCustomDialog(Context context, int layoutId, final ContentListener content,
                                           final ActionListener action) {
        SelfDefinedDialogBuilder builder = new SelfDefinedDialogBuilder(context);
        // A lambda can only capture effectively final locals, so this one-slot array carries the
        // dialog. The close listener reads the slot when it fires, and by then create() has filled
        // it.
        final CommonDialog[] dialog = new CommonDialog[1];
        builder.setItemWithListener(layoutId, (shown, stub, view) -> {
            if (content != null) {
                content.onInflated(stub, view);
            }
        });
        builder.setClickListener(closed -> {
            if (action != null) {
                // On close the listener gets a null view and action 0; its boolean return value is
                // ignored.
                action.onAction(dialog[0], null, 0);
            }
        });
        dialog[0] = builder.create();
        return dialog[0];
    }
}
