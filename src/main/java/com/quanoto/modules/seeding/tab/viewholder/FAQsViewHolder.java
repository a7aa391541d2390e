/*
 * Binds a question-and-answer card in the waterfall list. It checks the item type, reads the
 * model's discussion, hides the widget when there is none, and otherwise fills it with the
 * discussion and model code. It then sets a listener whose favor, content and user taps go to
 * inherited handlers, and tracks an exposure. Each bind builds a new listener holding that bind's
 * discussion and position.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.SeedingNavigator;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.FAQsModel;
import com.quanoto.modules.seeding.tab.widget.SeedingWaterfallDetailView;

public class FAQsViewHolder extends BaseWaterfallViewHolder<Discussion> {

    public FAQsViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindView(final int position) {
        // A null model or one whose item type is not the FAQs layout id ends the bind here without
        // touching the view, which the FAQsModel casts below depend on.
        if (mModel == null || mModel.getItemType() != R.layout.seeding_waterfall_faqs_view_holder) {
            return;
        }
        final Discussion discussion = ((FAQsModel) mModel).getDiscussion();
        final SeedingWaterfallDetailView detailView = (SeedingWaterfallDetailView) itemView;
        // Without a discussion the view is hidden, so a recycled view shows no previous content
        // and takes no taps.
        if (discussion == null) {
            detailView.setVisibility(View.INVISIBLE);
            return;
        }
        detailView.setVisibility(View.VISIBLE);
        detailView.setData(discussion, ((FAQsModel) mModel).getCode());
        detailView.setOnActionListener(new SeedingWaterfallDetailView.OnActionListener() {
            @Override
            public void onFavorClick(View v) {
                FAQsViewHolder.this.handleFavorClick(v, detailView, discussion, position);
            }

            @Override
            public void onContentClick(View v) {
                detailView.isLeft();
                // Position and discussion come from the bind, but the mark is fetched from mModel
                // at tap time.
                trackItemClick(position, discussion, ((FAQsModel) mModel).getMark());
                // The tapped view supplies its image scale data for the detail screen, along with
                // the discussion and a fixed code string.
                SeedingNavigator.openDetail(mContext, "010103", ((SeedingWaterfallDetailView) v).getImageScaleData(), discussion);
            }

            @Override
            public void onUserClick() {
                FAQsViewHolder.this.handleUserClick(discussion);
            }
        });
        // Runs after the listener is set and only for a visible card with a discussion.
        trackExposure(discussion, ((FAQsModel) mModel).getMark(), detailView.isLeft());
    }
}
