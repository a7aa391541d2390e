/*
 * Serializable payload pairing a list of country items with one top banner, read and written
 * through plain accessors with no checks. The banner is a ClassifyListBannerItem, whose
 * constructor sets type 6, so it already carries that list type code.
 */
package com.quanoto.modules.classify.model;

import com.quanoto.modules.classify.model.list.ClassifyListBannerItem;
import com.quanoto.modules.classify.model.recycler.ClassifyRecyclerCountryItem;

import java.io.Serializable;
import java.util.List;

/**
 * 国家馆
 *
 */
public class ClassifyCountryData implements Serializable{

    private static final long serialVersionUID = 7186430320928921899L;

    /**
     * 国家馆集合
     */
    private List<ClassifyRecyclerCountryItem> countryList;

    /**
     * 唯品会logo
     */
    private ClassifyListBannerItem topBanner;

    public List<ClassifyRecyclerCountryItem> getCountryList() {
        return countryList;
    }

    public ClassifyListBannerItem getTopBanner() {
        return topBanner;
    }

    public void setCountryList(
        List<ClassifyRecyclerCountryItem> countryList) {
        this.countryList = countryList;
    }

    public void setTopBanner(ClassifyListBannerItem topBanner) {
        this.topBanner = topBanner;
    }
}
