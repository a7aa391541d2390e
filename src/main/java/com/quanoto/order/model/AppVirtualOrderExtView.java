/*
 * Extra data for a virtual order: an int flag, a recharge centre link and recharge information in
 * two forms, a string list behind accessors and a public RechargeInfo list, plus a title, an icon
 * and a fetch button text.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.List;

public class AppVirtualOrderExtView implements Serializable {
    private static final long serialVersionUID = 7011996392768666280L;

    /**
     * 是否是虚拟商品
     */
    private int isVirtualOrder;
    /**
     * 充值中心跳转
     */
    private String rechargeCentreUrl;
    /**
     * 充值信息
     */
    private List<String> rechargeInfoList;
    /**
     * Public with no accessor, unlike rechargeInfoList; nothing here keeps the two lists in step.
     */
    public List<RechargeInfo> rechargeInfos;
    public String rechargeTitle;
    public String icon;
    public String fetchBtn;

    /**
     * The flag is an int rather than a boolean and reads 0 when never set.
     */
    public int getIsVirtualOrder() {
        return isVirtualOrder;
    }

    public void setIsVirtualOrder(int isVirtualOrder) {
        this.isVirtualOrder = isVirtualOrder;
    }

    public String getRechargeCentreUrl() {
        return rechargeCentreUrl;
    }

    public void setRechargeCentreUrl(String rechargeCentreUrl) {
        this.rechargeCentreUrl = rechargeCentreUrl;
    }

    public List<String> getRechargeInfoList() {
        return rechargeInfoList;
    }

    public void setRechargeInfoList(List<String> rechargeInfoList) {
        this.rechargeInfoList = rechargeInfoList;
    }
}
