/*
 * Serializable data for one sub-order inside a group order, with items, status codes, payment,
 * shop, logistics, customer service and address-change data in public fields. A few accessors
 * return defaults instead of null: getIfShowRookie and getRookieUrl fall back when
 * rookieLogisticVO is absent, and the item list getters return empty results for a missing list.
 */
package com.quanoto.order.model;

import app.util2.ListUtils;
import com.quanoto.spring.model.order.detail.WayBill4View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderList implements Serializable, IOrderItem {
    private static final long serialVersionUID = -3414558279589289320L;

    /**
     * 仓库名字
     */
    public String warehouseName = "";
    /**
     * 仓库icon
     */
    public String warehouseIcon = "";
    public String orderId;
    public String gorderId;

    public int orderType;

    public String unconfirmedText;
    public String userRemarkInfo;
    /**
     * 支付方式
     */
    public int payWay;
    /**
     * Id of the order at the pay channel; read only for orders with payWay 1.
     */
    public String bizOrderId;
    /**
     * Starts as an empty list but can be reassigned to null, which getOrderItemList guards
     * against.
     */
    public List<OrderItemList> orderItemList = new ArrayList<>();
    public int orderStatus;
    public int orderStatusTag;
    public int merchantId;
    public int showCommentFlag;
    @Deprecated
    public int showComment;

    /**
     * 是否是虚拟订单
     */
    public int isVirtualOrder;
    /**
     * 虚拟订单类型
     */
    public int virtualOrderType;

    /**
     * 用户退款申请失败信息
     */
    public OrderFailApply orderFailApply;

    public double payAmount;
    public String shopLink;
    public int withdrawButton;

    public BackInsuranceModel backInsuranceView;

    public WayBill4View wayBill4View;
    /**
     * 修改地址组件
     */
    public EditAddressModel changeAddressView;

    /**
     * 支付成功时间
     */
    public long paySuccessTime;

    /**
     * 订单属性
     */
    public OrderAttributes orderAttributes;
    public String qiyuDomain;

    public RookieLogisticVO rookieLogisticVO;

    public int hasLottery;

    public String customerServiceIcon;

    public String customerServiceTitle;

    public int customerServiceType;

    public int isVipCustomerService;

    public String scmInfo;

    /**
     * Returns 0 when no rookie logistics data is present.
     */
    public int getIfShowRookie() {
        if (rookieLogisticVO == null) {
            return 0;
        } else {
            return rookieLogisticVO.ifShowRookie;
        }
    }

    /**
     * A null list yields a fresh empty list that is not stored, so adding to it does not change
     * this order.
     */
    public List<OrderItemList> getOrderItemList() {
        if (orderItemList == null) {
            return new ArrayList<>();
        }
        return orderItemList;
    }

    /**
     * An empty or null list yields a new blank OrderItemList with default field values instead of
     * null.
     */
    public OrderItemList getOrderItemListFirst() {
        if (!ListUtils.isEmptyCollection(orderItemList)) {
            return orderItemList.get(0);
        }
        return new OrderItemList();
    }

    /**
     * Empty string when the data is absent, though a present object can still return a null URL.
     */
    public String getRookieUrl() {
        if (rookieLogisticVO == null) {
            return "";
        } else {
            return rookieLogisticVO.rookieLogisticUrl;
        }
    }

    @Override
    public String getGorderId() {
        return gorderId;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }
}
