/*
 * Fills space between brand list sections. It holds no data, so binding does nothing and its look
 * comes entirely from its layout.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.brands.branddetail.model.BrandDividerEntity;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

/**
 * @desc div填充
 */
@ItemBinding(model = BrandDividerEntity.class)
public class BrandDividerHolder extends CommViewHolder<BrandDividerEntity> {

    @Override
    public void bindVM(BrandDividerEntity brandDividerEntity, int position, CommAdapterHost adapterHost) {

    }

    public BrandDividerHolder(View itemView) {
        super(itemView);
    }

    @Keep
    public final static class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_divider_holder;
        }
    }
}
