/*
 * Shows a horizontal line of three texts from an inflated layout: an optional label, a content
 * text and an end text, each styled through its own setter. setData fills label and content,
 * hiding the label when it is empty, while colours, sizes, backgrounds and drawables are set
 * separately and stay until changed.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.quanoto.R;

import app.util.DensityUtils;

public class CartGoodsActivityRightFixedView extends LinearLayout {

    private TextView mLabelTv;
    private TextView mContentTv;
    private TextView mRightTv;

    public CartGoodsActivityRightFixedView(Context context) {
        super(context);
        init();
    }

    public CartGoodsActivityRightFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartGoodsActivityRightFixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CartGoodsActivityRightFixedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.gn, this);
        mLabelTv = (TextView) findViewById(R.id.bm3);
        mContentTv = (TextView) findViewById(R.id.bm2);
        mRightTv = (TextView) findViewById(R.id.bm7);
        // The label setter applies pixel units, so the 10 dp default is converted with dpToPx
        // before it is passed.
        setLabelTextSize(DensityUtils.dpToPx(10));
    }

    /**
     * 设置活跃字体颜色
     *
     * @param color color
     */
    public void setActiveColor(@ColorInt int color) {
        // Covers label and content only; the end text keeps its own colour.
        setLabelTextColor(color);
        setContentTextColor(color);
    }

    /**
     * Replaces all four compound drawables of the content with just this one on the right; 0
     * removes it.
     */
    public void setContentDrawableRight(@DrawableRes int res) {
        mContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    public void setContentTextColor(@ColorInt int color) {
        mContentTv.setTextColor(color);
    }

    /**
     * The value is taken as pixels despite the parameter name, since COMPLEX_UNIT_PX is applied.
     */
    public void setContentTextSize(float textSizeSp) {
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp);
    }

    /**
     * An empty or null label hides the label view; the content is set as given on each call.
     */
    public void setData(final String labelText, final String contentText) {
        if (TextUtils.isEmpty(labelText)) {
            mLabelTv.setVisibility(GONE);
        } else {
            mLabelTv.setVisibility(VISIBLE);
            mLabelTv.setText(labelText);
        }
        mContentTv.setText(contentText);
    }



    /**
     * Same as the content drawable: only a right drawable remains, and 0 clears it.
     */
    public void setEndDrawable(@DrawableRes int res) {
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    public void setEndText(String text) {
        mRightTv.setText(text);
    }

    public void setLabelBackground(@DrawableRes int res) {
        mLabelTv.setBackgroundResource(res);
    }

    public void setLabelTextColor(@ColorInt int color) {
        mLabelTv.setTextColor(color);
    }

    public void setLabelTextSize(float textSizeSp) {
        mLabelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp);
    }
}
