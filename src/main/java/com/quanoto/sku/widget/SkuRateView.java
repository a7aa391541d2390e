/*
 * Shows a goods tax line inside a purchase layer: construction inflates a layout into this
 * vertical container and caches its text views, setData fills them from a BuyLayerData's
 * GoodsFloat, and a tap on the rate area is passed to an OnShowListener set through
 * setOnShowListener. setData can run again with new data, so each branch rewrites both the text
 * and the styling instead of relying on what an earlier call left.
 */
package com.quanoto.sku.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.sobiz.R;
import com.quanoto.sku.SkuActivity;
import com.quanoto.sku.model.BuyLayerData;
import com.quanoto.sku.model.GoodsFloat;

import app.util.DensityUtils;
import app.util.StringHelper;

public class SkuRateView extends LinearLayout implements View.OnClickListener {
    private TextView mGoodsRateTv;
    private RelativeLayout mRateLayout;
    private TextView mNoRateNoticeView;
    private SkuActivity.OnShowListener mOnShowListener;
    private TextView mRateNoticeShowTv;

    public SkuRateView(Context context) {
        this(context, null);
    }

    public SkuRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once for every instance however it is
     * created.
     */
    public SkuRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this view as the root attaches the layout's children directly, so the
     * findViewById calls below can find them right away; the minimum height is a density-scaled
     * 270.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.o8);
        inflate(getContext(), R.layout.buy_layer_rate_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(DensityUtils.scaleInt(270));
        mRateLayout = (RelativeLayout) findViewById(R.id.rate_layout);
        mGoodsRateTv = (TextView) findViewById(R.id.goods_rate);
        mRateNoticeShowTv = (TextView) findViewById(R.id.rate_notice_show);
        mNoRateNoticeView = (TextView) findViewById(R.id.no_rate_notice_img);
        mRateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the rate layout registers this listener, and a tap is ignored when no listener has
        // been set.
        if (v.getId() == R.id.rate_layout) {
            if (mOnShowListener != null) {
                mOnShowListener.onShowBase();
            }
        }
    }

    /**
     * Null data or a missing goodsFloat leaves every view showing whatever it showed before.
     */
    public void setData(BuyLayerData buyLayerData) {
        if (buyLayerData == null || buyLayerData.goodsFloat == null) {
            return;
        }
        final GoodsFloat goodsFloat = buyLayerData.goodsFloat;
        String tax;
        // A preformatted stringTax wins; otherwise the currency sign resource is joined to the
        // numeric tax, so a tax of 12 shows as the sign followed by 12.
        if (StringHelper.isNotEmpty(goodsFloat.stringTax)) {
            tax = goodsFloat.stringTax;
        } else {
            tax = StringHelper.getStringRes(R.string.cur_sign) + goodsFloat.tax;
        }
        mGoodsRateTv.setText(tax);
        // Only a value of exactly 1 strikes the amount through and changes its color; any other
        // value takes the plain branch.
        if (goodsFloat.taxUnderline == 1) {
            Paint paint = mGoodsRateTv.getPaint();
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mGoodsRateTv.setTextColor(getResources().getColor(R.color.rb));
        } else {
            // Clears only the strike-through flag and keeps the other paint flags.
            Paint paint = mGoodsRateTv.getPaint();
            paint.setFlags(paint.getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            mGoodsRateTv.setTextColor(getResources().getColor(R.color.r7));
        }
        if (goodsFloat.taxFloat != null) {
            mRateNoticeShowTv.setText(goodsFloat.taxFloat.explanation);
            // The tag view is shown for a non-empty tag and hidden otherwise.
            if (!StringHelper.isEmptyChars(goodsFloat.taxFloat.tag)) {
                mNoRateNoticeView.setText(goodsFloat.taxFloat.tag);
                mNoRateNoticeView.setVisibility(VISIBLE);
            } else {
                mNoRateNoticeView.setVisibility(GONE);
            }
        } else {
            // Without taxFloat the explanation is blanked and the tag hidden, so text from an
            // earlier call does not linger.
            mRateNoticeShowTv.setText("");
            mNoRateNoticeView.setVisibility(GONE);
        }
    }

    public void setOnShowListener(SkuActivity.OnShowListener onShowListener) {
        this.mOnShowListener = onShowListener;
    }
}
