/*
 * Serializable paged query for material data; the one constructor sets every field at once:
 * material type, template and category ids, channel code, page number, page size and version.
 */
package com.taobao.taopai.business.request.material.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 素材库 请求素材数据 请求数据bean
 */
public class MaterialDataRequestParam implements Serializable {
    private static final long serialVersionUID = 2638440041539678331L;

    public int materialType; //素材类型
    /**
     * Boxed Long lets the template and category ids be null, unlike the int fields, which default
     * to zero.
     */
    public Long templateId;
    public Long categoryId;
    public String channelCode;
    public int currentPage;
    public int pageSize;
    public int version;

    static {
        ReportUtil.addClassCallTime(964109973);
    }

    public MaterialDataRequestParam(int materialType, Long templateId, Long categoryId, String channelCode, int currentPage, int pageSize, int version) {
        this.materialType = materialType;
        this.templateId = templateId;
        this.categoryId = categoryId;
        this.channelCode = channelCode;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.version = version;
    }
}
