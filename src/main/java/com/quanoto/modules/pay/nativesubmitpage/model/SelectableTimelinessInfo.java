/*
 * Serializable holder for selectable delivery-timeliness choices: a warehouse description, a list
 * of SelectableTimelinessOption entries, a service agreement link and a tip. Setters store
 * references as given, and toString renders all four fields, with the list's own rendering nested
 * inside.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class SelectableTimelinessInfo implements Serializable {
    /**
     * Changing this 1L value stops earlier serialized forms of this class from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 仓库描述
     */
    private String deliverWarehouseName;

    /**
     * 时效方案列表
     */
    private List<SelectableTimelinessOption> optionList;

    /**
     * 服务协议链接
     */
    private String serviceAgreementsLink;

    /**
     * 提示
     */
    private String tip;

    public String getDeliverWarehouseName() {
        return deliverWarehouseName;
    }

    public List<SelectableTimelinessOption> getOptionList() {
        return optionList;
    }

    public String getServiceAgreementsLink() {
        return serviceAgreementsLink;
    }

    public String getTip() {
        return tip;
    }

    public void setDeliverWarehouseName(String deliverWarehouseName) {
        this.deliverWarehouseName = deliverWarehouseName;
    }

    public void setOptionList(List<SelectableTimelinessOption> optionList) {
        this.optionList = optionList;
    }

    public void setServiceAgreementsLink(String serviceAgreementsLink) {
        this.serviceAgreementsLink = serviceAgreementsLink;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Prints the fields in a different order from their declaration, with null fields shown as the
     * text null; for standard lists, the option list prints each element through
     * SelectableTimelinessOption.toString.
     */
    @Override
    public String toString() {
        return "SelectableTimelinessInfo{" +
                "deliverWarehouseName='" + deliverWarehouseName + '\'' +
                ", tip='" + tip + '\'' +
                ", serviceAgreementsLink='" + serviceAgreementsLink + '\'' +
                ", optionList=" + optionList +
                '}';
    }
}
