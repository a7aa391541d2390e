/*
 * Closes the banner popup when a photo is tapped, reaching the popup through the adapter's outer
 * reference.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.view.View;

import com.quanoto.common.widgets.photoview.PhotoViewGestureHandler;

class BannerPhotoTapListener implements PhotoViewGestureHandler.PhotoTapListener {
    final BannerImagePopup.BannerPagerAdapter pagerAdapter;

    BannerPhotoTapListener(BannerImagePopup.BannerPagerAdapter adapter) {
        pagerAdapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        pagerAdapter.outer.dismissPopup();
    }
}
