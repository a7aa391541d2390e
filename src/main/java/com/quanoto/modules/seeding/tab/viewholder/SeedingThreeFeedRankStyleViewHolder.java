/*
 * Binds a row of three ranking views from a ThreeSeedingFeedModel and passes the same viewTag to
 * each, so all three report one row position. The constructor looks up the three views once, and
 * bindItem fills them only when the model carries exactly three entries. The attach and detach
 * callbacks take no action.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.model.ThreeSeedingFeedModel;
import com.quanoto.modules.seeding.tab.widget.SeedingThreeFeedRankingView;

import java.util.List;

public class SeedingThreeFeedRankStyleViewHolder extends BaseViewHolder implements View.OnAttachStateChangeListener {
    public static final int layoutResId = -2131494145;

    public SeedingThreeFeedRankingView firstRankingView;
    public SeedingThreeFeedRankingView secondRankingView;
    public SeedingThreeFeedRankingView thirdRankingView;

    public SeedingThreeFeedRankStyleViewHolder(View itemView) {
        super(itemView);
        firstRankingView = (SeedingThreeFeedRankingView) itemView.findViewById(R.id.first_ranking_view);
        secondRankingView = (SeedingThreeFeedRankingView) itemView.findViewById(R.id.second_ranking_view);
        thirdRankingView = (SeedingThreeFeedRankingView) itemView.findViewById(R.id.third_ranking_view);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }

    @Override
    public void bindItem(int viewTag) {
        // A null item or null model list returns before any view is touched, so the views keep
        // what they showed before.
        if (item == null) {
            return;
        }
        ThreeSeedingFeedModel threeSeedingFeedModel = (ThreeSeedingFeedModel) item;
        List<SeedingFeedModel> models = threeSeedingFeedModel.getModels();
        if (models == null) {
            return;
        }
        // Only a list of exactly three fills the views, with indexes 0 to 2 mapping to first
        // through third. Two or four models, for example, leave all three views unchanged.
        if (models.size() == 3) {
            firstRankingView.setData(models.get(0),viewTag);
            secondRankingView.setData(models.get(1),viewTag);
            thirdRankingView.setData(models.get(2),viewTag);
        }
    }
}
