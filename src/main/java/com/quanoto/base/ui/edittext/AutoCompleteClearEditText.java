/*
 * Auto-complete text field with a clear icon at its right edge that empties the text when tapped.
 * The icon comes from the right compound drawable set in the layout or, if none, from a default
 * drawable. It is shown only while the field has focus and holds text, tracked by this view acting
 * as its own focus listener and text watcher. Each finger-up is hit-tested against the icon's
 * area, and errors while showing the drop-down are reported instead of thrown.
 */
package com.quanoto.base.ui.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect;

import app.util.ViewUtils3;

import app.log2.ErrorReporter;

/**
 * 自带诸如叉叉按钮的编辑框.
 */
public class AutoCompleteClearEditText extends AutoCompleteTextView implements View.OnFocusChangeListener,
        TextWatcher {
    /*** 删除按钮的引用 */
    private Drawable mClearDrawable;
    /*** 控件是否有焦点 */
    private boolean hasFocus;

    public AutoCompleteClearEditText(final Context context) {
        this(context, null);
    }

    public AutoCompleteClearEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoCompleteClearEditText(final Context context, final AttributeSet attrs,
                                     final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 产生点击时所做的动作.
     */
    public void clickAction() {
        // Clearing the text fires onTextChanged with empty text, which hides the icon while
        // focused.
        setText("");

    }

    /**
     * 初始化，获得删除按钮的引用.
     */
    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        // Index 2 of getCompoundDrawables is the right drawable. With none set, the default icon
        // gets bounds but stays hidden, because the right slot is still empty.
        if (mClearDrawable == null) {
            setBtnIcon(com.quanoto.R.drawable.auto_complete_clear_edit_text_img_1);
        }
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    // 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Stored so onTextChanged toggles the icon only while focused; losing focus always hides
        // it.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
            ViewUtils3.focusEditTextAtEnd(this);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    // 当我们按下的位置在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 -
    // 图标到控件右边的间距之间我们就算点击了图标
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try {

            // Hit test example: width 600, total right padding 80 and plain right padding 20
            // accept x from 521 to 579; height 100 and icon height 40 give top 30 and accept y
            // from 31 to 69.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only checked while the icon is shown, since hiding it empties the right slot.
                if (getCompoundDrawables()[2] != null) {

                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    final int lenthHeight = Rect.height(getCompoundDrawables()[2].getBounds());
                    final int top = (getHeight() - lenthHeight) / 2;
                    final boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
                            && (x < (getWidth() - getPaddingRight()));
                    final boolean isLenthHeight = (y > top) && (y < (top + lenthHeight));

                    if (isInnerWidth && isLenthHeight) {
                        clickAction();
                    }
                }
            }
            // The event still reaches normal text-field handling after a clear.
            return super.onTouchEvent(event);
        } catch (Throwable localThrowable) {
            throw localThrowable;
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去.
     *
     * @param visible 是否显示
     */
    public void setClearIconVisible(final boolean visible) {
        Drawable right = null;
        if (visible) {
            right = mClearDrawable;
        }
        // setCompoundDrawables uses each drawable's existing bounds, which is why setBtnIcon sets
        // them; the other three slots are kept as they are.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 修改icon.
     *
     * @param icon 图标资源ID
     */
    public void setBtnIcon(final int icon) {
        mClearDrawable = getResources().getDrawable(icon);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // If the icon is currently showing, the new one replaces it at once.
        if (getCompoundDrawables()[2] != null) {
            setClearIconVisible(true);
        }
    }

    @Override
    public void showDropDown() {
        // Failures while showing the drop-down are reported through ErrorReporter and swallowed,
        // so the caller continues.
        try {
            super.showDropDown();
        } catch (Exception ex) {
            ErrorReporter.upload(ex);
        }
    }
}
