/*
 * Plain mutable row model for a detail list adapter. It holds order and waybill identifiers,
 * status, group and latest-update text, a goods list, a type int, a partner name, and flags for
 * the divider and reverse exchange.
 */
package com.taobao.cainiao.logistic.entity;

import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;

import java.util.List;

public class LogisticDetailListAdapterEntity {
    public String    orderCode;
    public boolean   showDividerView;
    public String    statusDesc;
    public int type;
    public List<LogisticsDetailGoodsDO> goodsInfoList;
    public String groupDesc;
    public String lastLogisticDesc;
    public String mailNo;
    public String partnerName;

    /**
     * 是否是逆向物流
     */
    public boolean isReverseExchange;
}
