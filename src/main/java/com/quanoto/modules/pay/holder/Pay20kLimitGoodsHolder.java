/*
 * View holder bound to CustomsLimitGoodsView items that only loads each goods image into its image
 * view at 130 by 130 through ImageLoaderManager. The nested LayoutId class supplies its layout
 * resource id.
 */
package com.quanoto.modules.pay.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.pay.model.CustomsLimitGoodsView;

import app.image2.ImageLoaderManager;

@ItemBinding(model = CustomsLimitGoodsView.class)
public class Pay20kLimitGoodsHolder extends CommViewHolder<CustomsLimitGoodsView> {
    @SuppressWarnings("unused")
    public Pay20kLimitGoodsHolder(View itemView) {
        super(itemView);
    }

    @Override
    @SuppressWarnings("all")
    public void bindVM(CustomsLimitGoodsView goods, int position, CommAdapterHost host) {
        QuanotoImageView image = getView(R.id.iv_goods_image);

        // Unlike the other holders here, this passes the target view and URL through the
        // ImageOptions2 constructor and gives the size as separate arguments to displayImageSized.
        ImageLoaderManager.displayImageSized(
                new ImageOptions2(image, goods.getImageUrl()),
                130,
                130
        );
    }

    @Keep
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.layout_id_12;
        }
    }
}
