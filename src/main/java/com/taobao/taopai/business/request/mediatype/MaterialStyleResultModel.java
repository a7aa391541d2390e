/*
 * Serializable result holding the sticker types returned for a style request, each a PasterType
 * with a code and a name; the list is null unless set.
 */
package com.taobao.taopai.business.request.mediatype;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.paster.PasterType;

import java.io.Serializable;
import java.util.List;

/**
 * 贴纸类型列表 结果bean
 */
public class MaterialStyleResultModel implements Serializable {

    private static final long serialVersionUID = 2638444041539678331L;
    public List<PasterType> result;

    static {
        ReportUtil.addClassCallTime(382818716);
    }
}
