package com.quanoto.modules.goodsdetail.newarch.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.quanoto.goodsdetail.widget.banner.model.BannerImageItem;
import com.quanoto.modules.image.ImageLoader;

/**
 * The preview picture, once loaded, stands on the first banner page while its full picture loads.
 */
public class PreviewImageCallback implements ImageLoader.BitmapCallback {
    private final GoodsDetailBannerPresenter mPresenter;

    public PreviewImageCallback(GoodsDetailBannerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (bitmap == null || mPresenter.mDataList.isEmpty()
                || !(mPresenter.mDataList.get(0) instanceof BannerImageItem)) {
            return;
        }
        BannerImageItem item = (BannerImageItem) mPresenter.mDataList.get(0);
        // The bitmap belongs to the image cache, so the page keeps a copy.
        item.placeholderDrawable = new BitmapDrawable(mPresenter.mView.getBannerContext().getResources(),
                bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
        mPresenter.mMultiTypeAdapter.notifyItemChanged(0);
    }
}
