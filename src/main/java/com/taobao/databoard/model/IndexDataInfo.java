/*
 * Carries one indicator's id, platform name and spm id as plain public strings, with no behavior.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

//  返回的单个指标信息
public class IndexDataInfo {
    public String coId;            //  指标id
    public String platformName; //  指标平台名
    public String spmId;

    static {
        ReportUtil.addClassCallTime(-569831554);
    }
}
