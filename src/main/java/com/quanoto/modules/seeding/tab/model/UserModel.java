/*
 * Wraps a SeedingUserInfo as a feed row carrying code, mark and scmInfo strings, with view type
 * UserViewHolder.LAYOUT_RES_ID.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.tab.viewholder.UserViewHolder;

public class UserModel implements BaseItem {
    private static final long serialVersionUID = -6654925416130292185L;
    private String code;
    private SeedingUserInfo entity;
    private String mark;
    private String scmInfo;

    public String getCode() {
        return code;
    }

    public SeedingUserInfo getEntity() {
        return entity;
    }

    @Override
    public String getItemId() {
        // Always null, so user rows cannot be told apart by item id; any identity has to come from
        // the wrapped SeedingUserInfo.
        return null;
    }

    @Override
    public int getItemType() {
        return UserViewHolder.LAYOUT_RES_ID;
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

    /**
     * Stored as given; a null entity is accepted, and getEntity then returns null.
     */
    public void setEntity(SeedingUserInfo entity) {
        this.entity = entity;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }
}
