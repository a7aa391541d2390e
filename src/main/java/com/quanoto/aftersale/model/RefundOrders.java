/*
 * Uses the same page shape as RefundOrderStatusModel but holds Gorder entries: page number, total
 * page count and that page's list, with plain accessors. pageNo is never checked against
 * totalPage, and result is null on a new instance until setResult is called.
 */
package com.quanoto.aftersale.model;

import com.quanoto.order.model.Gorder;

import java.io.Serializable;
import java.util.List;

public class RefundOrders implements Serializable {
    private static final long serialVersionUID = 2815784116577112185L;
    private int pageNo;
    private List<Gorder> result;
    private int totalPage;

    public int getPageNo() {
        return this.pageNo;
    }

    public List<Gorder> getResult() {
        return this.result;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setResult(List<Gorder> result) {
        this.result = result;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
