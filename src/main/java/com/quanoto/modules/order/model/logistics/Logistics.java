/*
 * Top-level tracking result for one order, grouping the certified view, flow chart URL,
 * virtual-order flag, banner, notice tips, failure tip and the WayBillInfo that holds bills and
 * tracking steps. Only logisticsFailureTip is public and has no accessors; every other field goes
 * through its getter and setter.
 */
package com.quanoto.modules.order.model.logistics;

import com.quanoto.modules.order.model.CertifiedView;

import java.io.Serializable;

public class Logistics implements Serializable {
    private static final long serialVersionUID = 8072334899411521355L;
    private CertifiedView certifiedView;
    private String flowChartUrl;
    /**
     * Stored as an int rather than a boolean; this class gives its values no meaning, and it is 0
     * until set.
     */
    private int isVirtualOrder;
    private LogisticsBannerView logisticsBannerView;
    /**
     * Public with no getter or setter, so it is read and written directly.
     */
    public String logisticsFailureTip;
    private NoticeTips noticeTips;
    private WayBillInfo wayBillInfo;

    public CertifiedView getCertifiedView() {
        return this.certifiedView;
    }

    public String getFlowChartUrl() {
        return this.flowChartUrl;
    }

    public int getIsVirtualOrder() {
        return this.isVirtualOrder;
    }

    public LogisticsBannerView getLogisticsBannerView() {
        return this.logisticsBannerView;
    }

    public NoticeTips getNoticeTips() {
        return this.noticeTips;
    }

    public WayBillInfo getWayBillInfo() {
        return this.wayBillInfo;
    }

    public void setCertifiedView(CertifiedView certifiedView) {
        this.certifiedView = certifiedView;
    }

    public void setFlowChartUrl(String flowChartUrl) {
        this.flowChartUrl = flowChartUrl;
    }

    public void setIsVirtualOrder(int isVirtualOrder) {
        this.isVirtualOrder = isVirtualOrder;
    }

    public void setLogisticsBannerView(LogisticsBannerView logisticsBannerView) {
        this.logisticsBannerView = logisticsBannerView;
    }

    public void setNoticeTips(NoticeTips noticeTips) {
        this.noticeTips = noticeTips;
    }

    public void setWayBillInfo(WayBillInfo wayBillInfo) {
        this.wayBillInfo = wayBillInfo;
    }
}
