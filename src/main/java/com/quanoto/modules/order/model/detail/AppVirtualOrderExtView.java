/*
 * Serializable virtual-order extension of an order detail, with a virtual flag, recharge data in
 * two forms, a recharge-centre URL and display texts such as a title, an icon and a fetch button
 * label.
 */
package com.quanoto.modules.order.model.detail;

import java.io.Serializable;
import java.util.List;

public class AppVirtualOrderExtView implements Serializable {

    private static final long serialVersionUID = 7011996392768666280L;

    /**
     * Int flag rather than boolean; OrderDetail.ORDER_VIRTUAL holds 1, the value named for virtual
     * orders.
     */
    private int isVirtualOrder;

    /**
     * Recharge info as plain strings, held apart from the structured rechargeInfos list below;
     * nothing here keeps the two lists in step, so each must be filled on its own.
     */
    private List<String> rechargeInfoList;

    private String rechargeCentreUrl;

    /**
     * Unlike the private fields above, these display fields have no accessors and are read and
     * written directly.
     */
    public String rechargeTitle;

    public List<RechargeInfo> rechargeInfos;

    public String icon;

    public String fetchBtn;

    public int getIsVirtualOrder() {
        return isVirtualOrder;
    }

    public String getRechargeCentreUrl() {
        return rechargeCentreUrl;
    }

    public List<String> getRechargeInfoList() {
        return rechargeInfoList;
    }

    public void setIsVirtualOrder(int isVirtualOrder) {
        this.isVirtualOrder = isVirtualOrder;
    }

    public void setRechargeCentreUrl(String rechargeCentreUrl) {
        this.rechargeCentreUrl = rechargeCentreUrl;
    }

    public void setRechargeInfoList(List<String> rechargeInfoList) {
        this.rechargeInfoList = rechargeInfoList;
    }
}
