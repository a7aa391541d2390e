/*
 * Shows a content description and hides the whole row when the description is empty. With a title
 * above it, the divider is hidden and the top padding is 1dp; without one, the divider shows and
 * the top padding is 15dp. The side padding is 20dp in both cases.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.ContentDescItem;

import app.util.DensityUtils;
import app.util.StringHelper;

public class ContentDescViewHolder extends BaseViewHolder {
    public static final int DESC_ITEM_TYPE = -2131493580;
    public View dividerView;
    public TextView descView;

    public ContentDescViewHolder(View itemView) {
        super(itemView);
        dividerView = itemView.findViewById(R.id.dcu);
        descView = itemView.findViewById(R.id.dct);
    }

    @Override
    public void bindItem(int position) {
        if (this.item == null || this.item.getItemType() != DESC_ITEM_TYPE) {
            return;
        }

        ContentDescItem item = (ContentDescItem) this.item;
        if (StringHelper.isEmptyChars(item.getDesc())) {
            itemView.setVisibility(View.GONE);
            return;
        }

        // Visibility is set back to VISIBLE because a recycled holder may have been hidden by an
        // earlier empty description.
        itemView.setVisibility(View.VISIBLE);
        descView.setText(item.getDesc());
        if (item.isHasTitle()) {
            dividerView.setVisibility(View.GONE);
            descView.setPadding(DensityUtils.dpToPx(20), DensityUtils.dpToPx(1), DensityUtils.dpToPx(20), 0);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            descView.setPadding(DensityUtils.dpToPx(20), DensityUtils.dpToPx(15), DensityUtils.dpToPx(20), 0);
        }
    }
}
