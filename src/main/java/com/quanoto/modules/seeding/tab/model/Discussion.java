/*
 * Model for one seeding post, carrying text, images, author, video, goods, share links, counters
 * and display flags; it acts as a list item, a votable object and share data at once. Almost every
 * member stores or returns a value with no check or copy. The exceptions are getOperations, which
 * builds a new object on each call, and the id, which also serves as the item id. Several fields
 * are public and can be written directly, so they change without any accessor running. Lists are
 * kept by reference, so a caller's later edits to a list it passed in show through the getters.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseExposureItem;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.quanoto.modules.video.models.VideoCell;

import java.util.List;

import app.ui.corner.ListItem;

import app.seeding3.Votable;

public class Discussion extends BaseExposureItem implements ListItem, Votable, SeedingShareHelper.IShareData {

    private static final long serialVersionUID = -7652121277471164624L;

    /**
     * Status and count fields are plain ints with no range checks; setting one changes only this
     * object, and nothing recounts or validates it.
     */
    private int essenceStatus;

    private int commentNum;
    private int goodsNum;
    private int indexStatus;
    private int source;
    private int discussionNum;
    private int onHomePageNum;
    private int shareStyleType;
    private String desc;
    /**
     * coverImgUrl and firstImg are public, have no accessors, and are read and written straight on
     * the object.
     */
    public String coverImgUrl;
    public String firstImg;
    private String jumpUrl;
    /**
     * defaultImg is only stored and returned; no other getter here falls back to it.
     */
    private String defaultImg;
    private String defaultShareCoverUrl;
    private String imgDesc;
    private String publishTimeStr;
    private String shareCoverUrl;
    private String shareH5Url;
    private String title;
    /**
     * dotId, like modelCode, dotPos and pagePosition further down, is public and has no setter.
     */
    public String dotId;
    private String topicId;
    private List<String> imgList;
    private boolean noTab;
    private boolean needJump;
    private boolean isAttached;
    private boolean hidenLabelImage;
    private boolean descTruncate;
    private boolean onPhotoEva;
    /**
     * Author info, returned by the overriding getUserInfo and set through setUserInfo; the
     * accessor names differ from the field name.
     */
    private SeedingUserInfo mUserInfo;
    private List<String> syncGoodsImg;
    /**
     * Kept apart from publishTimeStr; setting one never updates the other.
     */
    private long publishTime;
    /**
     * isHot and isExpanded are public flags with no accessors, so any holder of the object can
     * flip them.
     */
    public boolean isHot;
    public boolean isExpanded;

    /**
     * Back the overriding vote and favour accessors below; both setters overwrite the value
     * without bounds.
     */
    private int voteStatus;
    private int favorNum;
    private String id;
    /**
     * getPoints returns this same list object, so edits through it change this post.
     */
    public List<String> points;

    private int processState;
    /**
     * Public, with no getter or setter.
     */
    public List<ArticleDetailGoodsVo> customGoodsList;
    private List<String> goodsImgList;
    private String processDesc;
    private List<SeedingHotComment> hotComments;
    private String nowShareUrl;
    private boolean isread;
    private String oneThingNameImg;
    private String onethingIntroText;
    private VideoCell videoInfo;
    private VideoLocationVo locationVo;
    private List<Long> goodsIdList;
    private String firstGoodsTitle;
    private TopicDisplay topicDisplay;
    public String modelCode;
    public int dotPos;
    public String pagePosition;

    /**
     * Same value as getId, so the item id is null until setId is called.
     */
    @Override
    public String getItemId() {
        return id;
    }

    @Override
    public List<String> getPoints() {
        return points;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setFavorNum(int num) {
        favorNum = num;
    }

    @Override
    public int getFavorNum() {
        return favorNum;
    }

    @Override
    public SeedingUserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Returns the stored cell, which stays null unless setVideoInfo was called.
     */
    @Override
    public VideoCell getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoCell videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setUserInfo(SeedingUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Always 0, whatever the post holds; unlike the other feed models here, it names no view
     * holder constant.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getVoteStatus() {
        return voteStatus;
    }

    @Override
    public void setVoteStatus(int status) {
        this.voteStatus = status;
    }

    public int getEssenceStatus() {
        return essenceStatus;
    }

    public void setEssenceStatus(int essenceStatus) {
        this.essenceStatus = essenceStatus;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getIndexStatus() {
        return indexStatus;
    }

    public void setIndexStatus(int indexStatus) {
        this.indexStatus = indexStatus;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getDiscussionNum() {
        return discussionNum;
    }

    public void setDiscussionNum(int discussionNum) {
        this.discussionNum = discussionNum;
    }

    public int getOnHomePageNum() {
        return onHomePageNum;
    }

    public void setOnHomePageNum(int onHomePageNum) {
        this.onHomePageNum = onHomePageNum;
    }

    @Override
    public int getShareStyleType() {
        return shareStyleType;
    }

    public void setShareStyleType(int shareStyleType) {
        this.shareStyleType = shareStyleType;
    }

    /**
     * Returned as stored; the descTruncate flag does not shorten it here.
     */
    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    /**
     * Returns only this field; it never falls back to shareCoverUrl or an image field when unset.
     */
    @Override
    public String getDefaultShareCoverUrl() {
        return defaultShareCoverUrl;
    }

    public void setDefaultShareCoverUrl(String defaultShareCoverUrl) {
        this.defaultShareCoverUrl = defaultShareCoverUrl;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getShareCoverUrl() {
        return shareCoverUrl;
    }

    public void setShareCoverUrl(String shareCoverUrl) {
        this.shareCoverUrl = shareCoverUrl;
    }

    public String getShareH5Url() {
        return shareH5Url;
    }

    public void setShareH5Url(String shareH5Url) {
        this.shareH5Url = shareH5Url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    /**
     * Builds a fresh Operations on each call with edit and delete hidden. Changes made to the
     * returned object are not kept, and there is no setter.
     */
    @Override
    public IdeaData.Operations getOperations() {
        IdeaData.Operations operations = new IdeaData.Operations();
        operations.setHideEdit(true);
        operations.setHideDelete(true);
        return operations;
    }

    /**
     * The field is named isAttached, while its accessors are setAttached and isAttached.
     */
    public void setAttached(boolean attached) {
        isAttached = attached;
    }

    public boolean isAttached() {
        return isAttached;
    }


    public boolean isNoTab() {
        return noTab;
    }

    public void setNoTab(boolean noTab) {
        this.noTab = noTab;
    }

    public boolean isHidenLabelImage() {
        return hidenLabelImage;
    }

    public void setHidenLabelImage(boolean hidenLabelImage) {
        this.hidenLabelImage = hidenLabelImage;
    }

    public boolean isNeedJump() {
        return needJump;
    }

    public void setNeedJump(boolean needJump) {
        this.needJump = needJump;
    }

    public int getProcessState() {
        return processState;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public List<String> getSyncGoodsImg() {
        return syncGoodsImg;
    }

    public void setSyncGoodsImg(List<String> syncGoodsImg) {
        this.syncGoodsImg = syncGoodsImg;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public boolean isDescTruncate() {
        return descTruncate;
    }

    public void setDescTruncate(boolean descTruncate) {
        this.descTruncate = descTruncate;
    }

    public List<String> getGoodsImgList() {
        return goodsImgList;
    }

    public void setGoodsImgList(List<String> goodsImgList) {
        this.goodsImgList = goodsImgList;
    }

    public String getProcessDesc() {
        return processDesc;
    }

    public void setProcessDesc(String processDesc) {
        this.processDesc = processDesc;
    }

    public List<SeedingHotComment> getHotComments() {
        return hotComments;
    }

    public void setHotComments(List<SeedingHotComment> hotComments) {
        this.hotComments = hotComments;
    }

    public String getNowShareUrl() {
        return nowShareUrl;
    }

    public void setNowShareUrl(String nowShareUrl) {
        this.nowShareUrl = nowShareUrl;
    }

    /**
     * The getter is named isIsread after the field isread.
     */
    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public boolean isOnPhotoEva() {
        return onPhotoEva;
    }

    public void setOnPhotoEva(boolean onPhotoEva) {
        this.onPhotoEva = onPhotoEva;
    }

    /**
     * Capitalization differs between oneThingNameImg and onethingIntroText; use the accessor names
     * exactly as written.
     */
    public void setOneThingNameImg(String oneThingNameImg) {
        this.oneThingNameImg = oneThingNameImg;
    }

    public String getOneThingNameImg() {
        return oneThingNameImg;
    }

    public String getOnethingIntroText() {
        return onethingIntroText;
    }

    public void setOnethingIntroText(String onethingIntroText) {
        this.onethingIntroText = onethingIntroText;
    }

    public VideoLocationVo getLocationVo() {
        return locationVo;
    }

    public void setLocationVo(VideoLocationVo locationVo) {
        this.locationVo = locationVo;
    }

    /**
     * Goods ids are held as Long objects in a list stored by reference; nothing keeps it in step
     * with goodsNum or goodsImgList.
     */
    public List<Long> getGoodsIdList() {
        return goodsIdList;
    }

    public void setGoodsIdList(List<Long> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    /**
     * Returns only the stored title; it is never derived from the goods lists.
     */
    @Override
    public String getFirstGoodsTitle() {
        return firstGoodsTitle;
    }

    public void setFirstGoodsTitle(String firstGoodsTitle) {
        this.firstGoodsTitle = firstGoodsTitle;
    }

    public TopicDisplay getTopicDisplay() {
        return topicDisplay;
    }

    public void setTopicDisplay(TopicDisplay topicDisplay) {
        this.topicDisplay = topicDisplay;
    }
}
