/*
 * A list item wrapping a UserDisplayList entity with id, mark, scm and code strings, with its view
 * type taken from SeedingOneFeedUserViewHolder.TAG. addMore can append a trailing entry that
 * carries only a jump URL, and it returns the same instance so the call can be chained.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedUserViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingOneFeedUserModel implements BaseItem {
    private static final long serialVersionUID = -167764334439637496L;

    private String id;
    private UserDisplayList entity;
    private String mark;
    private String scmInfo;
    private String code;

    static {
        ReportUtil.addClassCallTime(100426934);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserDisplayList getEntity() {
        return entity;
    }

    public void setEntity(UserDisplayList entity) {
        this.entity = entity;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int getItemType() {
        return SeedingOneFeedUserViewHolder.TAG;
    }

    @Override
    public String getItemId() {
        return null;
    }

    /**
     * Appends in place to the list the entity returns, and only when the entity exists and that
     * list is non-empty. For example, three users become four, and the last is a SeedingUserInfo
     * with only jumpUrl set. Each call adds another entry, while a null entity or an empty list
     * leaves the model unchanged.
     */
    public SeedingOneFeedUserModel addMore(String jumpUrl) {
        if (entity != null && !CollectionUtils.isEmpty(entity.getUserDisplayList())) {
            SeedingUserInfo seedingUserInfo = new SeedingUserInfo();
            seedingUserInfo.setJumpUrl(jumpUrl);
            entity.getUserDisplayList().add(seedingUserInfo);
        }
        return this;
    }
}
