/*
 * Wraps one discussion as a feed row whose view type depends on the module style and whose vote
 * state lives in the wrapped Discussion. setItemTypeByModuleStyle picks the layout id that
 * getItemType later returns. The Votable methods read and write the entity's vote status and favor
 * count. With no entity set, they do nothing or return 0.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedContentStyleViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedShoppingStyleViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingTwoFeedCreationTop2x2ViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingTwoFeedCreationViewHolder;

import app.seeding3.Votable;

public class SeedingFeedModel extends BaseSeedingFeedMode implements Votable {
    private static final long serialVersionUID = 5304687671833924385L;
    private String code;
    private Discussion entity;
    private String id;
    /**
     * Starts as the two-column creation layout, so rows never passed to setItemTypeByModuleStyle
     * use that layout.
     */
    private int tag = SeedingTwoFeedCreationViewHolder.LAYOUT_RES_ID;
    private String mark = "";
    private String scmInfo;
    /**
     * Set only through setItemTypeByModuleStyle; there is no plain setter for it.
     */
    private int moduleStyle;
    private TopicDisplay topic;

    @Override
    public String getItemId() {
        // The item id comes from the entity, not from the id field; with no entity it is the empty
        // string.
        if (entity != null) {
            return entity.getId();
        }
        return "";
    }

    /**
     * Style 1 picks the one-column content layout, 2 the shopping layout and 3 the top 2x2 layout.
     * Style 4 or any other value picks the default two-column layout. For example, 3 makes
     * getItemType return LAYOUT_RES_ID2.
     */
    public void setItemTypeByModuleStyle(int moduleStyle) {
        this.moduleStyle = moduleStyle;
        if (moduleStyle == 1) {
            tag = SeedingOneFeedContentStyleViewHolder.layoutResId;
        } else if (moduleStyle == 4) {
            tag = SeedingTwoFeedCreationViewHolder.LAYOUT_RES_ID;
        } else if (moduleStyle == 2) {
            tag = SeedingOneFeedShoppingStyleViewHolder.layoutResId;
        } else if (moduleStyle == 3) {
            tag = SeedingTwoFeedCreationTop2x2ViewHolder.LAYOUT_RES_ID2;
        } else {
            tag = SeedingTwoFeedCreationViewHolder.LAYOUT_RES_ID;
        }
    }

    @Override
    public void setVoteStatus(int status) {
        // Acts only when the status changes, so repeating a status leaves the count alone. Status
        // 1 adds one and any other value subtracts one. For example, favorNum 10 goes to 11 on a
        // change from 0 to 1, stays 11 when 1 is set again, and returns to 10 on a change from 1
        // to 0.
        if (entity != null && entity.getVoteStatus() !=status) {
            entity.setVoteStatus(status);
            int num;
            if (status==1) {
                num = entity.getFavorNum()+1;
            } else {
                num = entity.getFavorNum()-1;
            }
            entity.setFavorNum(num);
        }
    }

    @Override
    public int getFavorNum() {
        // Without an entity there is nothing to count.
        return entity != null ? entity.getFavorNum() : 0;
    }

    @Override
    public int getVoteStatus() {
        return entity != null ? entity.getVoteStatus() : 0;
    }

    @Override
    public void setFavorNum(int number) {
        // Like setVoteStatus, nothing happens without an entity.
        if (entity != null) {
            entity.setFavorNum(number);
        }
    }

    public String getCode() {
        return code;
    }

    public Discussion getEntity() {
        return entity;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return tag;
    }

    public String getMark() {
        return mark;
    }

    public int getModuleStyle() {
        return moduleStyle;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public TopicDisplay getTopic() {
        return topic;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEntity(Discussion entity) {
        this.entity = entity;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setTopic(TopicDisplay topic) {
        this.topic = topic;
    }
}
