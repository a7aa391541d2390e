/*
 * A serializable pair of a page number and a version string. The JSONField annotations fix the
 * fastjson keys as pageNo and pageVersion, so renaming the Java fields leaves the JSON keys
 * unchanged.
 */
package com.quanoto.modules.main.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PageVersion implements Serializable {
    private static final long serialVersionUID = -822815202004400986L;

    @JSONField(name = "pageNo")
    public int pageNo;

    @JSONField(name = "pageVersion")
    public String pageVersion;

    static {
        ReportUtil.addClassCallTime(-779454748);
    }

    public PageVersion(int pageNo, String pageVersion) {
        this.pageNo = pageNo;
        this.pageVersion = pageVersion;
    }
}
