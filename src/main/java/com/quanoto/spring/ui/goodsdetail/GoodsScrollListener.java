/*
 * Runs on each scroll of the goods detail scroll view and compares the window positions of its
 * views. It sends one exposure event once the recommend section is mostly above the buy bar, and
 * shows the title bar's bottom line while the title overlaps the middle of the graphic detail tab.
 * Any exception is caught and printed, so a scroll never fails.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoScrollView;

import java.util.HashMap;
import java.util.Map;

class GoodsScrollListener implements QuanotoScrollView.OnScrollChangedListener {
    final GoodsDetailActivity activity;

    GoodsScrollListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged2(QuanotoScrollView scrollView, int x, int y, int oldX, int oldy) {
        try {
            int[] location = new int[2];
            int[] secondLocation = new int[2];
            int[] goodsGraphicDetailTabLocation = new int[2];
            int[] titleLocation = new int[2];

            activity.goodsFragment.getRecommendView().getLocationInWindow(location);
            int sliderHeight = 0;
            sliderHeight = activity.goodsFragment.getRecommendView().getHeight() * 4 / 5;
            activity.buyAndCartView.getLocationInWindow(secondLocation);
            //商品详情滑动到猜你喜欢时的曝光统计
            if (location[1] + sliderHeight < secondLocation[1]) {
                if (!activity.isStopped) {
                    if ((SessionState.getSecret().equals("商品详情页") && activity.goods != null)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("商品", Long.toString(activity.goods.getGoodsId()));
                        SessionState.trackEventWithParams("商品详情页", "猜你喜欢", "浏览数", params);
                    }
                    // Set even when the tracking condition fails, so this block runs at most once
                    // while isStopped stays true.
                    activity.isStopped = true;
                }
            }
            activity.goodsFragment.getGraphicDetailTabView().getLocationInWindow(goodsGraphicDetailTabLocation);
            activity.titleLayout.getLocationInWindow(titleLocation);
            int titleTabGap = 0;
            if (activity.goodsFragment.getGraphicDetailTabView().getVisibility() != View.GONE) {
                titleTabGap = goodsGraphicDetailTabLocation[1] + activity.goodsFragment.getGraphicDetailTabView().getHeight() / 2;
            }

            // A tab at y=500 that is 80 tall gives a gap of 540, so a 100-tall title at y=0 hides
            // the line; a tab at y=20 gives 60 and shows it. A GONE tab leaves the gap at 0.
            if (titleLocation[1] + activity.titleLayout.getHeight() > titleTabGap) {
                activity.titleBarBottomLine.setVisibility(View.VISIBLE);
            } else {
                activity.titleBarBottomLine.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
