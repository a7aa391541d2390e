/*
 * Serializable order-info row built on AmountModel, with link text, a detail link and a copy flag.
 */
package com.quanoto.modules.order.model.detail;

import app.ui.corner.ListItem;
import com.quanoto.modules.pay.model.AmountModel;

import java.io.Serializable;

/**
 * 订单信息拷贝
 */
public class OrderInfoCopyModel extends AmountModel implements ListItem, Serializable {
    private static final long serialVersionUID = -2280998595230554838L;

    public String linkDesc;

    /**
     * Copy action stays off unless it is set true.
     */
    public boolean isShowCopy = false;

    public String detailLink;

}
