/*
 * Draws a row of page dots for a ViewPager, where one chosen slot can show a short text label in
 * place of a dot. setIndicatorNum rebuilds every child and sets its margins and first selected
 * state. setCurrentItem later recolors the text slot and resizes the dots. A selected dot is 18
 * scaled units wide and all others are 5. mTextPosition and mText must both be set before the
 * children are built, or the label slot is drawn as a plain dot.
 */
package com.quanoto.base.ui.pageindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;

import app.util.DensityUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;

public class TextPageIndicator extends QuanotoPageIndicator {

    /**
     * Index of the child that shows text instead of a dot. The value -1 means every slot is a dot.
     */
    private int mTextPosition = -1;
    /**
     * Read only when text views are built, so a later change has no effect until setIndicatorNum
     * runs again.
     */
    private String mText;

    public TextPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public TextPageIndicator(Context context) {
        super(context);
    }

    /**
     * Dots start at the 5x5 unselected size, and callers widen the selected one to 18.
     */
    private ImageView buildIndicator() {
        ImageView icon = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.scaleInt(5), DensityUtils.scaleInt(5));
        icon.setLayoutParams(params);
        return icon;
    }

    /**
     * -2 is WRAP_CONTENT. If mText is not a valid string, the view stays empty and setIndicatorNum
     * adds a dot for that slot instead.
     */
    private TextView buildTextIndicator() {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        textView.setLayoutParams(params);

        if (StringHelper.isValidString(mText)) {
            textView.setText(mText);
            textView.setTextSize(10);
        }
        return textView;
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyle) {
        final Resources resources = getResources();
        final int defaultSpace = resources.getDimensionPixelSize(R.dimen.pz);

        // The indices read below follow this array's order: 0 is spacing, 1 is orientation, 2 is
        // the selected drawable and 3 is the unselected drawable.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.sz, R.attr.a3v, R.attr.a_6, R.attr.amx}, defStyle, 0);

        mSelected = a.getResourceId(2, R.drawable.pageindicator_icon);
        mUnselected = a.getResourceId(3, R.drawable.pageindicator_icon_unselected);
        mIndicatorSpace = a.getDimensionPixelSize(0, defaultSpace);
        // Orientation 1 (the default) puts the spacing on top and bottom margins in a vertical row;
        // otherwise it goes on left and right.
        orientation = a.getInt(1, 1);
        a.recycle();

        setBackgroundColor(getResources().getColor(R.color.s_));
    }

    @Override
    public void setCurrentItem(int current) {
        int count = getChildCount();
        // The instanceof check means the text slot is recolored only when a label was really added
        // at build time; otherwise that slot is an ImageView and is handled in the loop.
        if (mTextPosition != -1 && getChildAt(mTextPosition) instanceof TextView) {
            TextView indicatorText = (TextView) getChildAt(mTextPosition);
            if (current == mTextPosition) {
                indicatorText.setTextColor(getResources().getColor(R.color.rc));
            } else {
                if (ObjectUtils.notEmpty((indicatorText))) {
                    indicatorText.setTextColor(getResources().getColor(R.color.ii));
                }
            }
        }
        // TextView children are skipped so that only dots are cast. For example, with 4 children,
        // text at 2 and current 1, child 1 becomes 18 wide while children 0 and 3 stay at 5.
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof TextView) {
                continue;
            }
            ImageView indicator = (ImageView) getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            if (i == current) {
                indicator.setImageResource(mSelected);
                layoutParams.width = DensityUtils.scaleInt(18);
            } else {
                indicator.setImageResource(mUnselected);
                layoutParams.width = DensityUtils.scaleInt(5);
            }
            indicator.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setIndicatorNum(int indicatorNum, int viewPagerIndex) {
        // Zero is allowed and leaves the indicator with no children.
        if (indicatorNum < 0) {
            throw new IllegalArgumentException("indicator number must >= 0");
        }

        // Old children are dropped so that repeated calls do not stack up.
        removeAllViews();
        for (int i = 0; i < indicatorNum; i++) {
            ImageView indicator = buildIndicator();
            TextView indicatorText = buildTextIndicator();

            LinearLayout.LayoutParams indicatorPara = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            LinearLayout.LayoutParams indicatorTextPara = (LinearLayout.LayoutParams) indicatorText.getLayoutParams();
            // Each slot gets a leading margin, and only the last slot also gets a trailing one.
            // With 3 horizontal slots, slots 0 and 1 get a left margin, and slot 2 gets both a
            // left and a right margin.
            if (i != indicatorNum - 1) {
                // Vertical margins are used only when the styled orientation is 1 and this layout
                // is vertical. Any other mix uses horizontal margins.
                if (orientation != 1 || getOrientation() != VERTICAL) {
                    indicatorPara.setMargins(mIndicatorSpace, 0, 0, 0);
                    indicatorTextPara.setMargins(mIndicatorSpace, 0, 0, 1);
                } else {
                    indicatorPara.setMargins(0, mIndicatorSpace, 0, 0);
                    indicatorTextPara.setMargins(0, mIndicatorSpace, 0, 0);
                }
            } else {
                if (orientation != 1 || getOrientation() != VERTICAL) {
                    indicatorPara.setMargins(mIndicatorSpace, 0, mIndicatorSpace, 0);
                    indicatorTextPara.setMargins(mIndicatorSpace, 0, mIndicatorSpace, 1);
                } else {
                    indicatorPara.setMargins(0, mIndicatorSpace, 0, mIndicatorSpace);
                    indicatorTextPara.setMargins(0, mIndicatorSpace, 0, mIndicatorSpace);
                }
            }

            // The slot is treated as a dot unless it is the text slot with a non-empty label,
            // which matches the choice made by addView below.
            if (i != mTextPosition || !StringHelper.isValidString(indicatorText.getText().toString())) {
                if (i == viewPagerIndex) {
                    indicator.setImageResource(mSelected);
                    indicatorPara.width = DensityUtils.scaleInt(18);
                } else {
                    indicator.setImageResource(mUnselected);
                    indicatorPara.width = DensityUtils.scaleInt(5);
                }
                indicator.setLayoutParams(indicatorPara);
            } else {
                if (i == viewPagerIndex) {
                    indicatorText.setTextColor(getResources().getColor(R.color.rp));
                } else {
                    indicatorText.setTextColor(getResources().getColor(R.color.rt));
                }
            }

            // Both a dot and a text view are built for each slot, but only one of them is added.
            if (mTextPosition == -1) {
                addView(indicator);
            } else {
                if (i == mTextPosition && StringHelper.isValidString(indicatorText.getText().toString())) {
                    addView(indicatorText);
                } else {
                    addView(indicator);
                }
            }
        }
    }

    /**
     * Stored before the parent call because setIndicatorNum and setCurrentItem read mTextPosition
     * when building and updating children.
     */
    public void setViewPager(ViewPager vp, int count, int viewPagerIndex, int position) {
        mTextPosition = position;
        super.setViewPager(vp, count, viewPagerIndex);
    }

    /**
     * Only stores the label. Existing children keep their old text until they are rebuilt.
     */
    public void setText(String text) {
        mText = text;
    }
}
