/*
 * Holds one measure's codes, names and date type, and picks a display name by the current
 * language.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.utils.SpmTextUtils;

//获取指标返回数据
public class MeasureInfo {
    public String client_code ;
    public String col_code ;
    public String col_cname ;
    public String col_ename ;
    public String date_type ;
    public String moule_str ;

    static {
        ReportUtil.addClassCallTime(1154901312);
    }

    /**
     * Returns col_cname when SpmTextUtils reports Chinese as current, otherwise col_ename; either
     * may be null.
     */
    public String getName(){
        return SpmTextUtils.currentIsChinese() ? col_cname:col_ename;
    }
}
