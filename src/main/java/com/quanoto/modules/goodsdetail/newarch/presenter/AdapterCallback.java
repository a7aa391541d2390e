/*
 * Listens to actions from banner page holders and, only for a tap on the picture view, routes to
 * the enlarged pictures page with the current url list and the tapped position.
 */
package com.quanoto.modules.goodsdetail.newarch.presenter;

import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;

import java.util.ArrayList;

/**
 * Hears the banner pages: a tap on a picture opens the enlarged pictures page at that picture.
 */
public class AdapterCallback implements ActionCallback {
    private final GoodsDetailBannerPresenter mPresenter;

    public AdapterCallback(GoodsDetailBannerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onAfterAction(BaseViewHolder<?> holder, int position, int action) {
        // Other actions are ignored, and so is a tap while the banner has no urls.
        if (action != GoodsDetailResources.IdRes.image || mPresenter.mImageUrls.isEmpty()) {
            return;
        }
        RouterBuilder builder = Router.with(mPresenter.mView.getBannerContext()).route("productEnlargedPicturesPage");
        // A copy, so the routed page keeps its list even when the next setBannerData clears the
        // presenter's own.
        builder.putExtra("image_url_list", new ArrayList<>(mPresenter.mImageUrls));
        builder.putExtra("position", position);
        builder.start();
    }
}
