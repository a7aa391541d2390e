/*
 * Carries the data of one brand detail page: brand identity and texts, follow state and counts,
 * share content, banner images, and the goods and coupon sections. Hot and new goods each come as
 * a list of ListSingleGoods with a separate total count and a srid string; coupons are BrandCoupon
 * entries, recommendations BrandRecommend entries, and all goods one SearchResult. The class only
 * stores values: no getter substitutes a default, so any field never set reads as null or zero,
 * and lists are handed out by reference.
 */
package com.quanoto.modules.brands.branddetail.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.model.SearchResult;

import java.io.Serializable;
import java.util.List;

public class BrandDetailMeta implements Serializable {

    /**
     * Serialization stream version; changing it breaks reading of instances serialized with the
     * current value.
     */
    private static final long serialVersionUID = -4856696029559869586L;

    /**
     * 品牌ID
     */
    private long id;

    /**
     * 品牌名称
     */
    private String name;

    /**
     * 品牌图片
     */
    private String logoUrl;

    /**
     * 品牌介绍
     */
    private String introduce;

    /**
     * 产地
     */
    private String productionPlace;

    /**
     * 品牌关注数量
     */
    private int focusCount;

    /**
     * 是否已经关注品牌
     */
    private int isFocus;

    /**
     * 品牌旗帜显示
     */
    private String flagImage;

    /**
     * 在售商品数量
     */
    private int onlineGoodsCount;

    /**
     * 品牌分享文字内容
     */
    private String shareContent;

    /**
     * 品牌详情页分享链接
     */
    private String shareLinkUrl;

    /**
     * 品牌主展示商品活动图
     */
    private String activityBanner;

    /**
     * 热销商品列表
     */
    private List<ListSingleGoods> hotGoodsList;

    /**
     * 热销商品数量
     */
    private int hotGoodsListTotalCount;

    /**
     * 热销商品sridCode
     */
    private String sridForHotGoods;

    /**
     * 新品商品列表
     */
    private List<ListSingleGoods> newGoodsList;

    /**
     * 新品商品数量
     */
    private int newGoodsListTotalCount;

    /**
     * 新品商品sridCode
     */
    private String sridForNewGoods;

    /**
     * 品牌优惠券
     */
    private List<BrandCoupon> couponList;

    /**
     * 全部商品列表
     */
    private SearchResult allGoodsList;

    /**
     * 品牌相关推荐
     */
    private List<BrandRecommend> recommendList;

    /**
     * 品牌专区条状图
     */
    private String zoneStripImgUrl;

    /**
     * The brand id is a long and reads as 0 when never set.
     */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getProductionPlace() {
        return productionPlace;
    }

    public int getFocusCount() {
        return focusCount;
    }

    /**
     * Follow state is an int rather than a boolean; this class defines no values for it, so
     * whoever fills and reads it must agree on the encoding.
     */
    public int getIsFocus() {
        return isFocus;
    }

    public String getFlagImage() {
        return flagImage;
    }

    public int getOnlineGoodsCount() {
        return onlineGoodsCount;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public String getActivityBanner() {
        return activityBanner;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object; null
     * when no hot goods were set.
     */
    public List<ListSingleGoods> getHotGoodsList() {
        return hotGoodsList;
    }

    /**
     * The total is kept apart from the list, so it can differ from getHotGoodsList().size(), for
     * example a total of 40 with only 6 goods in the list; do not derive one from the other.
     */
    public int getHotGoodsListTotalCount() {
        return hotGoodsListTotalCount;
    }

    public String getSridForHotGoods() {
        return sridForHotGoods;
    }

    public List<ListSingleGoods> getNewGoodsList() {
        return newGoodsList;
    }

    /**
     * Like the hot section, this count is independent of getNewGoodsList().size().
     */
    public int getNewGoodsListTotalCount() {
        return newGoodsListTotalCount;
    }

    public String getSridForNewGoods() {
        return sridForNewGoods;
    }

    /**
     * Coupons come as BrandCoupon entries; BrandCouponWrapper can hold such a list as a single
     * list item.
     */
    public List<BrandCoupon> getCouponList() {
        return couponList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setProductionPlace(String productionPlace) {
        this.productionPlace = productionPlace;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setFlagImage(String flagImage) {
        this.flagImage = flagImage;
    }

    public void setOnlineGoodsCount(int onlineGoodsCount) {
        this.onlineGoodsCount = onlineGoodsCount;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }

    public void setActivityBanner(String activityBanner) {
        this.activityBanner = activityBanner;
    }

    public void setHotGoodsList(List<ListSingleGoods> hotGoodsList) {
        this.hotGoodsList = hotGoodsList;
    }

    public void setHotGoodsListTotalCount(int hotGoodsListTotalCount) {
        this.hotGoodsListTotalCount = hotGoodsListTotalCount;
    }

    public void setNewGoodsListTotalCount(int newGoodsListTotalCount) {
        this.newGoodsListTotalCount = newGoodsListTotalCount;
    }

    public void setSridForHotGoods(String sridForHotGoods) {
        this.sridForHotGoods = sridForHotGoods;
    }

    public void setNewGoodsList(List<ListSingleGoods> newGoodsList) {
        this.newGoodsList = newGoodsList;
    }

    public void setSridForNewGoods(String sridForNewGoods) {
        this.sridForNewGoods = sridForNewGoods;
    }

    public void setCouponList(List<BrandCoupon> couponList) {
        this.couponList = couponList;
    }

    /**
     * Unlike the hot and new sections, all goods arrive as one SearchResult rather than a list
     * plus a count.
     */
    public SearchResult getAllGoodsList() {
        return allGoodsList;
    }

    public void setAllGoodsList(SearchResult allGoodsList) {
        this.allGoodsList = allGoodsList;
    }

    /**
     * Each recommendation is a BrandRecommend, whose getters fall back to defaults when its brand
     * or goods are missing.
     */
    public List<BrandRecommend> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<BrandRecommend> recommendList) {
        this.recommendList = recommendList;
    }

    public String getZoneStripImgUrl() {
        return zoneStripImgUrl;
    }

    public void setZoneStripImgUrl(String zoneStripImgUrl) {
        this.zoneStripImgUrl = zoneStripImgUrl;
    }
}
