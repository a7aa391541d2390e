/*
 * Shows a brand subtitle built from a store-recommend template and an extra text, rendered as
 * HTML. Text longer than two lines is cut to two lines and an expand control appears. Tapping the
 * control toggles between two lines and all lines and flips the arrow. Hiding the view also sets
 * its height to zero and showing it sets the height back to wrap_content, so a hidden item takes
 * no space in a RecyclerView.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.bradelor.line.LineView;

import app.util.DensityUtils;
import app.util.StringHelper;

public class SubTitleView extends FrameLayout {
    private LineView mExtendLine;
    private TextView mSubTitleText;
    private View mExtend;
    /**
     * This is true while all lines are shown. setData resets it to false, which means collapsed.
     */
    private boolean mShowMaxLine;

    public SubTitleView(Context context) {
        this(context, null);
    }

    public SubTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.brand_detaiil_sub_title_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(10.0F));
        mExtendLine = (LineView) findViewById(R.id.img_show_all);
        mSubTitleText = (TextView) findViewById(R.id.tv_brand_describe);
        mExtend = findViewById(R.id.ext_extend_container);
    }

    /**
     * The builder is reused across calls, so setData clears it before building new text.
     */
    private StringBuilder mBuilder = new StringBuilder();

    /**
     * s fills the store-recommend template and s1 is the extra text. When both are valid the
     * result is the formatted template, a space, then s1. When only one is valid that part appears
     * alone with no space.
     */
    public void setData(String s, String s1) {
        if (StringHelper.isBlank(s1) && StringHelper.isBlank(s)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        mBuilder.delete(0, mBuilder.length());
        // Full text is shown first so the pre-draw check can count the real number of lines before
        // collapsing.
        mSubTitleText.setMaxLines(Integer.MAX_VALUE);
        mShowMaxLine = false;
        // 3 is the orientation the toggle below uses for the collapsed state.
        mExtendLine.setArrowOrientation(3);
        mExtendLine.invalidate();
        String tip = getContext().getResources().getString(R.string.brand_detail_store_recommend);
        if (StringHelper.isValidString(s1) && StringHelper.isValidString(s)) {
            mSubTitleText.setText(Html.fromHtml(mBuilder.append(String.format(tip, s)).append(" ").append(s1).toString()));
        } else if (!StringHelper.isValidString(s1) && !StringHelper.isValidString(s)) {
            setVisibility(GONE);
        } else {
            mSubTitleText.setText(Html.fromHtml(mBuilder.append(StringHelper.isValidString(s) ? String.format(tip, s) : "").append(StringHelper.isValidString(s1) ? s1 : "").toString()));
        }
        if (mSubTitleText.getViewTreeObserver() != null) {
            // The line count is known only after layout, so the check runs once before the next
            // draw and then removes itself. Returning false cancels that draw so the frame is
            // redrawn with the new line limit.
            mSubTitleText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mSubTitleText.getLineCount() > 2) {
                        mSubTitleText.setMaxLines(2);
                        mExtend.setVisibility(VISIBLE);
                    } else {
                        mExtend.setVisibility(GONE);
                    }
                    if (mSubTitleText.getViewTreeObserver() != null) {
                        mSubTitleText.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return false;
                }
            });
        }
        // The listener is set again on every setData call, which replaces the earlier one.
        mExtend.setOnClickListener(v -> {
            if (mExtend.getVisibility() == GONE) {
                return;
            }
            // The tap flips between all lines with orientation 1 and two lines with orientation 3.
            mShowMaxLine = !mShowMaxLine;
            mSubTitleText.setMaxLines(mShowMaxLine ? Integer.MAX_VALUE : 2);
            if (mShowMaxLine) {
                mExtendLine.setArrowOrientation(1);
            } else {
                mExtendLine.setArrowOrientation(3);
            }
            mExtendLine.invalidate();
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // This relies on initView having set RecyclerView layout params, so getLayoutParams
        // returns a value here.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
