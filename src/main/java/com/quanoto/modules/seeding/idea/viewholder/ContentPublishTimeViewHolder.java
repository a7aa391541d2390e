/*
 * Binds one row that shows how long ago an article was published, plus its location when the item
 * has one; the padding depends on whether the publish time is negative.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;
import android.widget.TextView;

import app.feed.TimeFormatter;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.ContentPublishTimeItem;

import app.util.DensityUtils;

import app.seeding.location.LocationTextFormatter;

public class ContentPublishTimeViewHolder extends BaseViewHolder {
    public static final int itemType = -2131493594;

    public ContentPublishTimeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int position) {
        if (this.item == null || this.item.getItemType() != itemType) {
            return;
        }
        ContentPublishTimeItem item = (ContentPublishTimeItem) this.item;

        // A negative publish time gives only a small vertical padding of 9 scaled units and no
        // horizontal padding. Otherwise the padding is 15/25/15/17 for left, top, right and
        // bottom. Either way the relative time text is still set from the same value.
        if (item.getPublishTime() < 0) {
            itemView.setPadding(0, DensityUtils.scaleInt(9), 0, DensityUtils.scaleInt(9));
        } else {
            itemView.setPadding(
                    DensityUtils.scaleInt(15),
                    DensityUtils.scaleInt(25),
                    DensityUtils.scaleInt(15),
                    DensityUtils.scaleInt(17)
            );
        }

        TextView relativeTimeText = itemView.findViewById(R.id.aq0);
        relativeTimeText.setText(TimeFormatter.formatRelativeTime(item.getPublishTime()));
        // Location text is set and shown only when present, and hidden otherwise.
        TextView locationText = itemView.findViewById(R.id.apv);
        if (item.getLocationVo() != null) {
            locationText.setText(LocationTextFormatter.helpers.buildLocationText(item.getLocationVo(), true));
            locationText.setVisibility(View.VISIBLE);
        } else {
            locationText.setVisibility(View.GONE);
        }
    }
}
