/*
 * Shows tax information in the product spec layer: a tax amount line, an explanation text and an
 * optional tag, all taken from the GoodsFloat in BuyLayerData. The constructor inflates the
 * layout, fixes a minimum height of 270 dp and makes the row R.id.dqj clickable. A tap on that row
 * calls showBaseView on the listener given to setOnShowListener. setData leaves every text
 * unchanged when the data or its GoodsFloat is null.
 */
package com.quanoto.modules.buy.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.modules.buy.model.BuyLayerData;
import com.quanoto.modules.buy.model.GoodsFloat;

/**
 * 税金说明ui
 */
public class SkuRateView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout mRateLayout;
    private TextView mGoodsRateTv;
    private TextView mRateNoticeShowTv;
    private TextView mNoRateNoticeView;
    /**
     * Set via setOnShowListener. While it is null, taps on the row do nothing.
     */
    private SkuActivity.SkuShowListener mOnShowListener;

    public SkuRateView(Context context) {
        this(context, null);
    }

    public SkuRateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.ng);
        inflate(getContext(), R.layout.aiv, this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setMinimumHeight(DensityUtils.dpToPx(270));
        mRateLayout = (RelativeLayout) findViewById(R.id.dqj);
        mGoodsRateTv = (TextView) findViewById(R.id.but);
        mRateNoticeShowTv = (TextView) findViewById(R.id.buv);
        mNoRateNoticeView = (TextView) findViewById(R.id.buu);
        // Only this row gets the click listener, so onClick has to handle just the R.id.dqj id.
        mRateLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dqj:
                if (mOnShowListener != null) {
                    mOnShowListener.showBaseView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Either null argument skips every update, so earlier contents remain on screen.
     */
    public void setData(BuyLayerData buyLayerData) {
        if (buyLayerData != null && buyLayerData.getGoodsFloat() != null) {
            GoodsFloat goodsFloat = buyLayerData.getGoodsFloat();
            mGoodsRateTv.setText(getResources().getString(R.string.azl) + goodsFloat.getTax());
            // A value of exactly 1 strikes the amount through and switches its color. Any other
            // value takes the branch that removes the strike.
            if (goodsFloat.getTaxUnderline() == 1) {
                TextPaint paint = mGoodsRateTv.getPaint();
                // ORs the flag into the existing flags so other paint settings, such as
                // anti-aliasing, are kept.
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | paint.getFlags());
                mGoodsRateTv.setTextColor(getResources().getColor(R.color.o1));
            } else {
                // Clears only the strike-through flag, so a reused view loses the strike from
                // earlier data and keeps the other paint flags.
                TextPaint paint = mGoodsRateTv.getPaint();
                paint.setFlags(paint.getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                mGoodsRateTv.setTextColor(getResources().getColor(R.color.nv));
            }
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
                // With no TaxFloat, the explanation is emptied and the tag hidden, so text from an
                // earlier call does not linger.
                mRateNoticeShowTv.setText("");
                mNoRateNoticeView.setVisibility(GONE);
            }
        }
    }

    public void setOnShowListener(SkuActivity.SkuShowListener skuShowListener) {
        mOnShowListener = skuShowListener;
    }
}
