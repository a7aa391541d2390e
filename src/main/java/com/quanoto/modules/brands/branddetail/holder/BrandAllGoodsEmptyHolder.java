/*
 * Holds the page shown when a brand's all-goods list is empty. It binds no data; its only work is
 * making the item span the list width and wrap its content height.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brands.branddetail.model.BrandAllGoodsEmptyPageEntity;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

/**
 * 全部商品为空时的页面
 */
@ItemBinding(model = BrandAllGoodsEmptyPageEntity.class)
public class BrandAllGoodsEmptyHolder extends CommViewHolder<BrandAllGoodsEmptyPageEntity> {

    @Override
    public void bindVM(BrandAllGoodsEmptyPageEntity emptyPageEntity, int position, CommAdapterHost adapterHost) {
    }

    public BrandAllGoodsEmptyHolder(View itemView) {
        super(itemView);
        // Replaces the inflated params so the item fills the list width whatever its parent gave
        // it.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    @Keep
    public final static class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_all_goods_empty_holder;
        }
    }
}
