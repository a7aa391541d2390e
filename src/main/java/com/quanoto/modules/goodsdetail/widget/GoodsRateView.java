/*
 * Builds a row that shows goods tax details from a BuyLayerData passed in at construction. The tax
 * text is struck through or not depending on a flag, and the explanation and tag come from an
 * optional nested object.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.sku.model.BuyLayerData;
import com.quanoto.sku.model.GoodsFloat;

public class GoodsRateView extends LinearLayout {
    private BuyLayerData mBuyLayerData;

    public GoodsRateView(Context context, BuyLayerData buyLayerData) {
        super(context);
        mBuyLayerData = buyLayerData;
        initView();
    }

    private void initView() {
        // With no data or no float info, nothing is inflated and the view stays empty.
        if (mBuyLayerData == null || mBuyLayerData.goodsFloat == null) {
            return;
        }
        GoodsFloat goodsFloat = mBuyLayerData.goodsFloat;
        // Inflates into this view, so the lookups below find the children of this layout.
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.x5, this);
        TextView rateDescribeView = (TextView) containerView.findViewById(R.id.buv);
        TextView rateInfoView = (TextView) containerView.findViewById(R.id.but);
        TextView rateTagView = (TextView) containerView.findViewById(R.id.buu);
        rateInfoView.setText(getResources().getString(R.string.azl) + goodsFloat.tax);
        // The text is struck through only when the flag is exactly 1. The else branch clears
        // only the strike-through flag.
        if (goodsFloat.taxUnderline == 1) {
            rateInfoView.getPaint().setFlags(rateInfoView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            rateInfoView.setTextColor(getResources().getColor(R.color.o1));
        } else {
            rateInfoView.getPaint().setFlags(rateInfoView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            rateInfoView.setTextColor(getResources().getColor(R.color.nv));
        }
        if (goodsFloat.taxFloat != null) {
            rateDescribeView.setText(goodsFloat.taxFloat.explanation);
            // The tag view is only ever made visible here. When the tag is empty, its visibility
            // stays as the layout defines it.
            if (!StringUtils.isEmpty(goodsFloat.taxFloat.tag)) {
                rateTagView.setText(goodsFloat.taxFloat.tag);
                rateTagView.setVisibility(View.VISIBLE);
            }
        }
    }
}
