/*
 * Serializable aggregate for a category screen. It holds hot and common category lists with their
 * heading texts, recommended brands with a display style int, a top banner, album items,
 * guide-list articles and several link strings. The private fields have getter and setter pairs
 * that store and return values unchanged. The guide list and its more-link are public fields
 * assigned directly. No member relates one field to another, so consistency, such as a heading
 * text matching its list, depends on whoever fills the object.
 */
package com.quanoto.modules.classify.model;

import com.quanoto.modules.classify.model.list.ClassifyListAlbumItem;
import com.quanoto.modules.classify.model.list.ClassifyListBannerItem;
import com.quanoto.modules.classify.model.list.ClassifyListBuyListItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerActivityItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBrandItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerFirstItem;

import java.io.Serializable;
import java.util.List;

/**
 * 矩形数据
 *
 */
public class ClassifyRectData implements Serializable{

    private static final long serialVersionUID = 8245620771717246748L;

    /**
     * 热门分类
     */
    private List<ClassifyRecyclerFirstItem> hotCategoryList;

    /**
     * 常见分类
     */
    private List<ClassifyRecyclerFirstItem> commonCategoryList;

    /**
     * 推荐品牌
     */
    private List<ClassifyRecyclerBrandItem> brandList;

    /**
     * 品牌展示形式
     * 3：小图
     * 1：大图
     */
    private int brandListStyle;

    /**
     * 热销Banner
     */
    private ClassifyListBannerItem topBanner;

    /**
     * 专辑
     */
    private List<ClassifyListAlbumItem> albumList;

    /**
     * 更多专辑的跳转链接
     */
    private String moreAlbumLink;

    /**
     * 热销跳转
     */
    private String hotSaleLink;

    /**
     * 热销活动
     */
    private List<ClassifyRecyclerActivityItem> hotActivityList;

    /**
     * 热门分类文字
     */
    private String hotCategoryName;

    /**
     * 常见分类文字
     */
    private String commonCategoryName;

    public List<ClassifyListAlbumItem> getAlbumList() {
        return albumList;
    }

    public List<ClassifyRecyclerBrandItem> getBrandList() {
        return brandList;
    }

    /**
     * The field comment gives 3 for small images and 1 for large; other values are stored and
     * returned unchanged, with no check here.
     */
    public int getBrandListStyle() {
        return brandListStyle;
    }

    public List<ClassifyRecyclerFirstItem> getCommonCategoryList() {
        return commonCategoryList;
    }

    public List<ClassifyRecyclerActivityItem> getHotActivityList() {
        return hotActivityList;
    }

    public List<ClassifyRecyclerFirstItem> getHotCategoryList() {
        return hotCategoryList;
    }

    public String getHotSaleLink() {
        return hotSaleLink;
    }

    public String getMoreAlbumLink() {
        return moreAlbumLink;
    }

    public ClassifyListBannerItem getTopBanner() {
        return topBanner;
    }

    /**
     * Kept apart from hotCategoryList, so either can be set without the other; a heading may be
     * null while its list is filled.
     */
    public String getHotCategoryName() {
        return hotCategoryName;
    }

    public String getCommonCategoryName() {
        return commonCategoryName;
    }

    /**
     * Album items get type 4 from their constructor, so each entry of this list already carries
     * that code.
     */
    public void setAlbumList(List<ClassifyListAlbumItem> albumList) {
        this.albumList = albumList;
    }

    public void setBrandList(List<ClassifyRecyclerBrandItem> brandList) {
        this.brandList = brandList;
    }

    public void setBrandListStyle(int brandListStyle) {
        this.brandListStyle = brandListStyle;
    }

    public void setCommonCategoryList(
        List<ClassifyRecyclerFirstItem> commonCategoryList) {
        this.commonCategoryList = commonCategoryList;
    }

    public void setHotActivityList(
        List<ClassifyRecyclerActivityItem> hotActivityList) {
        this.hotActivityList = hotActivityList;
    }

    public void setHotCategoryList(
        List<ClassifyRecyclerFirstItem> hotCategoryList) {
        this.hotCategoryList = hotCategoryList;
    }

    /**
     * Stored as a plain string; no format or emptiness check is done here.
     */
    public void setHotSaleLink(String hotSaleLink) {
        this.hotSaleLink = hotSaleLink;
    }

    public void setMoreAlbumLink(String moreAlbumLink) {
        this.moreAlbumLink = moreAlbumLink;
    }

    public void setTopBanner(ClassifyListBannerItem topBanner) {
        this.topBanner = topBanner;
    }

    public void setHotCategoryName(String hotCategoryName) {
        this.hotCategoryName = hotCategoryName;
    }

    public void setCommonCategoryName(String commonCategoryName) {
        this.commonCategoryName = commonCategoryName;
    }

    /**
     * 导购单
     */
    public List<ClassifyListBuyListItem> articleForCategoryRecList;
    /**
     * Public with no accessors, like the guide list above it, so code reads and writes it directly
     * and nothing here checks it.
     */
    public String moreArticleLink;
}
