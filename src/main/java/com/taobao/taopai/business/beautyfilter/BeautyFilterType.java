/*
 * Serializable pair of a beauty filter name and its type string.
 */
package com.taobao.taopai.business.beautyfilter;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 美颜滤镜实体类
 */
public class BeautyFilterType implements Serializable {

    /**
     * The fixed serialVersionUID keeps earlier serialized forms readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -308112515374893892L;
    public String name;
    public String type = "";

    static {
        ReportUtil.addClassCallTime(333723488);
    }
}
