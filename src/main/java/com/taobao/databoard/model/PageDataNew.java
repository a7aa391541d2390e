/*
 * Lists PageItemNew entries in items, and PageItemResponseNew holds it as data.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class PageDataNew {
    public List<PageItemNew> items;

    static {
        ReportUtil.addClassCallTime(-1049430501);
    }
}
