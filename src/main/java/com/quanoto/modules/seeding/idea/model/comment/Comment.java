/*
 * Carries one posted comment: its id, text, author object, floor number, like count and flag,
 * timestamp, state code and a count of follow-up comments. Every field has a setter, and
 * followCommentCount can also be raised in place by addFollowCommentCount. No method cross-checks
 * fields, so likeCount and selfLikeFlag, for example, stay independent of each other.
 */
package com.quanoto.modules.seeding.idea.model.comment;

import com.quanoto.modules.seeding.SeedingUserInfo;

import java.io.Serializable;

public class Comment implements Serializable {

    private static final long serialVersionUID = 8606089506215562850L;

    private String id;
    private String content;
    /**
     * Java serialization of a Comment writes this object too, so its class must be serializable
     * whenever the field is non-null.
     */
    private SeedingUserInfo user;
    private int floorNum;
    private boolean buildFloor;
    private int likeCount;
    private int selfLikeFlag;
    /**
     * Stored as the long it is given; no unit conversion happens here.
     */
    private long commentTimeStamp;
    private int state;
    private int followCommentCount;

    /**
     * Adds one with no upper bound, so past Integer.MAX_VALUE the int wraps to a negative value.
     * setFollowCommentCount overwrites any count built up this way.
     */
    public void addFollowCommentCount() {
        this.followCommentCount++;
    }

    public long getCommentTimeStamp() {
        return commentTimeStamp;
    }

    public String getContent() {
        return content;
    }

    public int getFloorNum() {
        return floorNum;
    }

    public int getFollowCommentCount() {
        return followCommentCount;
    }

    public String getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getSelfLikeFlag() {
        return selfLikeFlag;
    }

    public int getState() {
        return state;
    }

    public SeedingUserInfo getUser() {
        return user;
    }

    public boolean isBuildFloor() {
        return buildFloor;
    }

    public void setBuildFloor(boolean buildFloor) {
        this.buildFloor = buildFloor;
    }

    public void setCommentTimeStamp(long commentTimeStamp) {
        this.commentTimeStamp = commentTimeStamp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFloorNum(int floorNum) {
        this.floorNum = floorNum;
    }

    public void setFollowCommentCount(int followCommentCount) {
        this.followCommentCount = followCommentCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setSelfLikeFlag(int selfLikeFlag) {
        this.selfLikeFlag = selfLikeFlag;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUser(SeedingUserInfo user) {
        this.user = user;
    }
}
