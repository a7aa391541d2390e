/*
 * Serializable holder for a brand response: a list of per-category brand groups and an int flag.
 * Each setter stores its value as given and each getter returns it, with no checks, so a null list
 * passes straight through.
 */
package com.quanoto.modules.classify.model;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌集合
 *
 */
public class ClassifyBrandData implements Serializable{

    private static final long serialVersionUID = -6972190529363879775L;

    /**
     * 品牌分类集合
     */
    private List<ClassifyBrandSubData> brandList;

    /**
     * 是否显示查看全部品牌的按钮
     */
    private int showAllBrand;

    public List<ClassifyBrandSubData> getBrandList() {
        return brandList;
    }

    public int getShowAllBrand() {
        return showAllBrand;
    }

    public void setBrandList(
        List<ClassifyBrandSubData> brandList) {
        this.brandList = brandList;
    }

    /**
     * Any int is stored unchanged; this class applies no range or meaning to the flag.
     */
    public void setShowAllBrand(int showAllBrand) {
        this.showAllBrand = showAllBrand;
    }
}
