/*
 * Serializable sticker category whose id is the string videoMaterialCode rather than a number,
 * paired with a display name, as listed by MaterialStyleResultModel.
 */
package com.taobao.taopai.business.request.paster;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 贴纸类型
 */
public class PasterType implements Serializable {

    private static final long serialVersionUID = -308112515374893892L;

    public String videoMaterialCode; //类型ID
    public String name; //类型名称

    static {
        ReportUtil.addClassCallTime(-1023867616);
    }
}
