/*
 * Serializable parameters for querying the AR template list with paging.
 */
package com.taobao.taopai.business.request.areffects;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ArTemplateListRequestParams implements Serializable {
    /**
     * Fixed id keeps serialized instances readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 183738643977616732L;
    /**
     * The constructor overwrites this and every other defaulted field except clientVersion, so
     * only clientVersion keeps its initial value of 1.
     */
    public String materialType = "6";
    public String styleCode = null;
    public int channelCode = 1;
    public int clientVersion = 1; //版本号
    public int currentPage = 1;
    public int pageSize = 0;

    static {
        ReportUtil.addClassCallTime(-2014773627);
    }

    public ArTemplateListRequestParams(int channelCode, int currentPage, int pageSize, String materialType, String styleCode) {
        this.channelCode = channelCode;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.materialType = materialType;
        this.styleCode = styleCode;
    }
}
