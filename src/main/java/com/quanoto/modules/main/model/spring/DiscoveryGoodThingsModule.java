/*
 * Holds one item for display as a serializable SpringModule: id, album type, title, description,
 * label, link URL, an image URL list, recommendation reason, a follower flag, and a follow count
 * with its tail text. Values move through setters and getters. getTitle, getDesc, getLabel and
 * getFollowTail return "" in place of null.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

public class DiscoveryGoodThingsModule extends SpringModule implements Serializable {
    private static final long serialVersionUID = -2344089544373187003L;
    private int albumType;
    private String desc;
    /**
     * A boxed Integer that starts at 0. setFollowCount(null) is accepted and getFollowCount then
     * returns null, so callers that unbox the result must handle null.
     */
    private Integer followCount = 0;
    /**
     * Starts as a fixed non-empty text and is returned until setFollowTail replaces it. Setting
     * null makes getFollowTail return "".
     */
    private String followTail = "人收藏";
    private boolean follower;
    private long id;
    private List<String> imageList;
    private String label;
    private String linkUrl;
    private String recReason;
    private String title;

    public int getAlbumType() {
        return this.albumType;
    }

    public String getDesc() {
        String value = this.desc;
        return value == null ? "" : value;
    }

    public Integer getFollowCount() {
        return this.followCount;
    }

    public String getFollowTail() {
        String value = this.followTail;
        return value == null ? "" : value;
    }

    public boolean getFollower() {
        return this.follower;
    }

    public long getId() {
        return this.id;
    }

    public List<String> getImageList() {
        // Returns the stored list reference itself, or null if none was set.
        return this.imageList;
    }

    @Override // com.quanoto.modules.main.model.spring.SpringModule
    public int getQuanotoType() {
        // The fixed type code 43 is returned for every instance.
        return 43;
    }

    public String getLabel() {
        String value = this.label;
        return value == null ? "" : value;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getRecReason() {
        return this.recReason;
    }

    public String getTitle() {
        String value = this.title;
        return value == null ? "" : value;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public void setFollowTail(String followTail) {
        this.followTail = followTail;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
