/*
 * Binds modelType 6 items the same way as the row card, but the cell spans its parent's width and
 * the text is 14dp rather than 13. The title always gets up to two lines with an end ellipsis,
 * whatever isSingleLine holds.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.goodsdetail.widget.item.model.SeedingRecItemData;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

/**
 * The only article of the content recommendation: its title over the row's width, two lines at
 * most.
 */
@ItemBinding(model = SeedingRecItemData.class, modelType = 6, view = TextView.class)
public class SeedingSingleRecItemHolder extends BaseViewHolder<SeedingRecItemData> {
    public SeedingSingleRecItemHolder(View itemView) {
        super(itemView);
        // Full parent width, with the height wrapping the title.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindVM(SeedingRecItemData item, int position, AdapterContext adapter) {
        TextView titleView = (TextView) itemView;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // A null article clears the text, so a reused view shows no stale title.
        titleView.setText(item.article == null ? null : item.article.getTitle());
    }
}
