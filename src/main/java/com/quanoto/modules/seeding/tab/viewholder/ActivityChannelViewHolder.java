package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.modules.seeding.tab.model.ActivityItemVo;

import java.util.function.IntSupplier;

public class ActivityChannelViewHolder extends ActivityViewHolder {

    /** The host's background colour for the card, read at each bind (none: the card's own). */
    public IntSupplier backgroundColorGetter;

    public ActivityChannelViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindItem(int position) {
        // All binding comes from ActivityViewHolder; this subclass adds no behaviour of its own.
        super.bindItem(position);
        ActivityItemVo model = (ActivityItemVo) this.item;
        if (backgroundColorGetter != null) {
            itemView.setBackgroundColor(backgroundColorGetter.getAsInt());
        }
    }

}
