/*
 * Responds to a tap in a brand card's horizontal goods list by logging a tracking event and, for
 * items of type 2, opening a screen. The isAll flag tells the list's all entry, which opens the
 * brand page, apart from a single product, which opens that product's detail page. Other item
 * types are only tracked.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.ui.activity.BrandActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;

import java.util.HashMap;
import java.util.Map;

class BrandItemSelectListener implements HorizontalListView.OnItemClickListener {

    final BrandRecommendView brandView;

    BrandItemSelectListener(BrandRecommendView brandView) {
        this.brandView = brandView;
    }

    @Override
    public void onItemClick(View view, int position, boolean isAll) {
        String brandId = Long.toString(brandView.brandItem.getId());
        if (isAll) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("目标品牌", brandId);

            SessionState.trackEventIfMatched("首页", "品牌推荐点击", "品牌-all", paramsMap, "首页", null);
        } else {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("目标品牌", brandId);
            // Slot labels are one-based, so position 0 is logged with suffix 1.
            SessionState.trackEventIfMatched("首页", "品牌推荐点击", "品牌-" + (position + 1), paramsMap, "首页", null);
        }
        if (2 == brandView.brandItem.getQuanotoItemType()) {
            if (isAll) {
                Intent intent = new Intent(brandView.context, BrandActivity.class);
                intent.putExtra("brand_id", brandView.brandItem.getId());
                brandView.context.startActivity(intent);
            } else {
                // position indexes the sub-item list directly; bindData gives the horizontal list
                // this same list.
                SpringGoods goods = brandView.brandItem.getSubItemList().get(position);
                Intent intent = new Intent(brandView.context, GoodsDetailActivity.class);
                intent.putExtra("goods_id", "" + goods.getGoodsId());
                brandView.context.startActivity(intent);
            }
        }
    }
}
