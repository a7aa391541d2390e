/*
 * Serializable request holding a dynamic id, user id and extra info for a buyer query.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class QueryBuyerReq implements Serializable {
    /**
     * These fields are final with initializers, so every instance carries the same two values.
     */
    public final String reqSourceInnerCode = "ALIPAY_INSIDE";
    public final String shakeType = "bar_code";

    public String dynamicId;
    public String extInfos;
    public String userId;

    static {
        ReportUtil.addClassCallTime(971485279);
    }
}
