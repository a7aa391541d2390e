/*
 * Serializable request for the material type list of a business line, optionally limited to one
 * template id.
 */
package com.taobao.taopai.business.request.material.type;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 素材类型列表 请求bean
 */
public class MaterialTypeRequestParams implements Serializable {
    private static final long serialVersionUID = -3779429499764370484L;

    public String bizLine;  //用哪个业务线
    public int materialType;
    public Long templateId;
    /**
     * The default of 2 is always replaced, because the only constructor assigns clientVersion from
     * its argument.
     */
    public int clientVersion = 2;

    static {
        ReportUtil.addClassCallTime(1376395902);
    }

    public MaterialTypeRequestParams(String bizLine, int materialType, Long templateId, int clientVersion) {
        this.bizLine = bizLine;
        this.materialType = materialType;
        this.clientVersion = clientVersion;
        this.templateId = templateId;
    }
}
