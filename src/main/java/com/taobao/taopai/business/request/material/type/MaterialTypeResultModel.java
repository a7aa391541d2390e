/*
 * Serializable result holding the material types returned for a type-list request, each a
 * MaterialType with a category id and name; the list is null unless set.
 */
package com.taobao.taopai.business.request.material.type;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.paster.MaterialType;

import java.io.Serializable;
import java.util.List;

/**
 * 素材类型列表 结果bean
 */
public class MaterialTypeResultModel implements Serializable {

    private static final long serialVersionUID = 2638438041539678331L;
    public List<MaterialType> model;

    static {
        ReportUtil.addClassCallTime(-1255453483);
    }
}
