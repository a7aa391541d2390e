/*
 * Abstract text field with a right-edge icon whose tap runs a subclass's clickAction. The icon
 * comes from the layout's right compound drawable or a default, and is shown only while focused
 * with non-empty text. Every touch event is hit-tested against the icon's area. When
 * fixRecycleViewScroll is set, a press on the icon freezes the nearest RecyclerView ancestor, and
 * any finger-up or cancel unfreezes it.
 */
package com.quanoto.base.ui.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect;

import app.util.ViewUtils3;

/**
 * 自带诸如叉叉按钮的编辑框.
 */
public abstract class RightDrawableEditText extends EditText implements View.OnFocusChangeListener,
        TextWatcher {
    /*** 删除按钮的引用 */
    private Drawable mClearDrawable;
    /*** 控件是否有焦点 */
    private boolean hasFoucs;
    /**
     * When true, a press on the icon calls setLayoutFrozen(true) on the nearest RecyclerView
     * ancestor, which halts its layout and scrolling. The end of the gesture unfreezes it.
     */
    public boolean fixRecycleViewScroll = false;

    public RightDrawableEditText(final Context context) {
        this(context, null);
    }

    public RightDrawableEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RightDrawableEditText(final Context context, final AttributeSet attrs,
                                 final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 产生点击时所做的动作.
     */
    public abstract void clickAction();

    private void fixKeyboardListScroll(boolean doFix) {
        // Does nothing unless fixRecycleViewScroll is set; any throwable from the lookup or freeze
        // is printed and dropped so touch handling continues.
        try {
            if (fixRecycleViewScroll) {
                RecyclerView recycleView = findParentRecycleView(getParent());
                if (recycleView != null) {
                    recycleView.setLayoutFrozen(doFix);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化，获得删除按钮的引用.
     */
    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        // With no right drawable in the layout, the default icon gets bounds but stays hidden
        // until focus and text call for it.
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

    /**
     * Walks up the parent chain recursively, returning null at the top or at a parent whose class
     * simple name is "DecorView", so the search ends at the window's root view.
     */
    public RecyclerView findParentRecycleView(ViewParent viewParent) {
        if (viewParent != null) {
            String name = viewParent.getClass().getSimpleName();
            if (name.equals("DecorView")) {
                return null;
            }
            if (viewParent instanceof RecyclerView) {
                return (RecyclerView) viewParent;
            } else {
                return findParentRecycleView(viewParent.getParent());
            }
        }
        return null;
    }

    // 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏

    @Override
    public void onFocusChange(final View v, final boolean hasFoucs) {
        // Stored so onTextChanged toggles the icon only while focused; losing focus always hides
        // it.
        this.hasFoucs = hasFoucs;
        if (hasFoucs) {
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
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    // 当我们按下的位置在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 -
    // 图标到控件右边的间距之间我们就算点击了图标
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try {
            // Unlike the auto-complete variant, the hit test runs for every action, not only
            // finger-up.
            if (getCompoundDrawables()[2] != null) {

                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final int lenthHeight = Rect.height(getCompoundDrawables()[2].getBounds());
                final int top = (getHeight() - lenthHeight) / 2;
                // Example: width 600, total right padding 80, right padding 20 and icon height 40
                // in a 100-pixel-high view accept x from 521 to 579 and y from 31 to 69.
                final boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
                        && (x < (getWidth() - getPaddingRight()));
                final boolean isLenthHeight = (y > top) && (y < (top + lenthHeight));

                if (isInnerWidth && isLenthHeight) {
                    // Only a finger-up inside the icon runs clickAction; a press or move inside it
                    // freezes the RecyclerView ancestor instead.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        clickAction();
                        fixKeyboardListScroll(false);
                    } else {
                        fixKeyboardListScroll(true);
                    }

                }
            }
            // Any finger-up or cancel unfreezes, including gestures that began on the icon and
            // ended elsewhere, so a freeze never outlasts the gesture.
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                fixKeyboardListScroll(false);
            }
            // The event always continues to normal text-field handling.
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
        // setCompoundDrawables keeps each drawable's existing bounds, hence setBtnIcon sets them;
        // the other three slots are left unchanged.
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
}
