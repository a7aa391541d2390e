/*
 * Serializable order-detail row built on AmountModel, adding an extra tip with a colour string,
 * optional title and content extra info, and self-logistics refund tips. Two constants name the
 * middle-area styles.
 */
package com.quanoto.modules.order.model.detail;

import app.ui.corner.ListItem;
import com.quanoto.modules.pay.model.AmountModel;

import java.io.Serializable;

/**
 * 订单详情信息Item
 */
public class OrderDetailInfoModel extends AmountModel implements ListItem, Serializable{

    private static final long serialVersionUID = -3893283144562894732L;

    public static final int MIDDLE_TYPE_PRE_SALE = 0; // 预售样式

    public static final int MIDDLE_TYPE_LABEL = 1; // 标签样式

    public String extraTip;

    public String extraTipColor;

    public AmountExtraInfo amountExtraInfo;

    /**
     * Refund tip texts, detailed and simple, from SelfLogisticsModel; null when absent.
     */
    public SelfLogisticsModel selfLogisticsRefundView;
}
