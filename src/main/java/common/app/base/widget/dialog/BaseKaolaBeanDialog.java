package common.app.base.widget.dialog;

import android.content.Context;

import dialog.TitledSheetDialog;

/** The order page's bean sheet: its close icon is reported to a listener before the sheet cancels. */
public class BaseKaolaBeanDialog extends TitledSheetDialog {

    public interface ClickListener {
        void onClick(BaseKaolaBeanDialog dialog);
    }

    public BaseKaolaBeanDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCloseClickListener(final ClickListener listener) {
        closeListener = listener == null ? null : v -> {
            listener.onClick(this);
            cancel();
        };
    }

    /** The sheet is about to close through its confirm: the close icon's report no longer applies. */
    public void prepareDismiss() {
        closeListener = null;
    }
}
