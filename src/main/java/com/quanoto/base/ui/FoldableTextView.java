/*
 * Shows mText either whole or cut to mMaxLines lines followed by an unfold label, and rebuilds its
 * child TextViews from scratch in refresh each time. The first refresh waits for a global layout
 * pass so the width is known; after that, each setter stores its value and calls refresh again.
 * When the text is folded, the first mMaxLines - 1 lines go into one TextView and the rest goes
 * into a single ellipsized line beside the label. A click sets isUnfolded so the full text is
 * shown until reset clears the flag.
 */
package com.quanoto.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

/**
 * 可折叠展开的TextView
 */
public class FoldableTextView extends LinearLayout {

    private CharSequence mText;
    private float mLineSpacing;
    private float mTextSize;
    private int mTextColor;
    private CharSequence mUnfoldText;
    private int mUnfoldTextColor;
    private int mMaxLines;
    private boolean isUnfolded;

    private TextPaint mTextPaint;

    public FoldableTextView(Context context) {
        this(context, null);
    }

    public FoldableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void checkUnfoldText() {
        if (TextUtils.isEmpty(mUnfoldText)) {
            // Falls back to a built-in label when the attribute or setter gives null or an empty
            // string, so the unfold label never shows blank.
            mUnfoldText = "展开全文";
        }
    }

    private TextView genTextView() {
        TextView textView = new TextView(getContext());
        // mTextSize is in pixels, because getDimension converts units to px; the attribute default
        // of 14 therefore means 14 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setTextColor(mTextColor);
        textView.setIncludeFontPadding(false);
        textView.setLineSpacing(mLineSpacing, 1);
        return textView;
    }

    private TextPaint getTextPaint() {
        if (mTextPaint == null) {
            // The paint comes from a throwaway TextView styled like the visible ones, so line
            // counting matches the display; it is cached until setTextSize clears it.
            mTextPaint = genTextView().getPaint();
        }
        return mTextPaint;
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so it fires only once; after that, refreshes come
                // only from the setters, reset and the click handler.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                refresh();
            }
        });
        // The getter indices below follow the order of this array: 0 spacing, 1 max lines, 2 text,
        // 3 color, 4 size, 5 unfold text, 6 unfold color.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{
                R.attr.qp,
                R.attr.qq,
                R.attr.qr,
                R.attr.qs,
                R.attr.qt,
                R.attr.qu,
                R.attr.qv
        });
        mText = typedArray.getString(2);
        mTextSize = typedArray.getDimension(4, 14);
        mTextColor = typedArray.getColor(3, 0xFF000000);
        mUnfoldText = typedArray.getString(5);
        mUnfoldTextColor = typedArray.getColor(6, 0xFF888888);
        // With the default of 0, refresh removes all children and returns early, so nothing is
        // shown until setMaxLines gives a positive value.
        mMaxLines = typedArray.getInteger(1, 0);
        mLineSpacing = typedArray.getDimension(0, 0);
        typedArray.recycle();
        checkUnfoldText();
    }

    private void refresh() {
        removeAllViews();
        if (getWidth() <= 0 || TextUtils.isEmpty(mText) || mMaxLines <= 0) {
            return;
        }
        if (isUnfolded) {
            showFullText();
            return;
        }
        // Lays out the whole text at the view's width only to count its lines; if the text fits in
        // mMaxLines lines, it is shown unfolded.
        StaticLayout staticLayout = new StaticLayout(mText, getTextPaint(), getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        if (staticLayout.getLineCount() <= mMaxLines) {
            showFullText();
            return;
        }
        int subCharEnd = 0;
        if (mMaxLines == 1) {
            subCharEnd = 0;
        } else {
            // Example: with mMaxLines 3 and text that wraps to 5 lines, getLineEnd(1) is the
            // offset just past the second line; the main view shows 2 lines and the fold row
            // continues from that offset. With mMaxLines 1, the fold row holds the whole text.
            subCharEnd = staticLayout.getLineEnd(mMaxLines - 2);
            TextView mainTextView = genTextView();
            mainTextView.setText(mText);
            mainTextView.setMaxLines(mMaxLines - 1);
            addView(mainTextView);
        }

        LinearLayout linearLayoutFold = new LinearLayout(getContext());
        linearLayoutFold.setGravity(Gravity.NO_GRAVITY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin equals the line spacing, so the gap between the main text and the fold
        // row matches the gap between its lines.
        layoutParams.topMargin = (int) mLineSpacing;
        linearLayoutFold.setLayoutParams(layoutParams);
        addView(linearLayoutFold);

        TextView foldTextView = genTextView();
        foldTextView.setText(mText.subSequence(subCharEnd, mText.length()));
        foldTextView.setSingleLine();
        foldTextView.setEllipsize(TextUtils.TruncateAt.END);
        // A width of 0 with weight 1 gives this text only the room the label leaves over, so the
        // ellipsis cuts the text before the label.
        LinearLayout.LayoutParams layoutParamsTextView = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTextView.weight = 1.0f;
        foldTextView.setLayoutParams(layoutParamsTextView);
        linearLayoutFold.addView(foldTextView);

        TextView unfoldTextView = genTextView();
        unfoldTextView.setTextColor(mUnfoldTextColor);
        unfoldTextView.setText(mUnfoldText);
        linearLayoutFold.addView(unfoldTextView);
        // The listener is set on the whole view and stays after unfolding; later clicks just set
        // the flag again and redraw the full text.
        setOnClickListener(v -> {
            isUnfolded = true;
            refresh();
        });
    }

    private void showFullText() {
        TextView mainTextView = genTextView();
        mainTextView.setText(mText);
        addView(mainTextView);
    }

    public void reset() {
        // Clears the unfolded state, so the next layout pass measures and folds the text again.
        isUnfolded = false;
        refresh();
    }

    public void setLineSpacing(float lineSpacing) {
        mLineSpacing = lineSpacing;
        refresh();
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        refresh();
    }

    public void setText(CharSequence text) {
        mText = text;
        refresh();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        refresh();
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        // Drops the cached paint so the next refresh measures lines at the new size.
        mTextPaint = null;
        refresh();
    }

    public void setUnfoldText(CharSequence unfoldText) {
        mUnfoldText = unfoldText;
        checkUnfoldText();
        refresh();
    }

    public void setUnfoldTextColor(int unfoldTextColor) {
        mUnfoldTextColor = unfoldTextColor;
        refresh();
    }

}
