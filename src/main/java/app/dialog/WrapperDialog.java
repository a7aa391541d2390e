/*
 * Deprecated WaitDialog subclass that only passes the context to its parent;
 * DialogFactory.createLoadingBuilder returns it.
 */
package app.dialog;

import android.content.Context;

import dialog.WaitDialog;

/**
 * 加载弹框
 */
@Deprecated
public class WrapperDialog extends WaitDialog {

    /**
     * 弹框
     *
     * @param context 上下文环境
     */
    public WrapperDialog(Context context) {
        super(context);
    }

}
