/*
 * Binds a section title row in the brand list: a title text and an optional description. The
 * description is shown only when it is non-empty and is otherwise removed from the layout. The
 * constructor makes the row full width with wrapped height.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandHeaderEntity;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

/**
 * 品牌列表中的标题
 */
@ItemBinding(model = BrandHeaderEntity.class)
public class BrandHeaderHolder extends CommViewHolder<BrandHeaderEntity> {

    @Override
    public void bindVM(BrandHeaderEntity entity, int position, CommAdapterHost adapterHost) {
        // Both views are looked up again on every bind.
        TextView titleText = itemView.findViewById(R.id.text_header_title);
        TextView titleDesc = itemView.findViewById(R.id.text_header_description);
        titleText.setText(entity.getHeaderTitle());
        // GONE rather than INVISIBLE, so an empty description takes no space and the row shrinks
        // to the title.
        if (!TextUtils.isEmpty(entity.getHeaderDes())) {
            titleDesc.setVisibility(View.VISIBLE);
            titleDesc.setText(entity.getHeaderDes());
        } else {
            titleDesc.setVisibility(View.GONE);
        }
    }

    public BrandHeaderHolder(View itemView) {
        super(itemView);
        // Overrides the inflated params so the row spans the list.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    @Keep
    public final static class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_header_holder;
        }
    }
}
