/*
 * Groups everything the first-level sort page shows into one serializable object: an activity
 * banner, a brand list, the second-level category tree, and two paged goods lists for popular and
 * new items. Each setter stores the reference it is given, and nothing is copied, defaulted or
 * checked. Any part the source does not fill stays null, so readers must check each getter's
 * result before use.
 */
package com.quanoto.spring.model.sortfirst;

import java.io.Serializable;
import java.util.List;

public class SortFirstData implements Serializable {

    private static final long serialVersionUID = 3770707575743837827L;

    /**
     * Holds a single banner entry, whose type is already TYPE_BANNER from its constructor.
     */
    private SortFirstBannerItem activityView;
    // 品牌列表
    private List<SortFirstBrandsItem> brandList;
    // 人气单品列表
    private SortFirstGoodsData hotsaleGoodsList;
    // 二级分类
    private List<SortSecondLevelItem> level2CategoryList;
    // 新品单品列表
    private SortFirstGoodsData newGoodsList;

    public SortFirstBannerItem getActivityView() {
        return activityView;
    }

    public List<SortFirstBrandsItem> getBrandList() {
        return brandList;
    }

    public SortFirstGoodsData getHotsaleGoodsList() {
        return hotsaleGoodsList;
    }

    /**
     * Each second-level entry carries its own list of third-level children, so this list is the
     * root of a two-level category tree.
     */
    public List<SortSecondLevelItem> getLevel2CategoryList() {
        return level2CategoryList;
    }

    public SortFirstGoodsData getNewGoodsList() {
        return newGoodsList;
    }

    public void setActivityView(SortFirstBannerItem activityView) {
        this.activityView = activityView;
    }

    public void setBrandList(List<SortFirstBrandsItem> brandList) {
        this.brandList = brandList;
    }

    public void setHotsaleGoodsList(SortFirstGoodsData hotsaleGoodsList) {
        this.hotsaleGoodsList = hotsaleGoodsList;
    }

    public void setLevel2CategoryList(List<SortSecondLevelItem> level2CategoryList) {
        this.level2CategoryList = level2CategoryList;
    }

    public void setNewGoodsList(SortFirstGoodsData newGoodsList) {
        this.newGoodsList = newGoodsList;
    }
}
