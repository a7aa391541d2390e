// Stand-in for the Qiyu (NetEase) customer-service SDK's dialog shell (com.qiyukf.unicorn.widget.dialog):
// a dialog with a title, a message and a content area that each dialog of the tree fills, and the
// listener that hears which button or item was chosen. The SDK's own dialog layout is not in the tree.
package com.qiyukf.unicorn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class DialogBase<T extends DialogBase<T>> {

    /** The dialog window: title, message, then the content area. */
    static class ShellDialog extends Dialog {
        final TextView tvTitle;
        final TextView tvMessage;
        final LinearLayout dialogContent;

        ShellDialog(Context context) {
            super(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            tvTitle = new TextView(context);
            tvTitle.setVisibility(View.GONE);
            tvMessage = new TextView(context);
            tvMessage.setVisibility(View.GONE);
            dialogContent = new LinearLayout(context);
            dialogContent.setOrientation(LinearLayout.VERTICAL);
            root.addView(tvTitle);
            root.addView(tvMessage);
            root.addView(dialogContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(root);
        }
    }

    protected final Context context;
    protected final ShellDialog dialog;
    protected UnicornDialog.OnClickListener listener;

    DialogBase(Context context) {
        this.context = context;
        this.dialog = new ShellDialog(context);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Shows the title; null or empty hides it. */
    public T setTitle(CharSequence title) {
        dialog.tvTitle.setText(title);
        dialog.tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return self();
    }

    /** Shows the message; null or empty hides it. */
    public T setMessage(CharSequence message) {
        dialog.tvMessage.setText(message);
        dialog.tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return self();
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    public T setOnClickListener(UnicornDialog.OnClickListener listener) {
        this.listener = listener;
        return self();
    }

    public void show() {
        dialog.show();
    }
}
