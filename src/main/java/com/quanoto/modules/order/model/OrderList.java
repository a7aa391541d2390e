/*
 * Describes one sub-order inside a combined order: its ids, amounts, status, comment and virtual
 * flags, delivery and customer-service details, and the list of bought items. The two item
 * accessors never return null, so callers such as OrderItemFooter can iterate the items or read
 * the first one without null checks.
 */
package com.quanoto.modules.order.model;

import com.quanoto.order.model.OrderFailApply;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.spring.model.order.detail.WayBill4View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 子订单信息
 */
public class OrderList implements IOrderItem, Serializable {
    public static final int ORDER_CAN_NOT_COMMENT = 0;//订单不能评论
    public static final int ORDER_IMMEDIATELY_COMMENT = 1;//订单评论
    public static final int ORDER_APPEND_COMMENT = 2;//订单追评

    /**
     * Compared with the int isVirtualOrder flag, where 1 marks a virtual-goods order.
     */
    public static final int ORDER_VIRTUAL = 1;//虚拟商品
    private static final long serialVersionUID = -3414558279589289320L;
    public String                       orderId;
    public long                         paySuccessTime;
    public int                          orderType;
    public String                       qiyuDomain; // 七鱼客服地址
    public String                       warehouseName = ""; // 配送类型
    public String                       warehouseIcon = ""; // 配送类型Icon
    public String                       gorderId;
    public double                       payAmount;
    public List<OrderItemList>          orderItemList = new ArrayList<>(); // 子订单的商品信息列表
    public OrderFailApply               orderFailApply; // 子订单的申请补发信息
    // 订单的状态
    public int                          orderStatus;
    public int                          showComment; //0：不能评论   1：立即评论   2：追加评论
    // 1:是虚拟商品订单
    public int                          isVirtualOrder;
    public WayBill4View                 wayBill4View;
    public EditAddressModel             changeAddressView;
    // 商家信息
    public int                          merchantId;
    public int                          hasLottery;
    public int                          customerServiceType;
    public String                       customerServiceTitle;
    public String                       customerServiceIcon;
    //1 为vip专属客服，0 为不是
    public int                          isVipCustomerService;

    public String                       shopLink;

    public String userRemarkInfo;
    /**
     * 虚拟商品类型
     * */
    public int                          virtualOrderType;

    @Override
    public String getGorderId() {
        return gorderId;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    public List<OrderItemList> getOrderItemList() {
        // Returns a new empty list when the field is null, so anything added to that result is not
        // stored in this sub-order.
        return orderItemList == null ? new ArrayList<OrderItemList>() : orderItemList;
    }

    public OrderItemList getOrderItemListFirst() {
        // With a null or empty list this returns a fresh OrderItemList whose strings are null and
        // numbers zero, so callers get defaults instead of a null reference; the blank item is not
        // added to the list.
        return !CollectionUtils.isEmpty(orderItemList) ? orderItemList.get(0) : new OrderItemList();
    }
}
