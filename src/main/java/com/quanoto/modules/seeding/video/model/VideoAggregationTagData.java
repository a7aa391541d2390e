/*
 * Collects the tags and the single location for a video upload; either append method creates the
 * tag list on first use.
 */
package com.quanoto.modules.seeding.video.model;

import com.quanoto.modules.seeding.idea.tag.item.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储着视频上传时涉及到的标签
 */
public class VideoAggregationTagData implements Serializable {

    private List<Tag> mTag;
    private VideoLocationVo mLocationVo;

    /**
     * 添加一个标签数据
     */
    public void appendTag(Tag tag) {
        if (mTag == null) {
            mTag = new ArrayList<>();
        }
        mTag.add(tag);
    }

    /**
     * 添加一组标签数据
     */
    public void appendTag(List<Tag> data) {
        if (mTag == null) {
            mTag = new ArrayList<>();
        }
        // Throws NullPointerException if data is null, because ArrayList.addAll rejects a null
        // collection.
        mTag.addAll(data);
    }

    public VideoLocationVo getLocationVo() {
        return mLocationVo;
    }

    /**
     * Returns null when no tag was ever appended.
     */
    public List<Tag> getTag() {
        return mTag;
    }

    public void setLocationVo(VideoLocationVo locationVo) {
        mLocationVo = locationVo;
    }
}
