/*
 * Gathers what a brand detail view needs into one serializable object: identity and description,
 * focus state and count, goods totals, hot and new goods lists each with its own srid string, a
 * SearchResult for all goods, recommendation entries, coupons, a flag image, an activity banner,
 * and share text and link. Counts and lists are set separately, and nothing here fills or
 * cross-checks any field. The code that builds it must set each field itself and keep related
 * values in step.
 */
package com.quanoto.spring.model.brand;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.search.SearchResult;

import java.io.Serializable;
import java.util.List;

public class BrandDetailMeta implements Serializable {
    private static final long serialVersionUID = -4856696029559869586L;

    /**
     * A long id, unlike the int id of BrandData. Copying ids between the two needs a range check
     * for values above Integer.MAX_VALUE.
     */
    private long id;

    /**
     * 品牌名
     */
    private String name;

    /**
     * 品牌描述
     */
    private String introduce;

    /**
     * 品牌logo
     */
    private String logoUrl;

    /**
     * 品牌长横图
     */
    private String zoneStripImgUrl;

    /**
     * 品牌产地
     */
    private String productionPlace;

    /**
     * 是否已经收藏
     */
    private int isFocus;

    /**
     * 收藏数
     */
    private int focusCount;

    /**
     * 热销商品总数
     */
    private int hotGoodsListTotalCount;

    /**
     * 新品热卖商品总数
     */
    private int newGoodsListTotalCount;

    /**
     * 在售商品总数
     */
    private int onlineGoodsCount;

    /**
     * 热销商品列表
     */
    private List<ListSingleGoods> hotGoodsList;

    /**
     * 新品热卖商品列表
     */
    private List<ListSingleGoods> newGoodsList;

    /**
     * 全部商品列表
     */
    private SearchResult allGoodsList;

    /**
     * 推荐商品列表
     */
    private List<BrandRecommend> recommendList;

    /**
     * 品牌旗帜图片
     */
    private String flagImage;

    /**
     * 活动banner
     */
    private String activityBanner;

    /**
     * 优惠券信息列表
     */
    private List<BrandCoupon> couponList;
    /**
     *  分享文本内容
     */
    private String shareContent;
    /**
     * 品牌详情页分享链接地址
     */
    private String shareLinkUrl;
    /**
     *  热销商品的srid
     */
    private String sridForHotGoods;
    /** 
     * 新品的srid
     */
    private String sridForNewGoods;
	public String getActivityBanner() {
		return activityBanner;
	}
	/**
	 * Returns a SearchResult rather than a plain list, so paging data for all goods comes from
	 * that object. It is set independently of onlineGoodsCount, so the two can disagree.
	 */
	public SearchResult getAllGoodsList() {
		return allGoodsList;
	}
	public List<BrandCoupon> getCouponList() {
		return couponList;
	}
	public String getFlagImage() {
		return flagImage;
	}
	public int getFocusCount() {
		return focusCount;
	}
	public List<ListSingleGoods> getHotGoodsList() {
		return hotGoodsList;
	}
	/**
	 * The total is its own field, not hotGoodsList.size(). For example, a total of 120 with 20
	 * goods listed tells the caller that 100 more exist beyond this list.
	 */
	public int getHotGoodsListTotalCount() {
		return hotGoodsListTotalCount;
	}
	public long getId() {
		return id;
	}
	public String getIntroduce() {
		return introduce;
	}
	/**
	 * The focus state is an int flag rather than a boolean. The stored value is whatever the
	 * builder set, and it is 0 if never set.
	 */
	public int getIsFocus() {
		return isFocus;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public String getName() {
		return name;
	}
	public List<ListSingleGoods> getNewGoodsList() {
		return newGoodsList;
	}
	public int getNewGoodsListTotalCount() {
		return newGoodsListTotalCount;
	}
	public int getOnlineGoodsCount() {
		return onlineGoodsCount;
	}
	public String getProductionPlace() {
		return productionPlace;
	}
	public List<BrandRecommend> getRecommendList() {
		return recommendList;
	}
	public String getShareContent() {
        return shareContent;
    }
	public String getShareLinkUrl() {
        return shareLinkUrl;
    }
	/**
	 * Each goods list has its own srid string: sridForHotGoods belongs with hotGoodsList and
	 * sridForNewGoods with newGoodsList. Nothing here links them, so they must be set together.
	 */
	public String getSridForHotGoods() {
        return sridForHotGoods;
    }
    public String getSridForNewGoods() {
        return sridForNewGoods;
    }
    public String getZoneStripImgUrl() {
		return zoneStripImgUrl;
	}
	public void setActivityBanner(String activityBanner) {
		this.activityBanner = activityBanner;
	}
	public void setAllGoodsList(SearchResult allGoodsList) {
		this.allGoodsList = allGoodsList;
	}
	/**
	 * Keeps the caller's list itself rather than a copy. Later changes to that list show through
	 * getCouponList, and a null list is stored as null.
	 */
	public void setCouponList(List<BrandCoupon> couponList) {
		this.couponList = couponList;
	}
	public void setFlagImage(String flagImage) {
		this.flagImage = flagImage;
	}
	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}
	/**
	 * Stores the list only and leaves hotGoodsListTotalCount untouched. Replacing the list does
	 * not update the total.
	 */
	public void setHotGoodsList(List<ListSingleGoods> hotGoodsList) {
		this.hotGoodsList = hotGoodsList;
	}
	public void setHotGoodsListTotalCount(int hotGoodsListTotalCount) {
		this.hotGoodsListTotalCount = hotGoodsListTotalCount;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNewGoodsList(List<ListSingleGoods> newGoodsList) {
		this.newGoodsList = newGoodsList;
	}
	public void setNewGoodsListTotalCount(int newGoodsListTotalCount) {
		this.newGoodsListTotalCount = newGoodsListTotalCount;
	}
	/**
	 * Independent of allGoodsList and the per-list totals. Updating one leaves the others
	 * unchanged.
	 */
	public void setOnlineGoodsCount(int onlineGoodsCount) {
		this.onlineGoodsCount = onlineGoodsCount;
	}
	public void setProductionPlace(String productionPlace) {
		this.productionPlace = productionPlace;
	}
	public void setRecommendList(List<BrandRecommend> recommendList) {
		this.recommendList = recommendList;
	}
	public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
	public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }
	public void setSridForHotGoods(String sridForHotGoods) {
        this.sridForHotGoods = sridForHotGoods;
    }
    public void setSridForNewGoods(String sridForNewGoods) {
        this.sridForNewGoods = sridForNewGoods;
    }
    public void setZoneStripImgUrl(String zoneStripImgUrl) {
		this.zoneStripImgUrl = zoneStripImgUrl;
	}
    
}
