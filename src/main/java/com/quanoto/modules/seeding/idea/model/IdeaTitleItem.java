/*
 * Title row for the BaseItem list that carries optional extra text, a banner, a title type, a
 * floor-building flag, a background color and a counter. It takes its item type from
 * IdeaTitleViewHolder.viewType, so every instance maps to that view holder.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.viewholder.IdeaTitleViewHolder;
import com.quanoto.modules.seeding.tab.model.header.BannerItemMVo;

public class IdeaTitleItem implements BaseItem {
    private static final long serialVersionUID = 3773372808901437648L;
    private String extroInfo;
    private BannerItemMVo banner;
    private int leftNum;
    private int titleType;
    private boolean buildFloor;
    private int backgroundColor = 0;

    /**
     * Increments in place with no upper bound. Three calls on a fresh item give getLeftNum() == 3,
     * and setLeftNum can reset or overwrite the count at any time.
     */
    public void addLeftNum() {
        this.leftNum++;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public BannerItemMVo getBanner() {
        return banner;
    }

    public String getExtroInfo() {
        return extroInfo;
    }

    /**
     * Returns null, so the adapter gets no identity for title rows.
     */
    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return IdeaTitleViewHolder.viewType;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public int getTitleType() {
        return titleType;
    }

    public boolean isBuildFloor() {
        return buildFloor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBanner(BannerItemMVo banner) {
        this.banner = banner;
    }

    public void setBuildFloor(boolean buildFloor) {
        this.buildFloor = buildFloor;
    }

    public void setExtroInfo(String extroInfo) {
        this.extroInfo = extroInfo;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }
}
