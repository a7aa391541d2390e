/*
 * Serializable page of orders with the same shape as RefundOrderStatusModel, except that the
 * result list holds Gorder objects. Page number, total pages and list are stored and returned
 * unchanged, with no check that pageNo lies within totalPage.
 */
package com.quanoto.modules.aftersale.model;

import com.quanoto.modules.order.model.Gorder;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表
 */

public class RefundOrders implements Serializable {
    private static final long serialVersionUID = 2815784116577112185L;
    private int pageNo;
    private int totalPage;
    private List<Gorder> result;

    public int getPageNo() {
        return pageNo;
    }

    public List<Gorder> getResult() {
        return result;
    }

    public int getTotalPage() {
        return totalPage;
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
