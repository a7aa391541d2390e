/*
 * Data for one item of the one-thing feed. It extends IdeaData with goods, brand, share, next-item
 * and animation fields, and also serves as a list entry and as a source of a video URL. getPlayUrl
 * and getUrl give the same value, the original URL from the inherited video info, or null when
 * there is none. mShowBottomHint is the one derived flag. Some setters return this for chaining
 * and others return void, so a chain ends at the first void setter.
 */
package com.quanoto.modules.seeding.onething.channel.model;

import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import app.ui.list.model.MultiItemEntity;
import com.bradelor.player.play.UrlProvider;

import java.io.Serializable;
import java.util.List;

/**
 * 一物一拍简单的数据
 */
public class OneThingSimple extends IdeaData implements Serializable, MultiItemEntity, UrlProvider {
    /**
     * Fixed so that serialized instances stay compatible across class changes that keep the same
     * fields.
     */
    private static final long serialVersionUID = -6077067754317669039L;
    private long goodsId;
    private String goodsName;
    private String liveFeedPageUrl;
    private String goodsInterestTagList;
    private String brandName;
    private String brandUrl;
    private int answerNum;
    private String publicPraise;
    private int goodsCommentNum;
    private String shareH5Url;
    private String shareCoverUrl;
    private List<String> points;
    private String readNumText;
    /**
     * Stored apart from goodsId; the two are never kept in step by this class.
     */
    private List<Long> goodsIds;
    private String oneThingNameImg;
    private String mSkuDataModel;
    private String mNextTitle;
    private String mNextReadNumText;
    /**
     * May stay null when no config is set; getAnimationConfig returns it as is, so readers must
     * check for null.
     */
    private AnimationConfig animationConfig;
    private boolean mShowBlackCardLayer;
    private boolean showAutoNext;

    static {
        ReportUtil.addClassCallTime(977476510);
        ReportUtil.addClassCallTime(-522998293);
    }

    public AnimationConfig getAnimationConfig() {
        return animationConfig;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public int getGoodsCommentNum() {
        return goodsCommentNum;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public List<Long> getGoodsIds() {
        return goodsIds;
    }

    @Override
    public int getItemType() {
        // The same constant for every instance, so all these items report one item type.
        return 2131494027;
    }

    public String getGoodsInterestTagList() {
        return goodsInterestTagList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getLiveFeedPageUrl() {
        return liveFeedPageUrl;
    }

    public String getNextReadNumText() {
        return mNextReadNumText;
    }

    public String getNextTitle() {
        return mNextTitle;
    }

    public String getOneThingNameImg() {
        return oneThingNameImg;
    }

    @Override
    public String getPlayUrl() {   //原视频播放链接
        // Checks for video info before reading its original URL; without video info the player
        // receives null.
        if (getVideoInfo() != null) {
            return getVideoInfo().getOriginalUrl();
        }
        return null;
    }

    @Override
    public List<String> getPoints() {
        // Overrides the inherited accessor with this class's own private list, which only
        // setPoints fills.
        return points;
    }

    public String getPublicPraise() {
        return publicPraise;
    }

    public String getReadNumText() {
        return readNumText;
    }

    public String getShareCoverUrl() {
        return shareCoverUrl;
    }

    public String getShareH5Url() {
        return shareH5Url;
    }

    public String getSkuDataModel() {
        return mSkuDataModel;
    }

    public boolean isShowAutoNext() {
        return showAutoNext;
    }

    public boolean isShowBlackCardLayer() {
        return mShowBlackCardLayer;
    }

    public boolean mShowBottomHint() {
        // True when StringUtils.isEmpty is false for either text, so a next title with no
        // read-count text still shows the hint.
        return !StringUtils.isEmpty(mNextTitle) || !StringUtils.isEmpty(mNextReadNumText);
    }

    public void setAnimationConfig(AnimationConfig animationConfig) {
        this.animationConfig = animationConfig;
    }

    /**
     * Chainable setters like this one return the same instance, e.g.
     * setGoodsId(id).setBrandName(name).
     */
    public OneThingSimple setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
        return this;
    }

    public OneThingSimple setBrandName(String brandName) {
        this.brandName = brandName;
        return this;
    }

    public OneThingSimple setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
        return this;
    }

    public OneThingSimple setGoodsCommentNum(int goodsCommentNum) {
        this.goodsCommentNum = goodsCommentNum;
        return this;
    }

    public OneThingSimple setGoodsId(long goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public OneThingSimple setGoodsIds(List<Long> goodsIds) {
        this.goodsIds = goodsIds;
        return this;
    }

    public void setGoodsInterestTagList(String goodsInterestTagList) {
        this.goodsInterestTagList = goodsInterestTagList;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setLiveFeedPageUrl(String liveFeedPageUrl) {
        this.liveFeedPageUrl = liveFeedPageUrl;
    }

    public void setNextReadNumText(String nextReadNumText) {
        this.mNextReadNumText = nextReadNumText;
    }

    public void setNextTitle(String nextTitle) {
        this.mNextTitle = nextTitle;
    }

    public void setOneThingNameImg(String oneThingNameImg) {
        this.oneThingNameImg = oneThingNameImg;
    }

    public OneThingSimple setPoints(List<String> points) {
        this.points = points;
        return this;
    }

    public OneThingSimple setPublicPraise(String publicPraise) {
        this.publicPraise = publicPraise;
        return this;
    }

    public void setReadNumText(String readNumText) {
        this.readNumText = readNumText;
    }

    public void setShareCoverUrl(String shareCoverUrl) {
        this.shareCoverUrl = shareCoverUrl;
    }

    public void setShareH5Url(String shareH5Url) {
        this.shareH5Url = shareH5Url;
    }

    public void setShowAutoNext(boolean showAutoNext) {
        this.showAutoNext = showAutoNext;
    }

    public void setShowBlackCardLayer(boolean showBlackCardLayer) {
        mShowBlackCardLayer = showBlackCardLayer;
    }

    public OneThingSimple setSkuDataModel(String mSkuDataModel) {
        this.mSkuDataModel = mSkuDataModel;
        return this;
    }

    /**
     * The video's original url, which the one-thing page preloads; null when the item has no video.
     */
    @Override
    public String getUrl() {
        // Calls getVideoInfo twice, once to test it and once to read the URL, just as getPlayUrl
        // does.
        return getVideoInfo() == null ? null : getVideoInfo().getOriginalUrl();
    }
}
