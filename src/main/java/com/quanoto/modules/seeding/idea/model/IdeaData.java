/*
 * Holds one idea post's data (text, images with sticker tags, topic labels, author, vote and
 * comment counts, linked goods, share settings and an optional floor-building config) and serves
 * it in three roles: as a BaseItem row for the list adapter, as a Votable whose vote status and
 * favor count can be changed in place, and as share data for SeedingShareHelper. Almost every
 * member is a plain getter or setter over its own field. The setters store list references as
 * given without copying them, so the object is mutable and shares those lists with the caller. The
 * only setter with logic is setFollowStatus, which reads the account service's login state at the
 * moment it is called.
 */
package com.quanoto.modules.seeding.idea.model;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.follow.FollowStatusModel;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.novel.cell.FloorConfig;
import com.quanoto.modules.seeding.idea.tag.item.TagResponse;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.quanoto.modules.video.models.VideoCell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.seeding3.Votable;

public class IdeaData implements BaseItem, Votable, SeedingShareHelper.IShareData {
    /**
     * Fixed stream identifier used by Java serialization; changing it makes instances serialized
     * under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 7080464474220200576L;
    private String coverImg;
    private String desc;
    private String id;
    private List<String> imgList;
    /**
     * Set from outside and never recalculated here, so it goes stale if the list is reordered
     * without another setPosition call.
     */
    private int position;//在列表中的下标
    /**
     * Declared as ArrayList rather than List, so its setter requires and its getter returns that
     * concrete type.
     */
    private ArrayList<String> scanImgList;
    private TagResponse topLabel;//话题标签
    private List<TagResponse> articleLabels;
    private List<StickerItemOriginData> imgTagList;//图片贴纸
    /**
     * scmInfo and utScm are public and also have accessors, so code can change them directly
     * without going through setScmInfo or setUtScm.
     */
    public String scmInfo;
    public String utScm;

    /**
     * Holds BaseItem rows of any type, so one article can mix different row types in a single
     * list.
     */
    private List<BaseItem> baseItemList;//文章混合排版数据源
    private VideoLocationVo locationVo;
    private VideoCell videoInfo;

    private int source;
    private SeedingUserInfo userInfo;//用户信息
    /**
     * Read and written through the overridden getVoteStatus and setVoteStatus, which store the
     * value without checking it.
     */
    private int voteStatus;//是否已经点赞
    private int followStatus;
    private int favorNum;//点赞数
    private int commentNum;//评论数
    private String title;

    private String commentDesc;
    private String watchNum;

    private boolean showSku;
    private int processState;
    private String processDesc;
    private FollowStatusModel followStatusModel;
    private long musicId;
    private boolean autoBillboard;
    private String autoBillboardTips;

    private long publishTime;
    private List<HistoryGood> historyGoods;

    private Operations operations;

    /**
     * Nothing here checks that goodsRates matches goodsIdList in length or order.
     */
    private List<Long> goodsIdList;

    private List<String> goodsRates;

    private List<Long> userGoodsIdList;//用户关联的商品id列表
    private String ratesName;
    private String firstGoodsTitle;//第一个商品的标题

    /**
     * Public with no accessor, so readers and writers use the field directly.
     */
    public List<String> idDotList;
    private String content;
    private long contributionId;
    private int canLocationJump;
    /**
     * Its presence alone decides what isSupportBuildFloor returns.
     */
    private FloorConfig floorConfig;//盖楼配置
    private String heat;//想法的热度等级
    private int shareStyleType;
    private String excellentCommentText;//金牌点评文案
    private String defaultShareCoverUrl;//默认分享封面图片

    private String nowShareUrl;//分享连接

    /**
     * The login check runs only when this setter is called. If the user logs in later,
     * getFollowStatus keeps returning -2001234 until the setter is called again. For example,
     * setFollowStatus(1) while logged out stores -2001234, and the 1 is lost.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
        //如果是没登录的状态，直接干掉follow的字段
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            this.followStatus = -2001234;
        }
    }

    public List<TagResponse> getArticleLabels() {
        return articleLabels;
    }

    public String getAutoBillboardTips() {
        return autoBillboardTips;
    }

    public List<BaseItem> getBaseItemList() {
        return baseItemList;
    }

    public int getCanLocationJump() {
        return canLocationJump;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public long getContributionId() {
        return contributionId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    @Override
    public String getDefaultShareCoverUrl() {
        return defaultShareCoverUrl;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public String getExcellentCommentText() {
        return excellentCommentText;
    }

    @Override
    public int getFavorNum() {
        return favorNum;
    }

    @Override
    public String getFirstGoodsTitle() {
        return firstGoodsTitle;
    }

    public FloorConfig getFloorConfig() {
        return floorConfig;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public FollowStatusModel getFollowStatusModel() {
        return followStatusModel;
    }

    public List<Long> getGoodsIdList() {
        return goodsIdList;
    }

    public List<String> getGoodsRates() {
        return goodsRates;
    }

    public String getHeat() {
        return heat;
    }

    public List<HistoryGood> getHistoryGoods() {
        return historyGoods;
    }

    @Override
    public String getId() {
        return id;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public List<StickerItemOriginData> getImgTagList() {
        return imgTagList;
    }

    /**
     * Returns the same id as getId, so the adapter and the share code see one identity; a null id
     * gives a null item id.
     */
    @Override
    public String getItemId() {
        return id;
    }

    /**
     * Every IdeaData reports type 0. The other rows in this package report 30 (footer) and -20
     * (related goods), or take their type from a view holder constant.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public VideoLocationVo getLocationVo() {
        return locationVo;
    }

    public long getMusicId() {
        return musicId;
    }

    public String getNowShareUrl() {
        return nowShareUrl;
    }

    @Override
    public Operations getOperations() {
        return operations;
    }

    /**
     * Always returns null whatever the fields hold, so callers of this interface method have to
     * handle null.
     */
    @Override
    public List<String> getPoints() {
        return null;
    }

    public int getPosition() {
        return position;
    }

    public String getProcessDesc() {
        return processDesc;
    }

    public int getProcessState() {
        return processState;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getRatesName() {
        return ratesName;
    }

    public ArrayList<String> getScanImgList() {
        return scanImgList;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    @Override
    public int getShareStyleType() {
        return shareStyleType;
    }

    public int getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public TagResponse getTopLabel() {
        return topLabel;
    }

    public List<Long> getUserGoodsIdList() {
        return userGoodsIdList;
    }

    @Override
    public SeedingUserInfo getUserInfo() {
        return userInfo;
    }

    public String getUtScm() {
        return utScm;
    }

    @Override
    public VideoCell getVideoInfo() {
        return videoInfo;
    }

    @Override
    public int getVoteStatus() {
        return voteStatus;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public boolean isAutoBillboard() {
        return autoBillboard;
    }

    public boolean isShowSku() {
        return showSku;
    }

    /**
     * Derived, not stored. Setting a non-null FloorConfig turns floor building on, and
     * setFloorConfig(null) turns it off again.
     */
    public boolean isSupportBuildFloor() {
        return floorConfig != null;
    }


    public void setArticleLabels(List<TagResponse> articleLabels) {
        this.articleLabels = articleLabels;
    }

    public void setAutoBillboard(boolean autoBillboard) {
        this.autoBillboard = autoBillboard;
    }

    public void setAutoBillboardTips(String autoBillboardTips) {
        this.autoBillboardTips = autoBillboardTips;
    }

    public void setBaseItemList(List<BaseItem> baseItemList) {
        this.baseItemList = baseItemList;
    }

    public void setCanLocationJump(int canLocationJump) {
        this.canLocationJump = canLocationJump;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContributionId(long contributionId) {
        this.contributionId = contributionId;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDefaultShareCoverUrl(String defaultShareCoverUrl) {
        this.defaultShareCoverUrl = defaultShareCoverUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExcellentCommentText(String excellentCommentText) {
        this.excellentCommentText = excellentCommentText;
    }

    @Override
    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public void setFirstGoodsTitle(String firstGoodsTitle) {
        this.firstGoodsTitle = firstGoodsTitle;
    }

    public void setFloorConfig(FloorConfig floorConfig) {
        this.floorConfig = floorConfig;
    }

    public void setFollowStatusModel(FollowStatusModel followStatusModel) {
        this.followStatusModel = followStatusModel;
    }

    public void setGoodsIdList(List<Long> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    public void setGoodsRates(List<String> goodsRates) {
        this.goodsRates = goodsRates;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public void setHistoryGoods(List<HistoryGood> historyGoods) {
        this.historyGoods = historyGoods;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setImgTagList(List<StickerItemOriginData> imgTagList) {
        this.imgTagList = imgTagList;
    }

    public void setLocationVo(VideoLocationVo locationVo) {
        this.locationVo = locationVo;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public void setNowShareUrl(String nowShareUrl) {
        this.nowShareUrl = nowShareUrl;
    }

    public void setOperations(Operations operations) {
        this.operations = operations;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProcessDesc(String processDesc) {
        this.processDesc = processDesc;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRatesName(String ratesName) {
        this.ratesName = ratesName;
    }

    public void setScanImgList(ArrayList<String> scanImgList) {
        this.scanImgList = scanImgList;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setShareStyleType(int shareStyleType) {
        this.shareStyleType = shareStyleType;
    }

    public void setShowSku(boolean showSku) {
        this.showSku = showSku;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopLabel(TagResponse topLabel) {
        this.topLabel = topLabel;
    }

    public void setUserGoodsIdList(List<Long> userGoodsIdList) {
        this.userGoodsIdList = userGoodsIdList;
    }

    public void setUserInfo(SeedingUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Unlike the other setters, this one returns this, which allows chained calls such as new
     * IdeaData().setUtScm(scm) in one expression.
     */
    public IdeaData setUtScm(String utScm) {
        this.utScm = utScm;
        return this;
    }

    public void setVideoInfo(VideoCell videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Only stores the value; keeping favorNum in line with the vote status when a vote toggles is
     * left to the caller.
     */
    @Override
    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    /**
     * Nested serializable holder of two hide flags; both default to false until set.
     */
    public static class Operations implements Serializable {
        private static final long serialVersionUID = -7506824550106072591L;

        private boolean hideDelete;
        private boolean hideEdit;

        public boolean isHideDelete() {
            return hideDelete;
        }

        public boolean isHideEdit() {
            return hideEdit;
        }

        public void setHideDelete(boolean hideDelete) {
            this.hideDelete = hideDelete;
        }

        public void setHideEdit(boolean hideEdit) {
            this.hideEdit = hideEdit;
        }
    }
}
