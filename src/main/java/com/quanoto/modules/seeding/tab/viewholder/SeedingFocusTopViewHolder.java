/*
 * Binds a feed item into a SeedingOneFeedBaseView with no goods loading, passing the dot builder
 * and a halved adapter position.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.widget.SeedingOneFeedBaseView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingFocusTopViewHolder extends BaseViewHolder {
    public static final int TAG;
    public BaseDotBuilder mBaseDotBuilder;

    static {
        ReportUtil.addClassCallTime(-245506064);
        // the view type is the negated layout id
        TAG = -R.layout.seeding_focus_top_view_holder;
    }

    public SeedingFocusTopViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindItem(int position) {
        SeedingFeedModel feedModel = (SeedingFeedModel) item;
        SeedingOneFeedBaseView oneFeedBaseView = (SeedingOneFeedBaseView) itemView;
        // (position + 1) / 2 gives 1 for positions 1 and 2 and 2 for 3 and 4, the same mapping the
        // bottom holder uses.
        oneFeedBaseView.setData(feedModel, null, mBaseDotBuilder, (getAdapterPosition() + 1) / 2);
    }
}
