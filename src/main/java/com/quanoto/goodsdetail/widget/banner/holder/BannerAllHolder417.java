/*
 * Binds a BannerImageItem of modelType 2 to goodsdetail_banner_all_layout417 on top of
 * BaseBannerHolder417, and sends an action with the adapter, the bound position and the image id
 * when the image is tapped.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import androidx.annotation.Keep;
import android.view.View;

import com.quanoto.goodsdetail.GoodsDetailResources.IdRes;
import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes;
import com.quanoto.goodsdetail.widget.banner.model.BannerImageItem;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = BannerImageItem.class, modelType = 2)
public class BannerAllHolder417 extends BaseBannerHolder417 {
    public BannerAllHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final BannerImageItem item, final int position, final AdapterContext adapter) {
        // Returning early on null skips the base bind, so whatever was bound before stays on
        // screen.
        if (item == null) {
            return;
        }
        super.bindVM(item, position, adapter);
        mAdapter = adapter;
        mPosition = position;
        // Each bind replaces the previous click listener, and the callback reads the position
        // fields when tapped rather than when bound.
        mQuanotoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAction(mAdapter, mPosition, IdRes.image);
            }
        });
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return LayoutRes.goodsdetail_banner_all_layout417;
        }
    }
}
