/*
 * Binds a novel card in the waterfall list. If the model's item type matches, it takes the novel
 * discussion, fills the shared detail widget with it and the model code, or hides the widget when
 * there is none. It then attaches favor, content and user tap handling that delegates to inherited
 * methods, and tracks an exposure. Every bind installs a new listener tied to that bind's
 * discussion and position.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.SeedingNavigator;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.NovelModel;
import com.quanoto.modules.seeding.tab.widget.SeedingWaterfallDetailView;

public class NovelViewHolder extends BaseWaterfallViewHolder<Discussion> {

    public NovelViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindView(final int position) {
        // Leaves the view as it was when the model is null or its item type is not the novel
        // layout id; the NovelModel casts below count on this guard.
        if (mModel == null || mModel.getItemType() != R.layout.seeding_waterfall_novel_view_holder) {
            return;
        }
        final Discussion discussion = ((NovelModel) mModel).getNovel();
        final SeedingWaterfallDetailView detailView = (SeedingWaterfallDetailView) itemView;
        // Without a novel the reused view is hidden, so it neither shows nor acts on stale data.
        if (discussion == null) {
            detailView.setVisibility(View.INVISIBLE);
            return;
        }
        detailView.setVisibility(View.VISIBLE);
        detailView.setData(discussion, ((NovelModel) mModel).getCode());
        detailView.setOnActionListener(new SeedingWaterfallDetailView.OnActionListener() {
            @Override
            public void onFavorClick(View v) {
                NovelViewHolder.this.handleFavorClick(v, detailView, discussion, position);
            }

            @Override
            public void onContentClick(View v) {
                detailView.isLeft();
                // The mark is taken from mModel when the tap occurs, whereas the captured
                // discussion and position date from the bind.
                trackItemClick(position, discussion, ((NovelModel) mModel).getMark());
                // The image scale data of the tapped view is passed to the detail screen with the
                // discussion and a fixed code string.
                SeedingNavigator.openDetail(mContext, "010105", ((SeedingWaterfallDetailView) v).getImageScaleData(), discussion);
            }

            @Override
            public void onUserClick() {
                NovelViewHolder.this.handleUserClick(discussion);
            }
        });
        // Only a bound discussion reaches this point, so hidden cards go untracked.
        trackExposure(discussion, ((NovelModel) mModel).getMark(), detailView.isLeft());
    }

}
