/*
 * Opens a new GoodsDetailActivity for the tapped recommended goods, passing its id as a string
 * goods_id extra. On the detail page it also logs a recommendation-click event with the current
 * and target goods ids.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.common.widget.kaolawidget.HorizontalListView;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.goodsdetail.GoodsDetailActivity;

import java.util.HashMap;
import java.util.Map;

class RecommendItemClickListener implements HorizontalListView.OnItemClickListener {
    final GoodsDetailFragment fragment;

    RecommendItemClickListener(GoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int newPosition, boolean last) {
        // 推荐商品
        Intent intent = new Intent(fragment.getActivity(), GoodsDetailActivity.class);
        // newPosition indexes the same recommendGoods list that bindGoodsData passed to setItems,
        // so both must stay in step.
        long targetGoodsId = fragment.goods.getRecommendGoods().get(newPosition).getGoodsId();
        intent.putExtra("goods_id", "" + targetGoodsId);
        fragment.startActivity(intent);

        // Logged only while the session label matches the one GoodsDetailFragment.onResume sets.
        if (SessionState.getSecret().equals("商品详情页")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("商品", Long.toString(fragment.goods.getGoodsId()));
            params.put("目标商品", Long.toString(targetGoodsId));
            SessionState.trackEventWithParams("商品详情页", "猜你喜欢", "点击数", params);
        }
    }
}
