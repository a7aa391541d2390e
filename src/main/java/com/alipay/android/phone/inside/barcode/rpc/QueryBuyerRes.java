/*
 * Serializable response of five string fields, null until set; its static block calls ReportUtil
 * once when the class initializes.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class QueryBuyerRes implements Serializable {
    public String action;
    public String mcashierParamStr;
    public String attachAction;
    public String sdkBizData;
    public String dynamicId;

    static {
        ReportUtil.addClassCallTime(971485281);
    }
}
