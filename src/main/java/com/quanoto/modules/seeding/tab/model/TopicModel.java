/*
 * Wraps a TopicDisplay as a feed row with code, mark and scmInfo strings. The wrapper's item id is
 * always null and its type is TopicViewHolder.LAYOUT_RES_ID. The wrapped TopicDisplay reports its
 * own id and R.layout.topic_display instead. Code that needs the topic's identity has to read it
 * from getEntity.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.tab.viewholder.TopicViewHolder;

public class TopicModel implements BaseItem {
    private static final long serialVersionUID = 7565016182514618913L;
    private String code;
    private TopicDisplay entity;
    private String mark;
    private String scmInfo;

    public String getCode() {
        return code;
    }

    public TopicDisplay getEntity() {
        return entity;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return TopicViewHolder.LAYOUT_RES_ID;
    }

    public String getMark() {
        return mark;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEntity(TopicDisplay entity) {
        this.entity = entity;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }
}
