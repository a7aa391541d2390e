/*
 * Serializable response for a category page, bundling four independent parts: a category item
 * list, one top banner, a list of brand items and a list of activity items. No accessor copies,
 * validates or derives anything; each setter replaces its field and each getter returns it.
 * Callers must therefore handle null for any part that was never set, and nothing ties the lists
 * to one another.
 */
package com.quanoto.modules.classify.model;

import com.quanoto.modules.classify.model.list.ClassifyListBannerItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerActivityItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerBrandItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerFirstItem;

import java.io.Serializable;
import java.util.List;

/**
 * 分类的数据model
 *
 */
public class ClassifyFirstData implements Serializable{

    private static final long serialVersionUID = 5186151628776216593L;

    /**
     * 一级分类栏的集合
     */
    private List<ClassifyRecyclerFirstItem> level2CategoryList;

    /**
     * banner
     */
    private ClassifyListBannerItem topBanner;

    /**
     * 具体热门品牌List
     */
    private List<ClassifyRecyclerBrandItem> brandList;

    /**
     * 活动列表
     */
    private List<ClassifyRecyclerActivityItem> hotActivityList;

    public List<ClassifyRecyclerBrandItem> getBrandList() {
        return brandList;
    }

    public List<ClassifyRecyclerActivityItem> getHotActivityList() {
        return hotActivityList;
    }

    public List<ClassifyRecyclerFirstItem> getLevel2CategoryList() {
        return level2CategoryList;
    }

    /**
     * Returns the same banner instance that was set; when built by its no-argument constructor its
     * type field is 6.
     */
    public ClassifyListBannerItem getTopBanner() {
        return topBanner;
    }

    /**
     * Stores the caller's list by reference, so edits the caller makes to it afterwards are
     * visible here.
     */
    public void setBrandList(List<ClassifyRecyclerBrandItem> brandList) {
        this.brandList = brandList;
    }

    public void setHotActivityList(
        List<ClassifyRecyclerActivityItem> hotActivityList) {
        this.hotActivityList = hotActivityList;
    }

    public void setLevel2CategoryList(
        List<ClassifyRecyclerFirstItem> level2CategoryList) {
        this.level2CategoryList = level2CategoryList;
    }

    public void setTopBanner(ClassifyListBannerItem topBanner) {
        this.topBanner = topBanner;
    }
}
