/*
 * Describes one selectable group service offer for a merchant and a virtual warehouse: display
 * text, a link to the service notes, a version tag, and two 0/1 flags for whether it can be
 * selected and whether it is selected. All fields are boxed, so each stays null until set. Nothing
 * here ties isSelected to isCanSelected or checks that the flags hold only 0 or 1.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure and any
 * field change alters it.
 */
public class GroupServiceView implements Serializable{

    private Long merchantId;

    /**
     * 虚拟仓id
     */
    private Long popVirtualWarehouseId;

    /**
     *是否可选，0不可选，1可选
     */
    private Integer isCanSelected;

    /**
     * 是否选择，0没有选，1选择
     */
    private Integer isSelected;

    /**
     * 显示文本
     */
    private String showText;

    /**
     * 服务说明url
     */
    private String serviceNoteUrl;

    /**
     * 服务版本号
     */
    private Integer serviceVersionTag;

    /**
     * Returns the raw Integer; comparing it with == 1 unboxes it and throws if it was never set.
     */
    public Integer getIsCanSelected() {
        return isCanSelected;
    }

    public Integer getIsSelected() {
        return isSelected;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public Long getPopVirtualWarehouseId() {
        return popVirtualWarehouseId;
    }

    public String getServiceNoteUrl() {
        return serviceNoteUrl;
    }

    public Integer getServiceVersionTag() {
        return serviceVersionTag;
    }

    public String getShowText() {
        return showText;
    }

    public void setIsCanSelected(Integer isCanSelected) {
        this.isCanSelected = isCanSelected;
    }

    public void setIsSelected(Integer isSelected) {
        this.isSelected = isSelected;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setPopVirtualWarehouseId(Long popVirtualWarehouseId) {
        this.popVirtualWarehouseId = popVirtualWarehouseId;
    }

    public void setServiceNoteUrl(String serviceNoteUrl) {
        this.serviceNoteUrl = serviceNoteUrl;
    }

    public void setServiceVersionTag(Integer serviceVersionTag) {
        this.serviceVersionTag = serviceVersionTag;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    /**
     * Lists every field except serviceNoteUrl; the numbers print bare and only showText is quoted.
     */
    @Override
    public String toString() {
        return "GroupServiceView{" +
                "merchantId=" + merchantId +
                ", popVirtualWarehouseId=" + popVirtualWarehouseId +
                ", isCanSelected=" + isCanSelected +
                ", isSelected=" + isSelected +
                ", showText='" + showText + '\'' +
                ", serviceVersionTag=" + serviceVersionTag +
                '}';
    }
}
