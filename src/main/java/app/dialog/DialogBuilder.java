/*
 * Deprecated builder over BaseDialog that keeps old method names: each setter forwards to a
 * BaseDialog method and returns this for chaining, and the two nested interfaces only rename
 * BaseDialog's callback types.
 */
package app.dialog;

import android.content.Context;

import dialog.BaseDialog;

/**
 * 弹框 构造器
 */
@Deprecated
public class DialogBuilder extends BaseDialog {

    public DialogBuilder(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Deprecated
    public DialogBuilder setButtonListener(final OnItemClickListener onItemClickListener) {
        super.setDismissListener(onItemClickListener);
        return this;
    }

    @Deprecated
    public DialogBuilder setTitleRes(int titleRes) {
        super.setTitle(titleRes);
        return this;
    }

    @Deprecated
    public interface ButtonListener extends ClickCallback {
    }

    @Deprecated
    public interface OnItemClickListener extends DismissListener {
    }
}
