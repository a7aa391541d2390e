/*
 * Plain serializable holder for the parameters of an aggregation page request: the ids of the
 * item, location and label, the lastId, lastVideoHeat, pageNo and pageSize fields, an int hasMore
 * flag, and optional location and tag objects. It has no logic; each field is read and written
 * only through its own getter and setter, and VideoFeedParam carries an instance as its
 * requestData.
 */
package com.quanoto.modules.seeding.videoaggregation.model;

import com.quanoto.modules.seeding.idea.tag.item.TagResponse;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;

import java.io.Serializable;

public class VideoAggreationRequestData implements Serializable { //是聚合页请求的时候，传的参数
    private String id;
    private String locationId;
    private String labelId;
    private String lastId;
    private String lastVideoHeat;
    /**
     * Kept as an int rather than a boolean; it reads 0 until setHasMore is called.
     */
    private int hasMore;
    /**
     * Both page fields default to 0 until set, and no range is enforced here.
     */
    private int pageNo;
    private int pageSize;
    private VideoLocationVo location;
    private TagResponse tag;

    public int getHasMore() {
        return hasMore;
    }

    public String getId() {
        return id;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLastId() {
        return lastId;
    }

    public String getLastVideoHeat() {
        return lastVideoHeat;
    }

    public VideoLocationVo getLocation() {
        return location;
    }

    public String getLocationId() {
        return locationId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public TagResponse getTag() {
        return tag;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLastVideoHeat(String lastVideoHeat) {
        this.lastVideoHeat = lastVideoHeat;
    }

    public void setLocation(VideoLocationVo location) {
        this.location = location;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTag(TagResponse tag) {
        this.tag = tag;
    }
}
