/*
 * Serializable material category with a nullable Long id and a display name, used as the element
 * type of MaterialTypeResultModel.
 */
package com.taobao.taopai.business.request.paster;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 素材类型
 */
public class MaterialType implements Serializable {
    private static final long serialVersionUID = -308112034374893892L;

    public Long categoryId; //类型ID
    public String name; //类型名称

    static {
        ReportUtil.addClassCallTime(-1782522808);
    }
}
