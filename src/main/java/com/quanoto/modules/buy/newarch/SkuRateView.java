/*
 * A vertical panel that shows a goods tax amount, an explanation line and an optional tag, and
 * forwards taps on the rate row to a listener. Every constructor chains into initView, which
 * inflates the layout and binds the child views once. setData then fills those views from
 * BuyLayerData and can be called again to refresh them. Taps do nothing until setOnShowListener
 * has supplied a listener.
 */
package com.quanoto.modules.buy.newarch;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.buy.model.BuyLayerData;
import com.quanoto.modules.buy.model.GoodsFloat;

public class SkuRateView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout mRateLayout;
    private TextView mGoodsRateTv;
    private TextView mRateNoticeShowTv;
    private TextView mNoRateNoticeView;
    private SkuActivity.OnSkuStateListener mOnShowListener;

    public SkuRateView(Context context) {
        this(context, null);
    }

    public SkuRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so initView runs exactly once per
     * instance.
     */
    public SkuRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.sku_pop_window_bg);
        // Inflating with this as the parent attaches the layout's views, which the findViewById
        // calls below depend on, so this must come first.
        inflate(getContext(), R.layout.sku_rate_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMinimumHeight(DensityUtils.dpToPx(270));

        mRateLayout = (RelativeLayout) findViewById(R.id.rate_layout);
        mGoodsRateTv = (TextView) findViewById(R.id.goods_rate_tv);
        mRateNoticeShowTv = (TextView) findViewById(R.id.rate_notice_show_tv);
        mNoRateNoticeView = (TextView) findViewById(R.id.no_rate_notice_view);

        // Only the rate row gets a click listener; onClick dispatches on the view id.
        mRateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rate_layout:
                // Taps that arrive before a listener is set are dropped.
                if (mOnShowListener != null) {
                    mOnShowListener.onBaseShow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * When data or its GoodsFloat is null, nothing is touched and the views keep whatever they
     * showed before.
     */
    public void setData(BuyLayerData data) {
        if (data != null && data.getGoodsFloat() != null) {
            GoodsFloat goodsFloat = data.getGoodsFloat();
            // The text is the unit string followed directly by the tax value, with no separator
            // between them.
            mGoodsRateTv.setText(getResources().getString(R.string.unit_of_monkey) + goodsFloat.getTax());
            // Only a flag value of exactly 1 strikes the text through; any other value clears it.
            // Both branches are needed because a later call must undo an earlier strike-through.
            // The flag is added or removed bitwise, so other paint flags are kept.
            if (goodsFloat.getTaxUnderline() == 1) {
                Paint paint = mGoodsRateTv.getPaint();
                paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mGoodsRateTv.setTextColor(getResources().getColor(R.color.text_color_gray));
            } else {
                Paint paint = mGoodsRateTv.getPaint();
                paint.setFlags(paint.getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                mGoodsRateTv.setTextColor(getResources().getColor(R.color.text_color_black));
            }
            // Without tax float data the explanation and tag are cleared.
            if (goodsFloat.getTaxFloat() != null) {
                mRateNoticeShowTv.setText(goodsFloat.getTaxFloat().getExplanation());
                // The tag view is shown for a non-empty tag and hidden otherwise.
                if (!StringUtils.isEmpty(goodsFloat.getTaxFloat().getTag())) {
                    mNoRateNoticeView.setText(goodsFloat.getTaxFloat().getTag());
                    mNoRateNoticeView.setVisibility(VISIBLE);
                } else {
                    mNoRateNoticeView.setVisibility(GONE);
                }
            } else {
                mRateNoticeShowTv.setText("");
                mNoRateNoticeView.setVisibility(GONE);
            }
        }
    }

    /**
     * Each call replaces the previous listener; passing null turns taps back into no-ops.
     */
    public void setOnShowListener(SkuActivity.OnSkuStateListener onShowListener) {
        mOnShowListener = onShowListener;
    }
}
