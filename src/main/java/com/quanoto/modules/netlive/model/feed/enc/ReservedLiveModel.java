/*
 * Feed entry that sums up upcoming live rooms with a count, a list of cover strings and a banner
 * position. It always reports the reserved live view type.
 */
package com.quanoto.modules.netlive.model.feed.enc;

import java.util.List;

/**
 * 即将直播bean
 */

public class ReservedLiveModel implements LiveFeedType {

    private static final long serialVersionUID = -8213927256775418521L;
    //即将直播个数
    private int favorCount;
    //即将直播封面列表
    private List<String> favorLiveList;
    //大小Banner位置
    private int location;

    public int getFavorCount() {
        return favorCount;
    }

    /**
     * favorCount is stored apart from favorLiveList, and nothing here keeps it equal to the list
     * size, so set both together.
     */
    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public List<String> getFavorLiveList() {
        return favorLiveList;
    }

    public void setFavorLiveList(List<String> favorLiveList) {
        this.favorLiveList = favorLiveList;
    }

    @Override
    public int getViewType() {
        return LiveFeedType.TYPE_RESERVED_LIVE;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
