/*
 * Top-level result of an order logistics query: a flow chart address, an optional service notice,
 * a virtual-order flag and the WayBillInfo that holds the shipment details. Each part is set
 * separately and starts null or 0.
 */
package com.quanoto.spring.model.logistics;

import java.io.Serializable;

/**
 * API 获取订单物流信息
 */
public class Logistics implements Serializable {

	private static final long serialVersionUID = 8072334899411521355L;

	private String flowChartUrl;

    // 物流服务公告
    private NoticeTips noticeTips;
    /**
     * Kept as an int rather than a boolean, so callers compare numbers. It reads 0 when never set.
     */
    private int isVirtualOrder;
    /**
     * The nested object that holds bills, tracking lists and counts; it stays null until
     * setWayBillInfo is called.
     */
    private WayBillInfo wayBillInfo;

    public String getFlowChartUrl() {
        return this.flowChartUrl;
    }

    public int getIsVirtualOrder() {
        return this.isVirtualOrder;
    }

    public NoticeTips getNoticeTips() {
        return this.noticeTips;
    }

    public WayBillInfo getWayBillInfo() {
        return this.wayBillInfo;
    }

    public void setFlowChartUrl(String flowChartUrl) {
        this.flowChartUrl = flowChartUrl;
    }

    public void setIsVirtualOrder(int isVirtualOrder) {
        this.isVirtualOrder = isVirtualOrder;
    }

    public void setNoticeTips(NoticeTips noticeTips) {
        this.noticeTips = noticeTips;
    }

    public void setWayBillInfo(WayBillInfo wayBillInfo) {
        this.wayBillInfo = wayBillInfo;
    }

}
