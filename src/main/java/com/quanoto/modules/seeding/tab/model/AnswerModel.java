/*
 * Feed model for an answer, shown through SeedingOneFeedAnswerViewHolder. The entity accessors
 * inherited from SeedingFeedModel read and write the same discussion field, so setEntity and
 * setDiscussion are interchangeable.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedAnswerViewHolder;

public class AnswerModel extends SeedingFeedModel {
    private static final long serialVersionUID = 773658824200531479L;
    private Discussion discussion;

    public Discussion getDiscussion() {
        return discussion;
    }

    @Override
    public Discussion getEntity() {
        return getDiscussion();
    }

    @Override
    public int getItemType() {
        return SeedingOneFeedAnswerViewHolder.ITEM_TYPE;
    }

    public void setDiscussion(Discussion discussion) {
        this.discussion = discussion;
    }

    @Override
    public void setEntity(Discussion entity) {
        setDiscussion(entity);
    }
}
