/*
 * Opens the goods detail screen for one product in a brand pager and records a click event tagged
 * with that product's slot. The owning BrandPagerAdapter supplies the context through its outer
 * reference. The goods and position are fixed when the listener is created.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.goodsdetail.GoodsDetailActivity;

import java.util.HashMap;
import java.util.Map;

class BrandGoodsClickListener implements View.OnClickListener {
    final BrandBanner.BrandPagerAdapter owner;
    final SpringGoods goods;
    final int position;

    BrandGoodsClickListener(BrandBanner.BrandPagerAdapter owner, SpringGoods goods, int position) {
        this.owner = owner;
        this.goods = goods;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.outer.context, GoodsDetailActivity.class);
        // The id is sent as a string extra, made by joining it to an empty string.
        intent.putExtra("goods_id", "" + this.goods.getGoodsId());
        // NEW_TASK allows the screen to start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.outer.context.startActivity(intent);
        // tracking slot label for the clicked position
        String sort = null;
        // Maps positions 0 to 7 onto labels 1-1 through 1-8, so position 2 gives 1-3. Any other
        // position leaves sort null, and the event is still sent with that null label.
        switch (position) {
            case 0:
                sort = "1-1";
                break;
            case 1:
                sort = "1-2";
                break;
            case 2:
                sort = "1-3";
                break;
            case 3:
                sort = "1-4";
                break;
            case 4:
                sort = "1-5";
                break;
            case 5:
                sort = "1-6";
                break;
            case 6:
                sort = "1-7";
                break;
            case 7:
                sort = "1-8";
                break;
            default:
                break;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("品牌", Long.toString(goods.getBrandId()));
        paramsMap.put("目标商品", Long.toString(goods.getGoodsId()));
        SessionState.trackEventIfMatched("品牌介绍页", sort, null, paramsMap, "品牌介绍页", null);
    }
}
