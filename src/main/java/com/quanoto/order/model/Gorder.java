/*
 * Holds a combined order, its sub-orders in orderList plus display, payment, deposit, membership
 * and popup data for the whole group. getOrderListFirst backs getGoodsIdList and getSkuIdList,
 * which in turn feed getNextId4mta, so those three only ever see the first sub-order.
 * getBizOrderId and getGoodsIds walk every sub-order, and getBizOrderId first consults
 * depositInfoModel, whose status decides which of its two paths runs.
 */
package com.quanoto.order.model;

import android.text.TextUtils;

import com.quanoto.modules.auth.model.AppNameAuthPrompt;

import app.util2.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单实体集合
 *
 */
public class Gorder implements Serializable {

	private static final long serialVersionUID = -2710054079477496829L;

	/**
	 * Starts as an empty list rather than null.
	 */
	public List<OrderList> orderList =new ArrayList<OrderList>();

	/**
	 * 特殊视图（可以看成一般的填充样式，比逐一处理方便）
	 */
	public List<OrderDetailInfoModel> amountModelViewList;

	/**
	 *  订单子项实体集合
	 */
	public List<OrderInfoCopyModel> orderPayModelViewList;

	/**
	 * WAP 的详情页跳转的PC地址域名--桥接页用(url收敛)
	 */
	public String medicineHKDomain;

    /**
     * A depositStatus of 0 here switches getBizOrderId to its deposit path.
     */
    public DepositInfoModel depositInfoModel;   // 购买定金相关信息
	
	/**
	 * 用户实名认证信息提示
	 */
	public AppNameAuthPrompt needVerifyInfo;

	/**
	 * 订单的状态
	 */
	public int gorderSubStatus;

	public BlackCardMoneyDetail blackCardMoneyDetail;

	/**
	 * 购买类型
	 */
	public int buyType;
	
	/**
	 * 对应 buyType的文本
	 */
	public String buyTypeStr;
	
	/**
	 * 蜂蜜支付模型
	 */
	public HoneyPayView appHoneyPayView;

	/**
	 * 角色标识
	 */
	public CertifiedView certifiedView;
	
	/**
	 * 组合订单内裂变团
	 */
	public GroupBuyModel groupBuyView;

	public boolean showBuyAgain;
	/**
	 * 订单创建时间
	 */
	public long gorderTime;

    /**
     * 订单实付金额,即状态栏的数值
     */
    public double gpayAmount;

    /**
     * 订单实付金额，字符串形式
     */
    public String gpayAmountStr;

    /**
     * When ListUtils.isEmptyCollection reports orderList empty, a fresh OrderList is returned
     * instead of null, so callers read default values; changes to that object are not stored back
     * into orderList.
     */
    public OrderList getOrderListFirst() {
        if (ListUtils.isEmptyCollection(orderList)) {
            return new OrderList();
        }
        return orderList.get(0);
    }

    /**
     * Builds the payment order id string, from the first sub-order in the deposit case and from
     * every qualifying sub-order otherwise.
     */
    public String getBizOrderId() {
        ArrayList<String> tempbizOrderIds = new ArrayList<String>();
        // Deposit case: only the first sub-order counts, and its ko_bdid attribute is returned
        // when that sub-order has attributes and payWay 1, otherwise null.
        if (depositInfoModel != null && depositInfoModel.depositStatus == 0) {
            OrderAttributes orderAttributes = getOrderListFirst().orderAttributes;
            if (orderAttributes != null && getOrderListFirst().payWay == 1) {
                return orderAttributes.ko_bdid;
            }
            return null;
        }
        // Otherwise each sub-order with payWay 1 and a non-empty bizOrderId contributes:
        // sub-orders (1, "A"), (2, "B"), (1, "C") collect A and C, which are then joined with ","
        // by ListUtils.joinToString.
        for (OrderList order: orderList) {
            if (order.payWay == 1 && !TextUtils.isEmpty(order.bizOrderId)) {
                tempbizOrderIds.add(order.bizOrderId);
            }
        }

        return ListUtils.joinToString(tempbizOrderIds, ",");
    }

    /**
     * Formats the first sub-order's ids as "[goodsid:...,sku_id:...]". Goods ids ["10", null] with
     * sku ids ["s1", "s2"] give "[goodsid:10&-,sku_id:s1&s2]".
     */
    public String getNextId4mta() {
        ArrayList<String> goodsIds = getGoodsIdList();
        StringBuilder sb = new StringBuilder();
        sb.append("[goodsid:");
        int size = goodsIds.size();
        for (int i = 0 ; i < size; i ++) {
            String goodsId = goodsIds.get(i);
            // A null or empty id is written as "-", so every item keeps its position in the joined
            // text.
            if (TextUtils.isEmpty(goodsId)) {
                goodsId = "-";
            }
            // Only the last goods id is followed by ",", which closes the goods part; with no
            // items at all the result reads "[goodsid:sku_id:]".
            if (i == size - 1) {
                sb.append(goodsId).append(",");
            } else {
                sb.append(goodsId).append("&");
            }
        }
        sb.append("sku_id:");
        ArrayList<String> goodsSkuIds = getSkuIdList();
        int size2 = goodsSkuIds.size();
        for (int i = 0 ; i < size2 ; i ++) {
            String skuId = goodsSkuIds.get(i);
            if (TextUtils.isEmpty(skuId)) {
                skuId = "-";
            }
            // The last sku id gets no separator because "]" follows it directly.
            if (i == size2 - 1) {
                sb.append(skuId);
            } else {
                sb.append(skuId).append("&");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Goods ids of the first sub-order only, in item order, with null entries kept as null.
     */
    public ArrayList<String> getGoodsIdList() {
        ArrayList<String> goodsIds = new ArrayList<String>();
        List<OrderItemList> orderItemListList = getOrderListFirst().getOrderItemList();
        for (OrderItemList orderItem: orderItemListList) {
            goodsIds.add(orderItem.goodsId);
        }
        return goodsIds;
    }

    /**
     * Built from the same item list as getGoodsIdList, so both lists have the same length and
     * index i refers to the same item.
     */
    public ArrayList<String> getSkuIdList() {
        ArrayList<String> goodsSkuIds = new ArrayList<String>();
        List<OrderItemList> orderItemListList = getOrderListFirst().getOrderItemList();
        for (OrderItemList orderItem: orderItemListList) {
            goodsSkuIds.add(orderItem.skuId);
        }
        return goodsSkuIds;
    }

    public boolean needCheckOrder;

    public String inconsistentUrl;

    public String inconsistentPayWayDesc;

    public String utScm;

    // 0 --代表商品支付方式和国家地区一致
    // 大于0 -- 商品支付方式和国家地区不能 一致提示按钮
    public int isInconsistentOrder;

    /**
     * 会员退款页
     */
    public String refundPage;

    /**
     * 以逗号分隔的商品Id
     */
    public String getGoodsIds() {
        // Unlike getGoodsIdList this covers every sub-order, so items [1, 2] and [3] give "1,2,3".
        // A null goodsId is appended as the text "null", with no "-" substitution.
        StringBuilder idsBuilder = new StringBuilder();
        for (OrderList orderList : orderList) {
            for (OrderItemList orderItemList : orderList.getOrderItemList()) {
                idsBuilder.append(orderItemList.goodsId).append(",");
            }
        }
        // Without this check, an order with no items would call substring(0, -1) and throw.
        if (idsBuilder.length() == 0) {
            return "";
        }
        return idsBuilder.substring(0, idsBuilder.length() - 1);
    }

    public String gorderStatusTitle;

    public String gorderId;
    
    /**
     * 订单是否合并
     */
    public int gorderMerged;

    /**
     * 是否是会员相关的订单
     */
    public VipRelatedBuyModel vipRelatedBuy;
    
    /**
     * 订单状态提醒
     */
    public String  gorderStatusPrompt;
    
    /**
     * 线下发货URL，点击按钮直接到这个URL上
     */
    public String bricksAndMortarUrl;

    /**
     * 提供订单详情bubble
     */
    public String buttonBubbleText;

    public String payWithRelatedOrdersTip;

    public int deliveryMode;

    public PopupViewModel popupView;

    public int verifyStatus;

    public int remainSecond;

    public long shopId;

    public long merchantId;
}
