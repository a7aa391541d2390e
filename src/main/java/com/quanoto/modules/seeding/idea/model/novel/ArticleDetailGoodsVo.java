/*
 * Describes one goods entry attached to an article: identity, images and texts, prices in numeric
 * and string form, activity tags, stock and state descriptions, member and group-buy pricing, and
 * display labels. Each private field has one getter and one setter that pass the value through
 * unchanged, and no setter updates another field. currentPriceFormat is the only public field and
 * has no accessors. Paired values such as currentPrice and stringCurrentPrice are therefore
 * whatever the caller last set for each, and they can disagree.
 */
package com.quanoto.modules.seeding.idea.model.novel;

import java.io.Serializable;

public class ArticleDetailGoodsVo implements Serializable {

    private static final long serialVersionUID = -4110379201831865739L;

    /**
     * A new instance reports 0 until setId runs, and this id is not linked to the ids inside
     * groupBuyInfo.
     */
    private long id;

    private String imgUrl;

    private String title;

    private String subTitle;

    private String introduction;

    /**
     * Both numeric prices are floats that default to 0. A value such as 19.99 is stored only
     * approximately, so format these values for display rather than comparing them for exact
     * equality.
     */
    private float originalPrice;

    private float currentPrice;

    /**
     * Being transient, this field is skipped by Java serialization and comes back null afterwards,
     * so anything cached here must be rebuilt. It also lets a CharSequence that is not
     * Serializable be held here without breaking serialization of the object.
     */
    public transient CharSequence currentPriceFormat;

    /**
     * The string prices are kept apart from the floats, and nothing here formats one from the
     * other, so setting currentPrice alone leaves stringCurrentPrice unchanged.
     */
    private String stringOriginalPrice;

    private String stringCurrentPrice;

    private String activityTag;

    private String leftFirstActivityTag;

    private String leftSecondActivityTag;

    private String brandName;

    private String categoryName;

    private String stockDesc;

    private String stateDesc;

    /**
     * Stored beside stateDesc with no mapping between them; setting one never changes the other.
     */
    private int stateCode;

    private String scmInfo;

    private boolean newUser;

    private String nickname;

    private String profilePhoto;

    //可售库存标签
    private String goodsNumLabel;

    //商品角标
    private String mark;

    /**
     * Unlike the other floats, this starts at -1 rather than 0, so a freshly constructed object
     * differs from one where setMemberCurrentPrice(0) was called. Code that detects the untouched
     * default must compare with -1. Java deserialization restores the written value instead of
     * rerunning this initializer.
     */
    private float memberCurrentPrice = -1;
    private String stringMemberCurrentPrice;
    //行情规格（颜色）
    private String colorDesc;
    //评价
    private String comment;

    /**
     * Null until set, and serialized together with this object; ArticleGroupBuyVo is itself
     * Serializable.
     */
    private ArticleGroupBuyVo groupBuyInfo;

    //行情图（通过颜色映射）
    private String colorDescV2;

    public String getActivityTag() {
        return activityTag;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getColorDesc() {
        return colorDesc;
    }

    public String getColorDescV2() {
        return colorDescV2;
    }

    public String getComment() {
        return comment;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public String getGoodsNumLabel() {
        return goodsNumLabel;
    }

    public ArticleGroupBuyVo getGroupBuyInfo() {
        return groupBuyInfo;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLeftFirstActivityTag() {
        return leftFirstActivityTag;
    }

    public String getLeftSecondActivityTag() {
        return leftSecondActivityTag;
    }

    public String getMark() {
        return mark;
    }

    public float getMemberCurrentPrice() {
        return memberCurrentPrice;
    }

    public String getNickname() {
        return nickname;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public int getStateCode() {
        return stateCode;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getStockDesc() {
        return stockDesc;
    }

    public String getStringCurrentPrice() {
        return stringCurrentPrice;
    }

    public String getStringMemberCurrentPrice() {
        return stringMemberCurrentPrice;
    }

    public String getStringOriginalPrice() {
        return stringOriginalPrice;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setColorDesc(String colorDesc) {
        this.colorDesc = colorDesc;
    }

    public void setColorDescV2(String colorDescV2) {
        this.colorDescV2 = colorDescV2;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setGoodsNumLabel(String goodsNumLabel) {
        this.goodsNumLabel = goodsNumLabel;
    }

    public void setGroupBuyInfo(ArticleGroupBuyVo groupBuyInfo) {
        this.groupBuyInfo = groupBuyInfo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLeftFirstActivityTag(String leftFirstActivityTag) {
        this.leftFirstActivityTag = leftFirstActivityTag;
    }

    public void setLeftSecondActivityTag(String leftSecondActivityTag) {
        this.leftSecondActivityTag = leftSecondActivityTag;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setMemberCurrentPrice(float memberCurrentPrice) {
        this.memberCurrentPrice = memberCurrentPrice;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setStockDesc(String stockDesc) {
        this.stockDesc = stockDesc;
    }

    public void setStringCurrentPrice(String stringCurrentPrice) {
        this.stringCurrentPrice = stringCurrentPrice;
    }

    public void setStringMemberCurrentPrice(String stringMemberCurrentPrice) {
        this.stringMemberCurrentPrice = stringMemberCurrentPrice;
    }

    public void setStringOriginalPrice(String stringOriginalPrice) {
        this.stringOriginalPrice = stringOriginalPrice;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
