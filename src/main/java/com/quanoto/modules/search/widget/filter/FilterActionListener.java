/*
 * Declares four callbacks for filter actions: three address strings, a FilterInfo list with seven
 * boolean flags, a close request, and one brand key string.
 */
package com.quanoto.modules.search.widget.filter;

import com.quanoto.modules.search.model.FilterInfo;

import java.util.List;

/**
 * filter的设置操作回调
 */
public interface FilterActionListener {
    void changeAddress(String p, String c, String d);

    void getGoodsCount(List<FilterInfo> list, boolean isReset, boolean haveNextPage, boolean isTop, boolean isError, boolean hasPriceDesc, boolean isEmpty, boolean isLast);

    void closeFilterWindow();

    void setMoreDot(String keyBrand);
}
