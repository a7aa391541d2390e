/*
 * Holds one title TextView in a fixed-width cell. The row's data decides isSingleLine, and every
 * bind sets the size, line limit and ellipsis again, since a reused view may still carry the other
 * line limit.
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

import app.util.DensityUtils;

/**
 * An article card in the row of several: its title, on one line when every title of the row fits
 * in 126dp, else on two.
 */
@ItemBinding(model = SeedingRecItemData.class, modelType = 5, view = TextView.class)
public class SeedingRecItemHolder extends BaseViewHolder<SeedingRecItemData> {
    public SeedingRecItemHolder(View itemView) {
        super(itemView);
        // Fixed at 136dp wide with the height wrapping the title, set once here so that binds
        // never change the width.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dipToPx(136), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindVM(SeedingRecItemData item, int position, AdapterContext adapter) {
        TextView titleView = (TextView) itemView;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // isSingleLine is read per item, which is why the line limit is set on every bind.
        titleView.setMaxLines(item.isSingleLine ? 1 : 2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // A null article clears the text, so a reused view does not keep an earlier title.
        titleView.setText(item.article == null ? null : item.article.getTitle());
    }
}
