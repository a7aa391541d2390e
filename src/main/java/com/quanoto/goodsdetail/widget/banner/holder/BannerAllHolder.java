/*
 * Binds a BannerImageItem of modelType 2 to goodsdetail_banner_all_layout and turns a tap on its
 * image into an action carrying the adapter, the bound position and the image id.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import androidx.annotation.Keep;
import android.view.View;

import app.ui.touch.ForbidFastClickListener;
import com.quanoto.goodsdetail.GoodsDetailResources.IdRes;
import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes;
import com.quanoto.goodsdetail.widget.banner.model.BannerImageItem;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = BannerImageItem.class, modelType = 2)
public class BannerAllHolder extends BaseBannerHolder {

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return LayoutRes.goodsdetail_banner_all_layout;
        }
    }


    public BannerAllHolder(View paramView) {
        super(paramView);
    }

    @Override public void bindVM(final BannerImageItem item, final int position, final AdapterContext adapter) {
        // A null item skips the base bind, so the previous binding and its click listener stay in
        // place.
        if (item == null) {
            return;
        }
        super.bindVM(item, position, adapter);
        mAdapter = adapter;
        mPosition = position;
        // The callback reads mAdapter and mPosition at tap time, so it reports the latest bound
        // position.
        mQuanotoImageView.setOnClickListener(new ForbidFastClickListener() {
            @Override public final void onForbidFastClick(View v) {
                sendAction(mAdapter, mPosition, IdRes.image);
            }
        });

    }
}
