/*
 * Wraps a HotTopicList as one feed row together with code, id and mark strings. It reports the
 * same view type as HotTopicList, SeedingOneFeedTopicViewHolder.viewType, so both classes map to
 * that one type. The topics themselves are reached through getEntity.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.viewholder.SeedingOneFeedTopicViewHolder;

public class SeedingOneFeedTopicModel implements BaseItem {
    private static final long serialVersionUID = -167764334439637496L;
    private String code;
    private HotTopicList entity;
    private String id;
    private String mark;

    public String getCode() {
        return code;
    }

    public HotTopicList getEntity() {
        return entity;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getItemId() {
        // The simple class name, so every instance has the same item id regardless of its id
        // field.
        return getClass().getSimpleName();
    }

    @Override
    public int getItemType() {
        return SeedingOneFeedTopicViewHolder.viewType;
    }

    public String getMark() {
        return mark;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEntity(HotTopicList entity) {
        this.entity = entity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
