/*
 * Waits for a SpringGoods item to become the first visible row, then shows the brand1 guide once.
 * It stores the row's list position in the fragment, shows the guide over spBrandView, schedules
 * GuideScrollRunnable to bring that row to the top, and restores the load-more listener through
 * bindScrollListener. HomeFragment.setupGuide installs it.
 */
package com.quanoto.spring.ui.home;

import android.view.Gravity;
import android.widget.AbsListView;

import com.quanoto.R;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.ui.tourguideview.Overlay;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.manager.GuideManager;

class GoodsVisibleScrollListener implements AbsListView.OnScrollListener {
    final HomeFragment fragment;

    GoodsVisibleScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // Every check must pass: feed data exists, the brand1 preference is not yet set, the
            // first visible item is a SpringGoods, and hasShownGuide is still false.
            if (((fragment.homeDataSource != null &&
                    !SpUtils.getBoolean(fragment.getActivity().getApplicationContext(), "brand1", false))
                            && firstVisibleItem <= fragment.homeDataSource.getItems().size())
                    && (fragment.homeDataSource.getItems().get(firstVisibleItem) instanceof SpringGoods)
                    && !fragment.hasShownGuide) {
                // The flag is set before the guide is shown, so later scroll callbacks skip this
                // block.
                fragment.hasShownGuide = true;
                // The header count is added to the item index. For example, with two header views
                // and firstVisibleItem 5, the scroll target is 7.
                fragment.guideGoodsPosition = fragment.listView.getHeaderViewsCount() + firstVisibleItem;
                if (fragment.isVisible()) {
                    GuideManager.showGuide(fragment.spBrandView, fragment.getActivity(), fragment.getString(R.string.click_find_more_goods), Gravity.RIGHT | Gravity.BOTTOM, R.drawable.pay_success, "brand1", Overlay.Style.Circle, null);
                    // The 10 ms delay lets the guide be shown before the list starts scrolling.
                    fragment.listView.postDelayed(new GuideScrollRunnable(this), 10);
                    // A ListView holds one scroll listener, so this call replaces this listener
                    // with LoadMoreScrollListener and paging resumes.
                    fragment.bindScrollListener();
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
