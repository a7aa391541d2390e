/*
 * Holds one response page of customer orders for the service chat: the order list, whether more
 * pages exist, and whether order search is offered. Access is plain get and set, with no
 * defaulting, so the list stays null unless it is set.
 */
package com.quanoto.modules.qiyu.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CustomerOrderListModel implements Serializable {
    private static final long serialVersionUID = 798104871855293285L;
    private boolean hasMore;
    private boolean orderSearchSupport;
    /**
     * Each entry is a CustomerOrderModel, the parent type that CustomerGoodsModel items attach to.
     */
    private List<CustomerOrderModel> selfOrderWithGoodsDTOList;

    static {
        ReportUtil.addClassCallTime(944717541);
    }

    public List<CustomerOrderModel> getSelfOrderWithGoodsDTOList() {
        return this.selfOrderWithGoodsDTOList;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public boolean isOrderSearchSupport() {
        return this.orderSearchSupport;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOrderSearchSupport(boolean orderSearchSupport) {
        this.orderSearchSupport = orderSearchSupport;
    }

    public void setSelfOrderWithGoodsDTOList(List<CustomerOrderModel> selfOrderWithGoodsDTOList) {
        this.selfOrderWithGoodsDTOList = selfOrderWithGoodsDTOList;
    }
}
