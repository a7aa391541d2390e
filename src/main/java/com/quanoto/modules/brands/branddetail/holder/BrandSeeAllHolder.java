/*
 * Makes a whole-row "see all" item whose tap sends action code -1 through the adapter and position
 * stored by bindVM. The bound entity is stored but supplies no view content, so the row shows only
 * its layout.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brands.branddetail.model.BrandSeeAllEntity;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

@ItemBinding(model = BrandSeeAllEntity.class)
public class BrandSeeAllHolder extends CommViewHolder<BrandSeeAllEntity> {

    private BrandSeeAllEntity mSeeAllEntity;

    private CommAdapterHost mAdapter;
    private int mPosition;

    public BrandSeeAllHolder(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The listener reads mAdapter and mPosition when tapped, so it reports the most recent
        // bind of this recycled holder.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAction(mAdapter, mPosition, -1);
            }
        });
    }

    @Override
    public void bindVM(BrandSeeAllEntity data, int position, CommAdapterHost adapter) {
        this.mSeeAllEntity = data;
        this.mPosition = position;
        this.mAdapter = adapter;
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_see_all_holder;
        }
    }
}
