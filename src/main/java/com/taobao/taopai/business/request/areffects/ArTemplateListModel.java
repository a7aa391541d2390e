/*
 * Serializable result of an AR template list query: paging counters (currentPage, totalCount,
 * totalPage) plus the item list in module.
 */
package com.taobao.taopai.business.request.areffects;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ar素材列表
 */
public class ArTemplateListModel implements Serializable {

    public int currentPage;
    public int totalCount;
    public int totalPage;
    /**
     * May be null when the response carries no items; callers should check before iterating.
     */
    public ArrayList<ArTemplateItemInfo> module;

    static {
        ReportUtil.addClassCallTime(-1534125895);
    }

    /**
     * One template entry; every field is a String, including materialVersion, which
     * ArContentRequestParams sends as an int.
     */
    public static class ArTemplateItemInfo implements Serializable {

        public String name;

        public String tid;

        public String style;

        public String logoUrl;

        public String materialType;

        public String channelCode;

        public String materialVersion;

        static {
            ReportUtil.addClassCallTime(198690103);
        }

    }

}
