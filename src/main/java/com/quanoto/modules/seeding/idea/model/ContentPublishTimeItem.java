/*
 * List item that holds a post's publish time as a long and an optional location. It reports
 * ContentPublishTimeViewHolder's type id and returns null as its item id.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.viewholder.ContentPublishTimeViewHolder;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;

/**
 * 发表时间
 */
public class ContentPublishTimeItem implements BaseItem {

    private static final long serialVersionUID = -6491903934823649427L;

    /**
     * Defaults to 0 until setPublishTime is called.
     */
    private long publishTime;
    /**
     * Null unless setLocationVo is called; the getter returns it as stored.
     */
    private VideoLocationVo mLocationVo;

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return ContentPublishTimeViewHolder.itemType;
    }

    public VideoLocationVo getLocationVo() {
        return mLocationVo;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setLocationVo(VideoLocationVo mLocationVo) {
        this.mLocationVo = mLocationVo;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
