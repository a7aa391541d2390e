/*
 * Dialog that edits another EditText's text in its own input field. The caller sets the original
 * view and the listeners. Then show() inflates the layout, sizes the window and copies keyboard
 * type, max length, hint, hint color and text from tags on the original view. Confirming writes
 * the typed text back and calls the positive listener; cancelling only calls the negative one.
 */
package com.alibaba.android.ultron.trade.dinamicx3.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.quanoto.R;
import com.alibaba.android.ultron.trade.dinamicx3.constructor.TDTextInputWidgetNode;
import com.alibaba.android.ultron.trade.dinamicx3.tools.PelriTo3ETTools;

/**
 * 文本输入的弹窗
 *
 */

public class TDTextInputDialog extends AlertDialog {

    /**
     * Source of the copied tag values and target of confirmed text.
     */
    private EditText mOriginalEditText;
    /**
     * The dialog's own input field, null until the first show().
     */
    private EditText mEditText;

    private String mOriginalText = "";

    private OnClickListener mPositiveListener;
    private OnClickListener mNegativeListener;

    public TDTextInputDialog(Context context) {
        super(context);
    }

    public TDTextInputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public TDTextInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        // The layout is set after super.show(), and copying must follow initDialog because it
        // needs mEditText; each show re-inflates the layout, so unconfirmed edits from an earlier
        // showing are replaced.
        initDialog(getContext());
        initWindow();
        copyEditTextProperties();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void copyEditTextProperties() {
        // When setOriginalEditText calls this before the first show, mEditText is still null and
        // nothing is copied; show() repeats the copy.
        if (mOriginalEditText == null || mEditText == null) return;

        Object keyBoardType = mOriginalEditText.getTag(TDTextInputWidgetNode.ID_KEY_BOARD);
        // Each tag is applied only when present with the expected type, so a missing tag leaves
        // the layout's default.
        if (keyBoardType instanceof Integer) {
            PelriTo3ETTools.setKeyBoardType(mEditText, (Integer) keyBoardType);
        }

        Object maxLength = mOriginalEditText.getTag(TDTextInputWidgetNode.ID_MAX_LENGTH);
        if (maxLength instanceof Integer) {
            PelriTo3ETTools.setMaxLength(mEditText, (Integer) maxLength);
        }

        Object placeHolder = mOriginalEditText.getTag(TDTextInputWidgetNode.ID_PLACE_HOLDER);
        if (placeHolder != null) {
            PelriTo3ETTools.setHint(mEditText, placeHolder.toString());
        }

        Object placeHolderColor = mOriginalEditText.getTag(TDTextInputWidgetNode.ID_PLACE_HOLDER_COLOR);
        if (placeHolderColor instanceof Integer) {
            PelriTo3ETTools.setHintColor(mEditText, (Integer) placeHolderColor);
        }

        Object originaltext = mOriginalEditText.getTag(TDTextInputWidgetNode.ID_TV_TEXT);
        if (originaltext != null) {
            mOriginalText = originaltext.toString();
            PelriTo3ETTools.setText(mEditText, mOriginalText);
        }

        CharSequence text = mEditText.getText();
        if (!TextUtils.isEmpty(text)) mEditText.setSelection(text.length());
    }

    private void initDialog(Context context) {

        setContentView(R.layout.tdinput_edit_layout);
        mEditText = (EditText) findViewById(R.id.tdinput_ev_input_content);
        View mNegative = findViewById(R.id.tdinput_tv_negative);
        View mPositive = findViewById(R.id.tdinput_tv_positive);

        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first; this one passes the current text but does not write
                // it back to the original view.
                dismiss();
                if (mEditText != null && mNegativeListener != null) {
                    mNegativeListener.onClick(TDTextInputDialog.this, mEditText.getText());
                }
            }
        });
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mEditText != null && mPositiveListener != null) {
                    Editable text = mEditText.getText();
                    // Only the positive button copies the text to the original view, before the
                    // listener runs.
                    mOriginalEditText.setText(text);
                    mPositiveListener.onClick(TDTextInputDialog.this, text);
                }
            }
        });
    }

    public void setOriginalEditText(EditText editText) {
        mOriginalEditText = editText;
        // Copying here as well as in show() means setting the original view while the dialog is
        // showing refreshes the input field.
        copyEditTextProperties();
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width   = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height  = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // Clearing this flag lets the window take input-method focus, and the soft-input mode asks
        // for the keyboard to appear with the dialog.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setNegativeListener(OnClickListener listener) {
        mNegativeListener = listener;
    }

    public void setPositiveListener(OnClickListener listener) {
        mPositiveListener = listener;
    }

    /**
     * Callback for the two buttons, given this dialog and the input field's text at the moment of
     * the click.
     */
    public interface OnClickListener {
        void onClick(DialogInterface dialog, CharSequence s);
    }

}
