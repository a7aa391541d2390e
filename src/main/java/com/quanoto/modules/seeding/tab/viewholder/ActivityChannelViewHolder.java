package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.modules.seeding.tab.model.ActivityItemVo;

public class ActivityChannelViewHolder extends ActivityViewHolder {

    public ActivityChannelViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindItem(int position) {
        // All binding comes from ActivityViewHolder; this subclass adds no behaviour of its own.
        super.bindItem(position);
        ActivityItemVo model = (ActivityItemVo) this.item;
    }

}
