/*
 * Stores the banner's selected page in HomeAdapter.currentBannerIndex, which createBannerView
 * passes to setUrlListAt so that a rebound banner resumes on that page.
 */
package com.quanoto.spring.ui.home;

import com.quanoto.spring.common.widget.kaolawidget.QuanotoBanner;

class BannerPageChangeListener implements QuanotoBanner.OnLoopPageChangeListener {
    final HomeAdapter adapter;

    BannerPageChangeListener(HomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int index) {
        adapter.currentBannerIndex = index;
    }

}
