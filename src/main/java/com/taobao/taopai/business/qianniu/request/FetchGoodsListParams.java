/*
 * Serializable page request holding page index, page size and seller ID. The three-argument
 * constructor sets all three; the no-argument one leaves them at zero for later assignment.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FetchGoodsListParams implements Serializable {
    public int pageIndex;
    public int pageSize;
    public long sellerId;

    static {
        ReportUtil.addClassCallTime(1224817763);
    }

    public FetchGoodsListParams(int pageIndex, int pageSize, long sellerId) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sellerId = sellerId;
    }

    public FetchGoodsListParams() {
    }
}
