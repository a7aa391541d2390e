package app.dialog;

import android.content.Context;

import dialog.ImageDialog;

/**
 * Overrides return PlainDialog so chained calls keep this type.
 */
@Deprecated
public class PlainDialog extends ImageDialog {
    public PlainDialog(Context context) {
        super(context);
    }

    /**
     * @param cancel 是否可以取消
     * @return 当前的弹框
     */
    @Override
    @Deprecated
    public PlainDialog setCancelableOutside(boolean cancel) {
        super.setCancelableOutside(cancel);
        return this;
    }

    /** Whether back and outside taps may close the dialog. */
    public PlainDialog setDialogCancelable(boolean cancel) {
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
        return this;
    }
}
