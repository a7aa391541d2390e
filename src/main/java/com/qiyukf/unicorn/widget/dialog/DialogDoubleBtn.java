/*
 * Replaces the shared dialog's content with a two-button layout. A tap on either button closes the
 * dialog and then reports the button to the inherited listener as an index. setButtonText returns
 * the dialog itself so calls can be chained before it is shown.
 */
package com.qiyukf.unicorn.widget.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.quanoto.R;

class DialogDoubleBtn extends DialogBase<DialogDoubleBtn> implements View.OnClickListener {

    private Button positiveBtn;
    private Button negativeBtn;

    public DialogDoubleBtn(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.ysf_dialog_content_double_btn, null);
        positiveBtn = (Button) contentView.findViewById(R.id.ysf_dialog_btn_left);
        negativeBtn = (Button) contentView.findViewById(R.id.ysf_dialog_btn_right);
        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);

        dialog.dialogContent.removeAllViews();
        dialog.dialogContent.addView(contentView, MATCH_PARENT, WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Cancelling comes first, so the listener runs after the dialog has already closed.
        dialog.cancel();

        if (listener != null) {
            // The left button (the positiveBtn field) reports 0, and the right button reports 1.
            listener.onClick(v == positiveBtn ? 0 : 1);
        }
    }

    public DialogDoubleBtn setButtonText(CharSequence negativeText, CharSequence positiveText) {
        // The first argument labels the left button and the second labels the right one; a null or
        // empty text keeps the layout's default label.
        if (!TextUtils.isEmpty(negativeText)) {
            this.positiveBtn.setText(negativeText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            this.negativeBtn.setText(positiveText);
        }
        return this;
    }
}
