/*
 * Serializable page of refund order rows: current page number, total page count and the list of
 * RefundOrderInfo on that page, all stored and returned unchanged.
 */
package com.quanoto.modules.aftersale.model;

import java.io.Serializable;
import java.util.List;

/**
 * 退款订单分页列表
 */

public class RefundOrderStatusModel implements Serializable {
    private static final long serialVersionUID = 7349186541822239358L;
    private int pageNo;
    private int totalPage;

    public int getPageNo() {
        return pageNo;
    }

    public List<RefundOrderInfo> getResult() {
        return result;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setResult(List<RefundOrderInfo> result) {
        this.result = result;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Declared after the accessors, which Java field order does not affect. The list is returned
     * as stored and is null when never set.
     */
    private List<RefundOrderInfo> result;


}
