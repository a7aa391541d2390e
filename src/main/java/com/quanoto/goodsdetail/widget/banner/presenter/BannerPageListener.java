package com.quanoto.goodsdetail.widget.banner.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.banner.KLViewPager;

/**
 * Follows the banner's pages: the page number shows the selected page, and leaving a page closes a
 * playing video.
 */
public class BannerPageListener implements KLViewPager.OnPageChangeListener {
    private final BannerPresenter mPresenter;

    public BannerPageListener(BannerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
    }

    @Override
    public void onPageScrolled(RecyclerView recyclerView, int currentPosition, int offset) {
    }

    @Override
    public void onPageScrolledWhenStateIdle(int currentPosition, int offset, int originDx) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mPresenter.mIndicator != null) {
            mPresenter.mIndicator.onPageSelected(position);
        }
        mPresenter.closeVideo();
    }
}
