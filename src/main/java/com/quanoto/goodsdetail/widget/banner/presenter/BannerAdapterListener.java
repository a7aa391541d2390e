package com.quanoto.goodsdetail.widget.banner.presenter;

import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;

import java.util.ArrayList;

/**
 * Hears the banner pages: a tap on a picture opens the enlarged pictures page at that picture
 * (a colour's pictures with their labels and no page indicator).
 */
public class BannerAdapterListener implements ActionCallback {
    private final BannerPresenter mPresenter;

    public BannerAdapterListener(BannerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onAfterAction(BaseViewHolder<?> holder, int position, int action) {
        if (action != GoodsDetailResources.IdRes.image || mPresenter.mImageUrls.isEmpty()) {
            return;
        }
        RouterBuilder builder = Router.with(mPresenter.mView.getBannerContext()).route("productEnlargedPicturesPage");
        builder.putExtra("image_url_list", new ArrayList<>(mPresenter.mImageUrls));
        builder.putExtra("position", position);
        if (mPresenter.mImageLabels != null) {
            builder.putExtra("show_page_indicator", false);
            builder.putExtra("image_laebl_list", new ArrayList<>(mPresenter.mImageLabels));
        }
        builder.start();
    }
}
