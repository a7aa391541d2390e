/*
 * Forwards the recommendation list's reach-bottom event to the host activity's onRecommendBottom
 * through the fragment's listener.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import com.quanoto.spring.common.widget.kaolawidget.HorizontalListView;

class RecommendBottomListener implements HorizontalListView.OnCanGotoBottomListener {
    final GoodsDetailFragment fragment;

    RecommendBottomListener(GoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReachBottom() {
        fragment.listener.onRecommendBottom();
    }

}
