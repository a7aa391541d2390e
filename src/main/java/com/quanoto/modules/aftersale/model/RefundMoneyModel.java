/*
 * Serializable holder for an order's refund money information: an int button code, description and
 * notice texts, and a list of RefundMoneyItemModel entries. Accessors store and return values as
 * given, including the list reference itself, with no checks.
 */
package com.quanoto.modules.aftersale.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单退款信息实体
 */

public class RefundMoneyModel implements Serializable {
    private static final long serialVersionUID = -3338015054496807985L;
    private int buttonType;
    private String desc;
    private List<RefundMoneyItemModel> itemList;
    private String notice;

    public int getButtonType() {
        return buttonType;
    }

    public String getDesc() {
        return desc;
    }

    public List<RefundMoneyItemModel> getItemList() {
        return itemList;
    }

    public String getNotice() {
        return notice;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setItemList(List<RefundMoneyItemModel> itemList) {
        this.itemList = itemList;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
