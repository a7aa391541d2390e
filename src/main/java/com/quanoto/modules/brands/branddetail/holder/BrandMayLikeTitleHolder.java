/*
 * Shows the fixed title row of the "may like" section. The constructor only sets full-width,
 * wrap-height layout params, and bindVM ignores its model, so the row shows just what its layout
 * defines.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brands.branddetail.model.BrandMayLikeTitleEntity;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

@ItemBinding(model = BrandMayLikeTitleEntity.class)
public class BrandMayLikeTitleHolder extends CommViewHolder<BrandMayLikeTitleEntity> {

    public BrandMayLikeTitleHolder(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindVM(BrandMayLikeTitleEntity data, int position, CommAdapterHost adapter) {

    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_may_like_title_holder;
        }
    }
}
