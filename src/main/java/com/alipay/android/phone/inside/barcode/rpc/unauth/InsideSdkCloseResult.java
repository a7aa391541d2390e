/*
 * Serializable result holder with public fields only; both flags start false, so a freshly built
 * instance reads as unsuccessful until a caller sets success.
 */
package com.alipay.android.phone.inside.barcode.rpc.unauth;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * 支付宝外部SDK关闭请求结果实体
 */
public class InsideSdkCloseResult implements Serializable {
    public String pageTitle;//请求结果页面标题

    public boolean success = false;//是否成功

    public boolean needReturn = false;//是否需要返回

    public String errorCode;//错误码

    public String errorMsg;//错误信息

    public String errorUrl;//异常返回的链接URL

    public String errorUrlMsg;//异常返回的链接提示文案

    public String returnJson;//返回的JSON串

    public String returnUrl;//返回的链接

    /**
     * Null unless assigned, since no initializer creates the map.
     */
    public Map<String, String> extendParams;//支持宝返回的额外参数

    static {
        ReportUtil.addClassCallTime(1158635793);
    }
}
