/*
 * Shows the import tax for the goods and the current SKU selection. The constructor stores the
 * selector, quantity and goods, then initView fills a notice line, a total tax line and a tax-free
 * label once. The total is quantity times the selector's per-unit tax, and whether it exceeds 50
 * decides its styling. Nothing refreshes later, so a new selection or quantity needs a new view.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.service.GoodsSkuSelector;

public class GoodsRateView extends LinearLayout {

    public GoodsRateView(Context context, GoodsSkuSelector skuData, int quantity, SpringGoods goods) {
        super(context);
        this.skuData = skuData;
        this.quantity = quantity;
        this.goods   = goods;
        initView();
    }

    private TextView rateNoticeText;
    private TextView goodsRateText;
    private LinearLayout rateLayout;
    private TextView noRateNoticeText;
    private SpringGoods goods;
    private GoodsSkuSelector skuData;
    private int quantity;

    private void initView() {
        View rateView = LayoutInflater.from(getContext()).inflate(R.layout.goods_rate_view, this);
        rateNoticeText = (TextView) rateView.findViewById(R.id.rate_notice_show_tv);

        //海淘公告
        int type = goods.getImportType();
        // Import types 0 and 1 take the notice from the SKU selector, and any other type takes the
        // goods' own tax explanation; free-tax goods overwrite this at the end.
        if (type == 0 || type == 1) {
            rateNoticeText.setText(skuData.getTaxText());
        } else {
            rateNoticeText.setText(goods.getTaxExplanation());
        }
        goodsRateText = (TextView) rateView.findViewById(R.id.goods_rate_tv);
        noRateNoticeText = (TextView) rateView.findViewById(R.id.no_rate_notice_view);
        rateLayout = (LinearLayout) rateView.findViewById(R.id.show_rate_layout);

        // With properties to pick but not all of them picked, the tax row is hidden, though its
        // text is still filled in below.
        if (skuData.getPropertyNames().size() > 0 && ! skuData.isAllSelected()) {
            rateLayout.setVisibility(View.GONE);
        }
        double amount = quantity * skuData.getTaxAmount();
        String rateText = "￥" + StringUtils.formatCeilPrice(amount);
        goodsRateText.setText(rateText);

        //税费满50，不显示免税文案
        if (amount > 50.00) {
            // Above 50, for example 2 × 30.0 = 60, the strike-through bit is cleared and the label
            // is hidden. At exactly 50 or below, for example 2 × 20.0 = 40, the else branch
            // strikes the total through and greys it.
            goodsRateText.getPaint().setFlags(goodsRateText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            noRateNoticeText.setVisibility(View.INVISIBLE);
            goodsRateText.setTextColor(getResources().getColor(R.color.text_normal));
        } else {
            goodsRateText.getPaint().setFlags(goodsRateText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            goodsRateText.setTextColor(getResources().getColor(R.color.weakgray));
            noRateNoticeText.setVisibility(View.VISIBLE);
        }

        String label = goods.getTaxLabel();
        // An invalid label removes the tax-free line entirely, overriding the visibility chosen
        // above; a valid label keeps that visibility.
        if (StringUtils.isValidText(label)) {
            noRateNoticeText.setText(goods.getTaxLabel());
        } else {
            noRateNoticeText.setVisibility(GONE);
        }

        if (goods.getFreeTax() == 1) {
            // Uses the per-unit tax, not the quantity total shown above.
            String price = StringUtils.formatDecimal(skuData.getTaxAmount());
            String notice = getContext().getString(R.string.buy_no_rate_notice) + "￥" + price + "，直接下单可免税哦！";
            rateNoticeText.setText(notice);
        }
    }
}
