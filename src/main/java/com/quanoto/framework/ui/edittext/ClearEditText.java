/*
 * Gives RightDrawableEditText's clickAction hook a body that empties the field; the three
 * constructors only pass through to the superclass.
 */
package com.quanoto.framework.ui.edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.base.ui.edittext.RightDrawableEditText;

/**
 * 自定义EditText，支持清除内容
 */
public class ClearEditText extends RightDrawableEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Declared final, so subclasses cannot change it: whatever calls clickAction always resets the
     * text to empty.
     */
    @Override
    public final void clickAction() {
        // 清空输入框
        setText("");
    }
}
