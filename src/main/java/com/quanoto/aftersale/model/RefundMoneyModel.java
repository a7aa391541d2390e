/*
 * Top level of a refund money progress view: a description, a notice, a bottom button type and a
 * list of RefundMoneyItemModel bars, each of which holds its own MoneyItemModel steps.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

public class RefundMoneyModel implements Serializable {

    private static final long serialVersionUID = -3338015054496807985L;
    /**
     * compensateType and redirectButtonTitle are public with no accessors, so code reads and
     * writes them directly rather than through getters and setters.
     */
    public int compensateType;//售后补偿
    private int buttonType;//底部按钮跳转类型
    private String desc;//描述
    public String redirectButtonTitle;//跳转按钮标题
    private List<RefundMoneyItemModel> itemList;//进度条列表
    private String notice;//注意事项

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
