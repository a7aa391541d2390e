/*
 * Serializable top-level order record with status, merge, verification and amount fields, nested
 * views, and a list of OrderList sub-orders. getOrderListFirst supplies the first sub-order or a
 * fresh empty one. getGoodsIdList and getSkuIdList read item ids from that single sub-order.
 * getNextId4mta joins both lists into one bracketed string.
 */
package com.quanoto.modules.order.model;

import android.text.TextUtils;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.order.model.detail.BlackCardMoneyDetail;
import com.quanoto.modules.order.model.detail.DepositInfoModel;
import com.quanoto.modules.order.model.detail.OrderDetailInfoModel;
import com.quanoto.modules.order.model.detail.OrderInfoCopyModel;
import com.quanoto.modules.pay.model.AppNameAuthPrompt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Gorder implements Serializable {
    private static final long serialVersionUID = -2710054079477496829L;

    /**
     * Values of gorderMerged. The same numbers 0 and 1 are reused by the verify constants below,
     * so a bare 0 or 1 only has meaning next to the field it came from.
     */
    public static final int ORDER_DIVIDE = 0;

    public static final int ORDER_MERGED = 1;

    public static final int ORDER_NEED_VERIFY = 1;
    public static final int ORDER_SHOULD_NOT_VERIFY = 0;

    // 已验证
    public static final int ORDER_HAS_VERIFIED = 2;
    // 身份确认中，请稍后在查看
    public static final int ORDER_IN_PROCESSING_REVIEW = 4;

    // 需要验证,暂时没有上传身份证
    public static final int ORDER_NEED_VERIFY_UPLOAD_PHOTO = 3;

    public static final int OPEN_CANCEL_ORDER_STATUS = 1;
    public static final int CLOSE_CANCEL_ORDER_STATUS = 0;


    /**
     * The regular statuses 0 to 5 and the PRE statuses 0 to 10 overlap, so one number names
     * different states depending on which group applies.
     */
    public static final int ORDER_STATUS_WAITING_PAY = 0;
    public static final int ORDER_STATUS_WAITING_SEND = 1;
    public static final int ORDER_STATUS_HAS_SEND = 2;
    public static final int ORDER_STATUS_SUCCESS = 3;
    public static final int ORDER_STATUS_FAILED = 4;
    public static final int ORDER_STATUS_CLOSED = 5;
    public static final int ORDER_STATUS_PRE_WAITING_EARNEST = 0;
    public static final int ORDER_STATUS_PRE_NO_PAY_CLOSED = 1;
    public static final int ORDER_STATUS_PRE_FULL_NOT_START = 2;
    public static final int ORDER_STATUS_PRE_FULL_START = 3;
    public static final int ORDER_STATUS_PRE_WAITING_PAY = 4;
    public static final int ORDER_STATUS_PRE_WAITING_SEND = 5;
    public static final int ORDER_STATUS_PRE_WAITING_CERTIFICATION = 6;
    public static final int ORDER_STATUS_PRE_TIME_UP_CLOSED = 7;
    public static final int ORDER_STATUS_PRE_HAS_SEND = 8;
    public static final int ORDER_STATUS_PRE_SUCCESS = 9;
    public static final int ORDER_STATUS_PRE_FAILED = 10;

    /**
     * 支付失败的回到订单详情后状态为等待库存，此时等同于订单已关闭
     */
    public static final int STATUS_11_WAIT_AUTH = 11;
    /**
     * 合并支付等待第三方支付确认的状态
     */
    public static final int STATUS_12_WAIT_AUTH = 12;
    /**
     * 订单待抽签状态
     */
    public static final int STATUS_14_WAIT_AUTH = 14;

    public String gorderId; // 总订单号

    public long merchantId;

    public long shopId;

    public String gorderStatusTitle;    //总订单状态
    public String gorderStatusPrompt;   //总订单状态描述

    public int gorderMerged;    //是否合并订单 1：合并 0：正常
    public int gorderSubStatus;
    public int isInconsistentOrder;//是否是门店支付订单
    public String inconsistentPayWayDesc;//门店支付描述
    public String inconsistentUrl;//门店支付跳转地址

    public int verifyStatus;

    public double gpayAmount; //订单实付金额

    public int remainSecond;
    /**
     * Starts as an empty list, so a Gorder built in code has no sub-orders rather than a null
     * list.
     */
    public List<OrderList> orderList = new ArrayList<>();

    public boolean showBuyAgain;

    /**
     * 时间戳(s)
     */
    public long gorderTime;

    public AppNameAuthPrompt needVerifyInfo;

    public List<OrderDetailInfoModel> amountModelViewList;

    public CertifiedView certifiedView;

    public List<OrderInfoCopyModel> orderPayModelViewList;

    // 团购信息
    public GroupBuyModel groupBuyView;
    // 蜂蜜或信用支付信息
    public HoneyPayView appHoneyPayView;

    public BlackCardMoneyDetail blackCardMoneyDetail;

    public String refundPage;

    // 是否需要检查订单
    public boolean needCheckOrder;

    public String medicineHKDomain;

    /**
     * 闪购订单，返回定金等的金额信息
     */
    public DepositInfoModel depositInfoModel;

    public PopupViewModel popupView;

    public VipRelatedBuyModel vipRelatedBuy;

    /**
     * Collects the goodsId of each item in the first sub-order only, keeping their order and any
     * null or repeated ids; later sub-orders are ignored.
     */
    public ArrayList<String> getGoodsIdList() {
        ArrayList<String> goodsIdList = new ArrayList<>();
        OrderList orderListFirst = getOrderListFirst();
        List<OrderItemList> orderItemList = orderListFirst.getOrderItemList();
        for (OrderItemList item : orderItemList) {
            goodsIdList.add(item.goodsId);
        }
        return goodsIdList;
    }

    /**
     * Mirror of getGoodsIdList, collecting skuId from the same first sub-order.
     */
    public ArrayList<String> getSkuIdList() {
        ArrayList<String> skuIdList = new ArrayList<>();
        OrderList orderListFirst = getOrderListFirst();
        List<OrderItemList> orderItemList = orderListFirst.getOrderItemList();
        for (OrderItemList item : orderItemList) {
            skuIdList.add(item.skuId);
        }
        return skuIdList;
    }

    /**
     * 下一步行为的nextId [goodsid:...,sku_id:...]
     */
    public String getNextId4mta() {
        // Empty ids become -. For example, goods ids ["7", null] with sku ids ["a", "b"] give
        // [goodsid:7&-,sku_id:a&b].
        List<String> goodsIdList = getGoodsIdList();
        StringBuilder mStringBuilder = new StringBuilder("[goodsid:");
        int s = goodsIdList.size();
        for (int i = 0; i < s; i++) {
            String goodsId = goodsIdList.get(i);
            if (TextUtils.isEmpty(goodsId)) {
                goodsId = "-";
            }
            // The last goods id is followed by the comma that separates the two parts, and earlier
            // ones by &. With no goods, no comma is written, giving [goodsid:sku_id:...].
            if (i == s - 1) {
                mStringBuilder.append(goodsId).append(",");
            } else {
                mStringBuilder.append(goodsId).append("&");
            }
        }
        mStringBuilder.append("sku_id:");
        List<String> skuList = getSkuIdList();
        int skuListSize = skuList.size();
        for (int i = 0; i < skuListSize; i++) {
            String skuId = skuList.get(i);
            if (TextUtils.isEmpty(skuId)) {
                skuId = "-";
            }
            // Sku ids are joined by & with nothing after the last, so the closing bracket follows
            // it directly.
            if (i != skuListSize - 1) {
                mStringBuilder.append(skuId).append("&");
            } else {
                mStringBuilder.append(skuId);
            }
        }
        mStringBuilder.append("]");
        return mStringBuilder.toString();
    }

    /**
     * Returns the first sub-order when orderList has entries. Otherwise it returns a new OrderList
     * that is not stored back, so every call on an empty order yields a different object.
     */
    public OrderList getOrderListFirst() {
        if (!CollectionUtils.isEmpty(orderList)) {
            return orderList.get(0);
        } else {
            return new OrderList();
        }
    }

}
