/*
 * Adds to AmountModel a copy flag that is off by default, plus a detail link and its description
 * text.
 */
package com.quanoto.order.model;

public class OrderInfoCopyModel extends AmountModel {

    private static final long serialVersionUID = -2280998595230554838L;

    /**
     * 支持订单信息复制
     */
    public boolean isShowCopy = false;

    /**
     * 订单详情链接
     */
    public String detailLink;

    /**
     * 链接描述
     */
    public String linkDesc;

}
