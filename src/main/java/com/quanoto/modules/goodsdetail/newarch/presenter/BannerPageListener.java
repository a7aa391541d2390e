/*
 * Page-change listener for the banner that reacts only to a new page being selected, by closing
 * the presenter's video so it does not keep playing on a page no longer shown; scroll and state
 * events are ignored.
 */
package com.quanoto.modules.goodsdetail.newarch.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.goodsdetail.newarch.banner.indicator.PageIndicator;
import com.quanoto.modules.goodsdetail.newarch.viewpager.QuanotoViewPager;

/**
 * Follows the banner's pages: the page number shows the selected page, and leaving a page closes a
 * playing video.
 */
public class BannerPageListener implements QuanotoViewPager.OnPageChangeListener {
    private final GoodsDetailBannerPresenter mPresenter;

    public BannerPageListener(GoodsDetailBannerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(RecyclerView recyclerView, int showPosition, int viewRightOffset) {
    }

    @Override
    public void onPageScrolledWhenStateIdle(int currentItem, int lastPositionPageOffset, int lastScrollX) {
    }

    @Override
    public void onPageSelected(int position) {
        // Does nothing while the presenter has no video control; the selected position itself is
        // not used.
        mPresenter.closeVideo();
    }
}
