package com.quanoto.modules.coupon;

import java.util.Map;

/**
 * What a sorted goods list page ("couponGoodsPage") is given to build its request: the filter
 * built from the source object T, the request path, the sort key, which bars it shows and the
 * three parts of its top tip (prefix, amount, suffix); the page's title and its tracking label and
 * attributes.
 */
public interface SortFilterBuilder<T> {

    Object bulidSortFilter();

    void setDate(T t);

    void setView(Map<String, Boolean> map);

    String getUrl();

    String getSortType();

    void setSortType(String key);

    String[] getTopTip();

    Map<String, Boolean> getView();

    String getTitle();

    String getDotLable();

    Map<String, String> getDotMap();
}
