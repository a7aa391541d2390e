/*
 * Serializable data holder of three public string fields with no behavior of its own; each starts
 * null until a caller assigns it.
 */
package com.alipay.android.phone.inside.barcode.rpc.unauth;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 支付宝外部SDK调用关闭请求的参数实体
 */
public class InsideSdkCloseRequest implements Serializable {
    public String tid;//支持宝返回的TID

    public String signParams;//签名

    public String scope;//权限点

    static {
        ReportUtil.addClassCallTime(1556117531);
    }
}
