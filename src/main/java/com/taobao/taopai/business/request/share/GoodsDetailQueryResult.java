/*
 * Wraps the array of product details from a query, which stays null when not filled.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class GoodsDetailQueryResult implements Serializable{
    public GoodsDetail[] result;

    static {
        ReportUtil.addClassCallTime(193687575);
    }
}
