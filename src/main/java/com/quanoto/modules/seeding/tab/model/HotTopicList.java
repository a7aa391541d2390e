/*
 * Holds a list of topic rows as one feed item. Its item id is the class's simple name, so every
 * instance reports the same id. Its type is SeedingOneFeedTopicViewHolder.viewType.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.viewholder.SeedingOneFeedTopicViewHolder;

import java.util.List;

public class HotTopicList implements BaseItem {
    private static final long serialVersionUID = -1526659524957888006L;
    private List<TopicDisplay> topics;

    @Override
    public String getItemId() {
        return getClass().getSimpleName();
    }

    @Override
    public int getItemType() {
        return SeedingOneFeedTopicViewHolder.viewType;
    }

    public List<TopicDisplay> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicDisplay> topics) {
        this.topics = topics;
    }
}
