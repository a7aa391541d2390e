/*
 * Concrete clear-icon text field whose icon tap empties the text and then calls an optional close
 * listener with this view.
 */
package com.quanoto.base.ui.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自带诸如叉叉按钮的编辑框.
 */
public class ClearEditText extends RightDrawableEditText {
    private View.OnClickListener mOnClickListener;

    public ClearEditText(final Context context) {
        super(context);
    }

    public ClearEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(final Context context, final AttributeSet attrs,
                         final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void clickAction() {
        // Text is cleared before the listener runs, so the listener sees an empty field.
        setText("");
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }
}
