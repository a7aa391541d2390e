/*
 * Shows a subtitle on the goods detail page built from a start time and a tip, clamped to two
 * lines with an expand control when the text runs longer. setData builds the HTML text, then a
 * one-time pre-draw listener checks the laid-out line count. A click on the expand view restores
 * the full length. Hiding the view collapses its height.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;

public class GoodsDetailSubTitleView extends FrameLayout {
    private View mExtend;
    /**
     * Reused on each setData call after being emptied.
     */
    private StringBuilder mBuilder = new StringBuilder();
    private TextView mSubTitleText;

    public GoodsDetailSubTitleView(Context context) {
        this(context, null);
    }

    public GoodsDetailSubTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_sub_title_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        setPadding(DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(15.0F), 0);
        mSubTitleText = (TextView) findViewById(GoodsDetailResources.IdRes.sub_title_text);
        mExtend = findViewById(GoodsDetailResources.IdRes.extend);
    }

    /**
     * Both parts blank hides the view. The start time is put into the presale format resource;
     * when both parts are present they are joined by a space, otherwise only the present one
     * shows. The result goes through Html.fromHtml, so markup in either part renders as styling.
     */
    public void setData(String startTime, String tip) {
        if (StringUtils.isBlank(startTime) && StringUtils.isBlank(tip)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mBuilder.delete(0, mBuilder.length());
            // Lines are unlimited before measuring, so the check below sees the full line count.
            mSubTitleText.setMaxLines(Integer.MAX_VALUE);
            String timeFormat = getContext().getResources().getString(GoodsDetailResources.StringRes.presale_desc_format);
            if ((StringUtils.isNotEmpty(startTime) && StringUtils.isNotEmpty(tip))) {
                mSubTitleText.setText(Html.fromHtml(mBuilder.append(String.format(timeFormat, startTime)).append(" ").append(tip).toString()));
            } else if (StringUtils.isNotEmpty(startTime) || StringUtils.isNotEmpty(tip)) {
                mSubTitleText.setText(Html.fromHtml(mBuilder.append(StringUtils.isNotEmpty(startTime) ? String.format(timeFormat, startTime) : "").append(StringUtils.isNotEmpty(tip) ? tip : "").toString()));
            } else {
                setVisibility(View.GONE);
            }
            if (mSubTitleText.getViewTreeObserver() != null) {
                // Runs on the next pre-draw after the new text is laid out: more than two lines
                // clamps the text to two and shows the expand view. It removes itself so it fires
                // once per setData, and returning false cancels that frame so it is drawn again
                // with the new limit.
                mSubTitleText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        if (mSubTitleText.getLineCount() > 2) {
                            mSubTitleText.setMaxLines(2);
                            mExtend.setVisibility(View.VISIBLE);
                        } else {
                            mExtend.setVisibility(View.GONE);
                        }
                        if (mSubTitleText.getViewTreeObserver() != null) {
                            mSubTitleText.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return false;
                    }
                });
            }
            mExtend.setOnClickListener(this::onExtendClicked);
        }
    }

    /**
     * Restores the full length and hides the expand control; it stays hidden until a later setData
     * finds more than two lines.
     */
    final void onExtendClicked(View view) {
        mSubTitleText.setMaxLines(Integer.MAX_VALUE);
        mExtend.setVisibility(View.GONE);
    }

    /**
     * Sets the height to 0 when GONE and to wrap-content otherwise, so the hidden subtitle takes
     * no space in its list.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = -2;
        }
        setLayoutParams(layoutParams);
    }
}
