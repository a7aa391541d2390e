/*
 * Switches a banner page from its progress indicator to its photo once the image load completes.
 * Only completion is handled. Start, failure and cancellation leave the views unchanged, so after
 * a failed load the progress indicator stays visible.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BannerImageLoadListener implements ImageLoadingListener {
    final BannerImagePopup.BannerPagerAdapter adapter;
    final BannerPhotoView photoView;

    BannerImageLoadListener(BannerImagePopup.BannerPagerAdapter adapter, BannerPhotoView photoView) {
        this.adapter = adapter;
        this.photoView = photoView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Hides the progress view and shows the photo of the page this listener was created for.
        photoView.getmSpringPhotoViewProgressbar().setVisibility(View.GONE);
        photoView.getmSpringPhotoView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
