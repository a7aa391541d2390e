/*
 * Serializable data holder for one discovery card, filled through setters and read back through
 * getters. Only two kinds of getter add logic. getQuanotoType derives the card type from
 * imgBlockType. The title, subtitle and article sell point getters turn null into an empty string,
 * while every other object getter returns its field as stored, which may be null. Numeric counts
 * and imgBlockType are 0 until set, so an unfilled item reports the type for value 0.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.modules.discovery.SweetCard;

import java.io.Serializable;

/**
 * 新发现频道发现卡片
 */

public class NewDiscoveryItem extends SpringModule implements Serializable {

    private static final long serialVersionUID = 15206883893709749L;

    /**
     * Values for imgBlockType. getQuanotoType compares against the literals 0 and 1, not these
     * names, so changing these constants alone does not change the card type.
     */
    public static final int FEED_BIG_IMG = 0;
    public static final int FEED_SMALL_IMG = 1;

    /**
     * 图片url
     */
    private String imageUrl;

    /**
     * 跳转链接
     */
    private String linkUrl;

    /**
     * 动图url
     */
    private String gifUrl;

    /**
     * 评论数
     */
    private int commentNum;

    /**
     * 点赞数
     */
    private int likeNum;

    /**
     * 顶部图标
     */
    private String topIcon;

    /**
     * 标题
     */
    private String title;

    /**
     * 模块id
     */
    private String moduleId;

    /**
     * 模块类型
     */
    private int moduleType;

    /**
     * Holds FEED_BIG_IMG or FEED_SMALL_IMG in practice, but no check limits it. It is the only
     * input to getQuanotoType.
     */
    private int imgBlockType;

    /**
     * 卡片副标题
     */
    private String subtitle;

    /**
     * 卖点文案
     */
    private String articleSellPoint;

    /**
     * 日期描述
     */
    private String dateDescription;

    /**
     * 类型描述
     */
    private String typeDescription;

    /**
     * 期数描述
     */
    private String periodDescription;

    /**
     * 阅读数
     */
    private int readNum;

    /**
     * PK数
     */
    private int pkNum;

    /**
     * 投票数
     */
    private int voteNum;

    /**
     * 收藏数
     */
    private int favorNum;

    /**
     * 左侧头像
     */
    private String iconUrl;

    /**
     * 左侧头像跳转链接
     */
    private String iconLinkUrl;

    /**
     * 甜卡片数据
     */
    private SweetCard sweetCard;


    /**
     * Callers can use the result without a null check, because null becomes "". An empty string
     * set explicitly is returned unchanged.
     */
    public String getArticleSellPoint() {
        return articleSellPoint != null ? articleSellPoint : "";
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getDateDescription() {
        return dateDescription;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getIconLinkUrl() {
        return iconLinkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImgBlockType() {
        return imgBlockType;
    }

    @Override
    public int getQuanotoType() {
        // For example, imgBlockType 0 gives 48 and 1 gives 49. Any other value, such as 2 or -1,
        // gives -1, and so does an imgBlockType never set after the field was given a value other
        // than 0.
        return (imgBlockType == 0 ? 48 : (1 == imgBlockType ? 49 : -1));
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getPeriodDescription() {
        return periodDescription;
    }

    public int getPkNum() {
        return pkNum;
    }

    public int getReadNum() {
        return readNum;
    }

    /**
     * Same null-to-empty rule as getArticleSellPoint. Other description getters such as
     * getDateDescription can return null.
     */
    public String getSubtitle() {
        return subtitle != null ? subtitle : "";
    }

    /**
     * Returned as stored; null when the item was never given a sweet card.
     */
    public SweetCard getSweetCard() {
        return sweetCard;
    }

    /**
     * Null becomes "", so a title-less card still yields a usable string.
     */
    public String getTitle() {
        return title != null ? title : "";
    }

    public String getTopIcon() {
        return topIcon;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setArticleSellPoint(String articleSellPoint) {
        this.articleSellPoint = articleSellPoint;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setDateDescription(String dateDescription) {
        this.dateDescription = dateDescription;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setIconLinkUrl(String iconLinkUrl) {
        this.iconLinkUrl = iconLinkUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Stores any int without validation. A value outside 0 and 1 makes getQuanotoType return -1.
     */
    public void setImgBlockType(int imgBlockType) {
        this.imgBlockType = imgBlockType;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setPeriodDescription(String periodDescription) {
        this.periodDescription = periodDescription;
    }

    public void setPkNum(int pkNum) {
        this.pkNum = pkNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSweetCard(SweetCard sweetCard) {
        this.sweetCard = sweetCard;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopIcon(String topIcon) {
        this.topIcon = topIcon;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }
}
