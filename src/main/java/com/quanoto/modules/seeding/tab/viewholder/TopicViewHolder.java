/*
 * Binds a topic card in the waterfall feed. bindItem accepts the item only when its item type
 * equals this holder's layout id. It passes the topic and its code to SeedingWaterfallTopicView
 * and sets a click that opens the topic page and records a click dot. It then binds exposure data,
 * including whether the card sits in the left column.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.quanoto.R;
import com.quanoto.modules.seeding.tab.model.TopicDisplay;
import com.quanoto.modules.seeding.tab.model.TopicModel;
import com.quanoto.modules.seeding.tab.widget.SeedingWaterfallTopicView;

import app.seeding3.SeedingNavigator;

public class TopicViewHolder extends BaseWaterfallViewHolder<TopicDisplay> {

    @LayoutRes
    public static final int LAYOUT_RES_ID = R.layout.topic_view_holder;

    public TopicViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Opens the topic page with the topic id and discussion count, then records the click through
     * bindExtra using the wrapper's mark.
     */
    private void onTopicClick(TopicDisplay value, int position, TopicModel topicWrapper, View v) {
        SeedingNavigator.openTopicPageWithData(context,
                value.getId(), "", value.getDiscussionNum(), false, null);
        //打点
        bindExtra(position, value, topicWrapper.getMark(), false, null);
    }

    @Override
    public void bindItem(int position) {
        TopicModel topicWrapper;
        // A null item, or one of another type, returns before anything is rebound.
        if (item != null && item.getItemType() == LAYOUT_RES_ID) {
            topicWrapper = (TopicModel) item;
        } else {
            return;
        }
        TopicDisplay topic = topicWrapper.getEntity();
        SeedingWaterfallTopicView topicItemView = (SeedingWaterfallTopicView) itemView;
        topicItemView.setData(topic, ((TopicModel) item).getCode());
        // With no topic the listener is cleared, so a recycled view cannot open the previous
        // card's topic.
        if (topic != null) {
            // scmInfo is copied onto the topic before the click is wired, so both the click dot
            // and the exposure dot carry it.
            topic.setScmInfo(topicWrapper.getScmInfo());
            topicItemView.setOnClickListener((view) -> onTopicClick(topic, position, topicWrapper, view));
        } else {
            topicItemView.setOnClickListener(null);
        }
        // isLeft is derived from the card's horizontal translation set during layout.
        bindItemData(position, topic, topicWrapper.getMark(), topicItemView.isLeft());
    }
}
