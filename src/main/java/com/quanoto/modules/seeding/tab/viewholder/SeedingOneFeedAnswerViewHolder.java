/*
 * Binds a one-column answer card by handing the feed model and the adapter position to the item
 * view, which must be a SeedingOneFeedBaseView.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.widget.SeedingOneFeedBaseView;

public class SeedingOneFeedAnswerViewHolder extends BaseViewHolder {
    /**
     * The type is the negated layout id, so it cannot equal a type that uses the same layout's
     * positive id.
     */
    public final static int ITEM_TYPE = -R.layout.yy;

    public SeedingOneFeedAnswerViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindItem(int position) {
        SeedingOneFeedBaseView view = (SeedingOneFeedBaseView) itemView;
        view.setData((SeedingFeedModel) item, null, getAdapterPosition());
    }
}
