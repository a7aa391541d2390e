package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.buy.model.BuyLayerData;
import com.quanoto.modules.buy.model.GoodsFloat;

public class GoodsRateView extends LinearLayout {
    private BuyLayerData mBuyLayerData;

    /**
     * The data is taken only here. When it or its GoodsFloat is null, nothing is inflated and the
     * view stays empty.
     */
    public GoodsRateView(Context context, BuyLayerData buyLayerData) {
        super(context);
        mBuyLayerData = buyLayerData;
        initView();
    }

    private void initView() {
        if (mBuyLayerData == null || mBuyLayerData.getGoodsFloat() == null) {
            return;
        }
        GoodsFloat goodsFloat = mBuyLayerData.getGoodsFloat();
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.x5, this);
        TextView rateDescribeView = (TextView) containerView.findViewById(R.id.buv);
        TextView rateInfoView = (TextView) containerView.findViewById(R.id.but);
        TextView rateTagView = (TextView) containerView.findViewById(R.id.buu);
        rateInfoView.setText(getResources().getString(R.string.azl) + goodsFloat.getTax());
        // The text is struck through only when the flag is exactly 1. The else branch sets the
        // paint flags to 0, which clears every flag, not just strike-through.
        if (goodsFloat.getTaxUnderline() == 1) {
            rateInfoView.getPaint().setFlags(rateInfoView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            rateInfoView.setTextColor(getResources().getColor(R.color.o1));
        } else {
            rateInfoView.getPaint().setFlags(0);
            rateInfoView.setTextColor(getResources().getColor(R.color.nv));
        }
        if (goodsFloat.getTaxFloat() != null) {
            rateDescribeView.setText(goodsFloat.getTaxFloat().getExplanation());
            // The tag view is made visible only for a non-empty tag. Otherwise it keeps the
            // visibility set by the layout.
            if (!StringUtils.isEmpty(goodsFloat.getTaxFloat().getTag())) {
                rateTagView.setText(goodsFloat.getTaxFloat().getTag());
                rateTagView.setVisibility(View.VISIBLE);
            }
        }
    }
}
