/*
 * Order tracking attributes held as plain strings; Gorder.getBizOrderId reads ko_bdid from the
 * first sub-order's attributes in the deposit case.
 */
package com.quanoto.order.model;

import java.io.Serializable;

public class OrderAttributes implements Serializable {
    // 订单的相关跟踪字段
    public String _F_aid;

    public String ko_owTy;

    public String ko_cp;

    public String isFromBuy2;

    // bizOrderId
    public String ko_bdid;

    public String testorder;

    // 判断是本地还是跨境
    public String tp_logisticStatus;
}
