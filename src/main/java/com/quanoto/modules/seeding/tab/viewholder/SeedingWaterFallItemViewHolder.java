/*
 * Binds a FAQsModel's discussion into a waterfall item view and forwards clicks and window
 * attachments to an item action listener. Each bind first drops the attach listener left by the
 * previous bind. Then, when a discussion is present, it sets the view data, a click listener that
 * also logs a RecommendDetail event with the discussion and topic ids, and a new attach listener.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import app.util.DensityUtils;
import com.quanoto.core.navigation.router.event.EventTracker;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.tab.model.FAQsModel;
import com.quanoto.modules.seeding.tab.widget.SeedingWaterFallItemView;

public class SeedingWaterFallItemViewHolder extends BaseViewHolder {
    private FAQsViewHolder.ItemActionListener listener;
    private View.OnAttachStateChangeListener attachListener;

    /**
     * Removing the earlier attach listener first keeps rebinding from stacking listeners that
     * would report show events for old positions.
     */
    @Override
    public final void bindData(final int position) {
        if(attachListener != null) {
            itemView.removeOnAttachStateChangeListener(attachListener);
            attachListener = null;
        }
        if(item != null) {
            final FAQsModel faqsModel = (FAQsModel) item;
            // itemView must be a SeedingWaterFallItemView for this cast.
            if(faqsModel.getDiscussion() != null) {
                ((SeedingWaterFallItemView)itemView).setData(faqsModel.getDiscussion());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The last argument is true only when the view's translationX equals
                        // exactly 10dp in pixels, for example 30 on a screen whose density is 3.
                        if(listener != null) {
                            listener.onItemClick(position, faqsModel.getDiscussion(), faqsModel.getMark(), itemView.getTranslationX() == DensityUtils.dpToPx(10));
                        }

                        EventTracker.with(context).page("RecommendDetail").put("discussionId", faqsModel.getDiscussion().getId()).put("topicId", faqsModel.getDiscussion().getTopicId()).start();
                    }
                });

                attachListener = new View.OnAttachStateChangeListener() {
                    // Runs on every attach to a window, so an item scrolled back on screen is
                    // reported again.
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if(listener != null) {
                            listener.onItemShow(position, faqsModel.getDiscussion(), faqsModel.getMark(), itemView.getTranslationX() == DensityUtils.dpToPx(10));
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                };
                itemView.addOnAttachStateChangeListener(attachListener);
            }
        }
    }

    protected SeedingWaterFallItemViewHolder() {
        super(null);
    }
}
