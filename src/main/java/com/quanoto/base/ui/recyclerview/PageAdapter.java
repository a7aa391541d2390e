/*
 * Fixes the third type parameter of HeaderFooterRecyclerAdapter to Integer, leaving the item and
 * header types open.
 */
package com.quanoto.base.ui.recyclerview;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class PageAdapter<T, HD> extends HeaderFooterRecyclerAdapter<T, HD, Integer> {
    static {
        ReportUtil.addClassCallTime(1993561473);
    }
}
