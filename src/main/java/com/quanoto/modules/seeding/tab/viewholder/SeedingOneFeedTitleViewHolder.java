/*
 * Binds a section title row whose root view is itself the TextView, filled from the title model's
 * id.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.SeedingOneFeedTitleModel;

public class SeedingOneFeedTitleViewHolder extends BaseViewHolder {
    public SeedingOneFeedTitleViewHolder(View itemView) {
        super(itemView);
    }

    public static final int layoutResId = -2131494120;

    @Override
    public void bindItem(int viewTag) {
        // item must be a SeedingOneFeedTitleModel and itemView a TextView, or the casts throw.
        SeedingOneFeedTitleModel model = (SeedingOneFeedTitleModel) item;
        ((TextView) itemView).setText(model.getId());
    }
}
