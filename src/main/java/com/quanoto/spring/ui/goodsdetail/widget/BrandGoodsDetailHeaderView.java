/*
 * Builds the header of a goods detail screen from one SpringGoods. The constructor inflates a
 * fixed layout into this LinearLayout, then passes the whole goods object to the large goods view
 * and only its zhengpin URL to the guarantee view.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.spring.common.widget.kaolawidget.GoodsLargeView;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoGuaranteeView;
import com.quanoto.spring.model.goods.SpringGoods;

//品牌商品详情头部
public class BrandGoodsDetailHeaderView extends LinearLayout {

    public BrandGoodsDetailHeaderView(Context context, SpringGoods goods) {
        super(context);
        initViews(goods);
    }

    private GoodsLargeView goodsLargeView;
    private QuanotoGuaranteeView guaranteeView;
    private void initViews(SpringGoods goods) {
        // Inflating with this as root attaches the layout here, so the lookups below search this
        // view's own tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.brand_goods_detail_header_view, this);
        goodsLargeView = (GoodsLargeView) view.findViewById(R.id.goods_large_view);
        goodsLargeView.setData(goods);

        guaranteeView = (QuanotoGuaranteeView) view.findViewById(R.id.quanoto_guarantee_view);
        guaranteeView.setZhengpinData(goods.getZhengpinUrl());
    }
}
