/*
 * Holds one amount row for display: left and right titles with their colours, a type code, a
 * label, an ask flag, an optional postage detail list and a tax model, plus public middle title,
 * colour and type fields. Getters and setters store and return each value as given with no checks,
 * so null is kept as is. Implementing Serializable and ListItem lets a row be serialized and
 * passed wherever a ListItem is expected; AppPreviewVipInfoView keeps a list of these rows.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class AmountModel implements ListItem, Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 1026280198404238639L;
    private boolean isAskShow;
    // 通用显示字段，左右标题
    private String leftTitle;
    private String rightTitle;
    private String leftColor;
    private String rightColor;
    private int type;
    private String lable;
    private List<OrderFormPostageDetail> orderFormPostageView;
    // 税费信息
    private OrderFormTaxModel orderFormTaxView;

    /**
     * The middle fields are public and have no accessors, so callers read and write them directly,
     * unlike the private fields above.
     */
    public String middleTitle;
    public String middleColor;

    public int middleType;
    public String getLable() {
        return lable;
    }

    public String getLeftColor() {
        return leftColor;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public List<OrderFormPostageDetail> getOrderFormPostageView() {
        return orderFormPostageView;
    }

    public OrderFormTaxModel getOrderFormTaxView() {
        return orderFormTaxView;
    }

    public String getRightColor() {
        return rightColor;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public int getType() {
        return type;
    }

    public boolean isAskShow() {
        return isAskShow;
    }

    public void setAskShow(boolean isAskShow) {
        this.isAskShow = isAskShow;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setLeftColor(String leftColor) {
        this.leftColor = leftColor;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public void setOrderFormPostageView(List<OrderFormPostageDetail> orderFormPostageView) {
        this.orderFormPostageView = orderFormPostageView;
    }

    public void setOrderFormTaxView(OrderFormTaxModel orderFormTaxView) {
        this.orderFormTaxView = orderFormTaxView;
    }

    public void setRightColor(String rightColor) {
        this.rightColor = rightColor;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setType(int type) {
        this.type = type;
    }
}
