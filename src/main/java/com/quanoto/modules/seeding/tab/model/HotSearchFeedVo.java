/*
 * Feed item wrapping a hot-search card entity together with code, mark and scmInfo strings;
 * getItemType ties it to SearchKeysViewHolder.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.tab.viewholder.SearchKeysViewHolder;

public class HotSearchFeedVo implements BaseItem {

    private static final long serialVersionUID = 7565016182514618913L;

    private String code;
    /**
     * Holds the card's actual content and stays null until setEntity is called.
     */
    private HotSearchFeedEntityVo entity;
    private String mark;
    private String scmInfo;

    public String getCode() {
        return code;
    }

    public HotSearchFeedEntityVo getEntity() {
        return entity;
    }

    @Override
    public String getItemId() {
        // Always null, unlike the activity and barrage items, so this item never has a distinct id
        // to key it by.
        return null;
    }

    @Override
    public int getItemType() {
        return SearchKeysViewHolder.ITEM_TYPE;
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

    public void setEntity(HotSearchFeedEntityVo entity) {
        this.entity = entity;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

}
