/*
 * Binds an album card in the waterfall list. After checking the model's item type, it takes the
 * model's discussion and fills the shared detail widget with it and the model code. It then routes
 * favor, content and user taps to inherited handlers and reports an exposure. A fresh listener is
 * created on every bind, capturing that bind's discussion and position.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.seeding.SeedingNavigator;
import com.quanoto.modules.seeding.tab.model.AlbumModel;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.widget.SeedingWaterfallDetailView;

public class AlbumViewHolder extends BaseWaterfallViewHolder<Discussion> {
    public AlbumViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindView(final int position) {
        // Returns early, leaving the view as it was, when the model is missing or its item type is
        // not the album layout id; the AlbumModel casts below rely on this check.
        if (mModel == null || mModel.getItemType() != R.layout.seeding_waterfall_album_view_holder) {
            return;
        }
        final Discussion discussion = ((AlbumModel) mModel).getEntity();
        final SeedingWaterfallDetailView detailView = (SeedingWaterfallDetailView) itemView;
        // Without an entity the reused view is hidden, so it neither shows nor acts on stale data.
        if (discussion == null) {
            detailView.setVisibility(View.INVISIBLE);
            return;
        }
        detailView.setVisibility(View.VISIBLE);
        detailView.setData(discussion, ((AlbumModel) mModel).getCode());
        detailView.setOnActionListener(new SeedingWaterfallDetailView.OnActionListener() {
            @Override
            public void onFavorClick(View v) {
                AlbumViewHolder.this.handleFavorClick(v, detailView, discussion, position);
            }

            @Override
            public void onContentClick(View v) {
                detailView.isLeft();
                // The mark is read from mModel when the tap happens, while the discussion and
                // position were fixed at bind time.
                trackItemClick(position, discussion, ((AlbumModel) mModel).getMark());
                // The clicked view is cast to read its image scale data, which goes to openDetail
                // with the discussion and this holder's fixed code string.
                SeedingNavigator.openDetail(mContext, "010108", ((SeedingWaterfallDetailView) v).getImageScaleData(), discussion);
            }

            @Override
            public void onUserClick() {
                AlbumViewHolder.this.handleUserClick(discussion);
            }
        });
        // Only reached for a non-null discussion, so hidden cards are never tracked.
        trackExposure(discussion, ((AlbumModel) mModel).getMark(), detailView.isLeft());
    }
}
