/*
 * Holds a model type that is not shown. It binds nothing; what little it draws comes from its
 * layout.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.brands.branddetail.model.BrandInVisibleModel;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

/**
 * @desc 不可视类型的item holder
 */
@ItemBinding(model = BrandInVisibleModel.class)
public class BrandInVisibleHolder extends CommViewHolder<BrandInVisibleModel> {
    public BrandInVisibleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(BrandInVisibleModel brandInVisibleModel, int position, CommAdapterHost adapterHost) {

    }

    @Keep
    public final static class _InnerType implements CommViewHolder.ValueGetter{
        @Override
        public int get() {
            return R.layout.brand_in_visible_holder;
        }
    }
}
