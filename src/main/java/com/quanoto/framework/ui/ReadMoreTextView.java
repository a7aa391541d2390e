/*
 * Lays out exactly two children, a TextView followed by a trailing view, placing the trailing view
 * after the text when it fits. onMeasure measures both children and re-wraps the text with a
 * StaticLayout to find where its last line ends. It then picks a layoutState and stores lineTop,
 * lineRight and lineCount, which onLayout reads to place the children. onLayout therefore depends
 * on a prior measure pass. In state 2, the trailing view also moves down 5 dp for each wrapped
 * line beyond the first.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DensityUtils;

/**
 * 文字后面跟随一个按钮的布局
 */
public class ReadMoreTextView extends ViewGroup {
    /** 0:默认状态 1：文字与按钮在同一行 2：按钮跟在最后一行文字之后 3：按钮放在文字下方*/
    private int layoutState;

    /**
     * Top of the text's last line, from the StaticLayout; the trailing view's top in states 1 and
     * 2.
     */
    private int lineTop;
    /**
     * X where the text's last line ends; the trailing view's left edge in states 1 and 2.
     */
    private float lineRight;
    /**
     * Wrapped lines beyond the first. It is set on the wrapping path and reset to 0 in state 1.
     */
    private int lineCount;

    public ReadMoreTextView(Context context) {
        super(context);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        TextView textView;
        View subView;
        textView = (TextView) getChildAt(0);
        subView = getChildAt(1);
        // In state 0, before any measure pass, neither child is placed.
        switch (layoutState) {
            case 1:
            case 2:
                textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
                int left = (int)lineRight;
                int top = lineTop;
                int bottom = textView.getBottom();
                textView.getPaddingBottom();
                // Example: text wrapped to three lines gives lineCount 2, so the trailing view
                // sits dpToPx(10) below the last line's top.
                top = top + DensityUtils.dpToPx(lineCount * 5);
                subView.layout(left, top, left + subView.getMeasuredWidth(), top + subView.getMeasuredHeight());
                break;
            case 3:
                textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
                // Puts the trailing view at the left edge under the text; lineCount is 0 in this
                // state, so the added offset is zero.
                subView.layout(0, textView.getMeasuredHeight() + DensityUtils.dpToPx(lineCount * 5), subView.getMeasuredWidth(), textView.getMeasuredHeight() + subView.getMeasuredHeight() + DensityUtils.dpToPx(lineCount * 5));
                break;

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Measuring throws unless there are exactly two children and the first is a TextView.
        if (count != 2) {
            throw new RuntimeException("CustomLayout child count must is 2");
        }

        if (! (getChildAt(0) instanceof TextView)) {
            throw new RuntimeException("CustomLayout first child view not a TextView");
        }

        // 计算textView中的文字占的大小
        TextView textView = (TextView) getChildAt(0);
        CharSequence s = textView.getText();
        // Children are measured first, so this is the TextView's width for the current pass.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int textViewWidth = textView.getMeasuredWidth();
        TextPaint textPaint = textView.getPaint();
        // Re-wraps the text at the TextView's measured width so the last line's top and right edge
        // can be read.
        StaticLayout sl = new StaticLayout(s, textPaint, textViewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int lineCount = sl.getLineCount();
        lineTop = sl.getLineTop(lineCount - 1);
        lineRight = sl.getLineRight(lineCount - 1);

        View subView = getChildAt(1);

        // 文字与按钮能放在同一行
        if (textView.getMeasuredWidth() + subView.getMeasuredWidth() <= measuredWidth) {
            setMeasuredDimension(textView.getMeasuredWidth() + subView.getMeasuredWidth(),
                    Math.max(textView.getMeasuredHeight(), subView.getMeasuredHeight()));
            this.lineCount = 0;
            layoutState = 1;
        } else {
            if (! (getChildAt(0) instanceof TextView)) {
                return;
            }

            // Counts the TextView's own wrapped lines beyond the first; used only for the state 2
            // offset.
            this.lineCount = ((TextView) getChildAt(0)).getLineCount() - 1;
            new StringBuilder("line_count:").append(this.lineCount);
            // Example: width 300, last line ending at 260, trailing view 60: 320 exceeds 300, so
            // the view drops below the text (state 3) and the height is text plus trailing view.
            if (lineRight + subView.getMeasuredWidth() > measuredWidth) { // 空间不够
                int w = textView.getMeasuredWidth();
                int h = textView.getMeasuredHeight() + subView.getMeasuredHeight();
                setMeasuredDimension(w, h);
                this.lineCount = 0;
                layoutState = 3;
            } else {
                int w = textView.getMeasuredWidth();
                // State 2: the button follows the last line, so the height covers the last line's
                // top plus the per-line offset and the button height.
                int h = Math.max(textView.getMeasuredHeight(), subView.getMeasuredHeight() + lineTop + DensityUtils.dpToPx(this.lineCount * 5));
                setMeasuredDimension(w, h);
                layoutState = 2;
            }



        }

    }

}
