/*
 * Paging parameters for a template list request.
 */
package com.taobao.taopai.business.request.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TemplateListParam implements Serializable {

    public int currentPage = 1;
    public int pageSize = 10;
    /**
     * Fixed at 2 by the constructor; a new instance asks for page 1 with 10 items.
     */
    public final int version;

    static {
        ReportUtil.addClassCallTime(2035416457);
    }

    public TemplateListParam() {
        version = 2;
    }
}
