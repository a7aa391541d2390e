/*
 * Serializable list entry holding a discussion's text, images, counts, author info, goods
 * references and display flags. It extends BaseExposureItem and implements ListItem and Votable.
 * The Votable overrides read and write favorNum and voteStatus. The ListItem overrides report a
 * fixed item type of 0 and reuse id as the item id. Apart from those overrides, every member is a
 * plain field, getter or setter with no validation, so null lists and strings pass through
 * unchanged. Several fields are public and are read or written directly instead of through
 * accessors.
 */
package com.quanoto.modules.brands.branddetail.model;

import com.quanoto.modules.brick.adapter.BaseExposureItem;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.video.models.VideoCell;

import java.util.List;

import app.ui.corner.ListItem;

import app.seeding3.Votable;

public class Discussion extends BaseExposureItem implements ListItem, Votable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = -7652121277471164624L;
    private String id;
    private String title;
    private int favorNum;
    private int commentNum;
    private int discussionNum;
    private String topicId;
    private int voteStatus;
    private long publishTime;
    private String publishTimeStr;
    /**
     * Author info, reached through getUserInfo and setUserInfo even though the field carries an m
     * prefix.
     */
    private SeedingUserInfo mUserInfo;
    private boolean isAttached;
    private String desc;
    private List<String> imgList;
    private String imgDesc;
    private int onHomePageNum;
    private List<Long> goodsIdList;
    private int goodsNum;
    private String defaultImg;
    private int indexStatus;
    private int processState;
    private boolean isread;
    private String processDesc;
    private int essenceStatus;
    private List<String> goodsImgList;
    /**
     * firstImg, coverImgUrl, dotPos, isExpanded, modelCode, pagePosition and isHot are public with
     * no accessors, so callers assign them directly; they are serialized along with the private
     * fields.
     */
    public String firstImg;
    public String coverImgUrl;
    public int dotPos;
    public boolean isExpanded;
    private boolean descTruncate;
    private String jumpUrl;
    private boolean noTab;
    public String modelCode;
    private boolean needJump;
    public String pagePosition;
    public boolean isHot;
    private boolean hidenLabelImage;
    private boolean onPhotoEva;
    private VideoCell videoInfo;

    /**
     * Overrides a supertype method and returns the same id that getItemId reports, so every caller
     * sees one identifier; it is null until setId is called.
     */
    @Override
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * favorNum is part of the Votable contract, so code that works only through Votable reads and
     * updates the count here.
     */
    @Override
    public int getFavorNum() {
        return this.favorNum;
    }

    @Override
    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public int getCommentNum() {
        return this.commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getDiscussionNum() {
        return this.discussionNum;
    }

    public void setDiscussionNum(int discussionNum) {
        this.discussionNum = discussionNum;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public SeedingUserInfo getUserInfo() {
        return this.mUserInfo;
    }

    public void setUserInfo(SeedingUserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public boolean isAttached() {
        return this.isAttached;
    }

    public void setAttached(boolean attached) {
        this.isAttached = attached;
    }

    /**
     * voteStatus is also part of the Votable contract and is stored exactly as given, with no
     * range check on the int.
     */
    @Override
    public int getVoteStatus() {
        return this.voteStatus;
    }

    @Override
    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public String getPublishTimeStr() {
        return this.publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getImgList() {
        return this.imgList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getImgList; the same holds for the goods id and goods image lists.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getImgDesc() {
        return this.imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public int getOnHomePageNum() {
        return this.onHomePageNum;
    }

    public void setOnHomePageNum(int onHomePageNum) {
        this.onHomePageNum = onHomePageNum;
    }

    public List<Long> getGoodsIdList() {
        return this.goodsIdList;
    }

    public void setGoodsIdList(List<Long> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    public int getGoodsNum() {
        return this.goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getDefaultImg() {
        return this.defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public int getIndexStatus() {
        return this.indexStatus;
    }

    public void setIndexStatus(int indexStatus) {
        this.indexStatus = indexStatus;
    }

    public int getProcessState() {
        return this.processState;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public boolean isIsread() {
        return this.isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getProcessDesc() {
        return this.processDesc;
    }

    public void setProcessDesc(String processDesc) {
        this.processDesc = processDesc;
    }

    public int getEssenceStatus() {
        return this.essenceStatus;
    }

    public void setEssenceStatus(int essenceStatus) {
        this.essenceStatus = essenceStatus;
    }

    public List<String> getGoodsImgList() {
        return this.goodsImgList;
    }

    public void setGoodsImgList(List<String> goodsImgList) {
        this.goodsImgList = goodsImgList;
    }

    public boolean isDescTruncate() {
        return this.descTruncate;
    }

    public void setDescTruncate(boolean descTruncate) {
        this.descTruncate = descTruncate;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isNoTab() {
        return this.noTab;
    }

    public void setNoTab(boolean noTab) {
        this.noTab = noTab;
    }

    public boolean isNeedJump() {
        return this.needJump;
    }

    public void setNeedJump(boolean needJump) {
        this.needJump = needJump;
    }

    public boolean isHidenLabelImage() {
        return this.hidenLabelImage;
    }

    public void setHidenLabelImage(boolean hidenLabelImage) {
        this.hidenLabelImage = hidenLabelImage;
    }

    /**
     * Always 0 regardless of content, so a list that switches on item type treats every Discussion
     * as the same kind of row.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Returns the same field as getId, so the list identity and the Votable identity of an entry
     * always match.
     */
    @Override
    public String getItemId() {
        return this.id;
    }

    public boolean isOnPhotoEva() {
        return onPhotoEva;
    }

    public void setOnPhotoEva(boolean onPhotoEva) {
        this.onPhotoEva = onPhotoEva;
    }

    /**
     * Returns whatever VideoCell was last set, or null if setVideoInfo was never called.
     */
    public VideoCell getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoCell videoInfo) {
        this.videoInfo = videoInfo;
    }
}
