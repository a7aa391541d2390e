/*
 * Binds an IndexedItem entry by inflating a fixed layout. It reads nothing from the model, so
 * binding leaves the view as inflated.
 */
package com.quanoto.goodsdetail.pelrito.view.banner.holder;

import android.view.View;

import androidx.annotation.Keep;

import app.goods.carousel.IndexedItem;

import com.quanoto.goodsdetail.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

@ItemBinding(model = IndexedItem.class)
public class CarouselDetailHolder extends CommViewHolder<IndexedItem> {

    public CarouselDetailHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(IndexedItem indexedItem, int i, CommAdapterHost commAdapterHost) {
        // 无需绑定数据
    }

    /**
     * Kept from code shrinking; supplies the fixed layout resource that makes up this entry's
     * whole content.
     */
    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.goods_detail_pelrito_view_carousel_detail;
        }
    }
}
