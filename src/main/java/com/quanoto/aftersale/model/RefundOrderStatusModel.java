/*
 * Carries one page of refund results: the page number, the total page count and that page's
 * RefundOrderInfo list, each behind a plain getter and setter. Nothing here checks pageNo against
 * totalPage, and result is null on a new instance until setResult is called.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

public class RefundOrderStatusModel implements Serializable {
    private static final long serialVersionUID = 7349186541822239358L;
    private int pageNo;
    private List<RefundOrderInfo> result;
    private int totalPage;

    public int getPageNo() {
        return this.pageNo;
    }

    public List<RefundOrderInfo> getResult() {
        return this.result;
    }

    public int getTotalPage() {
        return this.totalPage;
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
}
