/*
 * Timed activity entry carrying an activity type, image and link urls, start, end and next start
 * times, and a list of SpringGoods. It marks itself with the activity item type when built, and
 * getSpringType and setSpringType use its own subType field, 6 by default, instead of the
 * inherited spring type.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.main.model.spring.SpringSubModule;
import com.quanoto.spring.model.goods.SpringGoods;

import java.io.Serializable;
import java.util.List;

public class ActivitySpecial<T extends SpringSubModule> extends SpringModule implements Serializable {

    /**
     * Named int values 1 to 4; setActivityType stores any int, so activityType is not limited to
     * these.
     */
    public static final int SPECIAL_TYPE_IMAGE = 1;
    public static final int SPECIAL_TYPE_SECOND = 2;
    public static final int SPECIAL_TYPE_SPECIAL = 3;
    public static final int SPECIAL_TYPE_GLOBAL = 4;
    private static final long serialVersionUID = -1816064384628049053L;
    private int activityType;
    private int subType = 6;
    private String imageUrl;
    private String linkUrl;
    private long startTime;
    private long endTime;
    private List<SpringGoods> itemList;
    /**
     * Kept apart from startTime and endTime and changed only through setNextStartTime.
     */
    private long nextStartTime;

    public ActivitySpecial() {
        // Lists tell an activity row from a module row by this type.
        quanotoItemType = TYPE_ACTIVITY;
    }

    public int getActivityType() {

        return activityType;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<SpringGoods> getItemList() {
        return itemList;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getNextStartTime() {
        return nextStartTime;
    }

    /**
     * Because this override returns subType, the springType value the base class holds does not
     * reach callers of this method.
     */
    @Override
    public int getSpringType() {
        return subType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemList(List<SpringGoods> itemList) {
        this.itemList = itemList;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setNextStartTime(long nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    @Override
    public void setSpringType(int subType) {
        this.subType = subType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
