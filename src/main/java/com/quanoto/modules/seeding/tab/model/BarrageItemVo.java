/*
 * Feed cell model for a barrage activity, shown through BarrageViewHolder. Its entity carries a
 * background image, a link and a list of bullet-screen messages; every field is public and set
 * directly.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseExposureItem;
import com.quanoto.modules.seeding.tab.viewholder.BarrageViewHolder;

import app.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

public class BarrageItemVo extends BaseExposureItem implements Serializable {
    private static final long serialVersionUID = 1997238550403825055L;
    public String code;
    public Entity entity;
    public String mark;
    public String scmInfo;

    public static class Entity implements Serializable {
        private static final long serialVersionUID = -5718031308519736559L;
        public String backImage;
        public List<BarrageSimpleModel> bulletScreens;
        public String link;
    }

    @Override
    public String getItemId() {
        // A fixed prefix plus the entity's link. If ObjectUtils.notEmpty rejects the entity, only
        // the prefix remains; if the entity is present but its link is null, string concatenation
        // appends the text null.
        return "盖楼活动-" + (ObjectUtils.notEmpty(entity) ? entity.link : "");
    }

    @Override
    public int getItemType() {
        return BarrageViewHolder.ITEM_TYPE;
    }
}
