/*
 * Describes the postage for an order: the warehouses it ships from, the postage amount and
 * delivery timeliness texts. The display text for the amount is built each time it is requested.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 订单邮费View
 *
 */
public class OrderFormPostageDetail implements Serializable {

    /**
     * 仓库列表
     */
    private List<String> warehouseList;

    /**
     * 订单运费
     */
    private BigDecimal postageAmount;

    /**
     * 订单运费描述
     */
    private String postageAmountDesc;

    /**
     * 时效描述
     */
    private List<String> timelinessDescList;

    public OrderFormPostageDetail() {
    }

    /**
     * 运费保留两位小数，多仓时加"共"前缀
     */
    public String getPostageAmountDesc() {
        // Rewrites postageAmount itself, so after the first call getPostageAmount returns a
        // non-null, two-place value; for example, 8 becomes 8.00.
        postageAmount = postageAmount == null ? BigDecimal.ZERO : postageAmount;

        // Half-up rounding: 8.005 becomes 8.01, and 8.004 becomes 8.00.
        postageAmount = postageAmount.setScale(2, BigDecimal.ROUND_HALF_UP);

        // The prefix is added only when there is more than one warehouse; a null, empty or
        // single-warehouse list gives plain text, so a null amount with one warehouse yields
        // ¥0.00.
        if(warehouseList != null&&warehouseList.size()>1){
            postageAmountDesc="共"+ "¥" + postageAmount.toString();
        }else {
            postageAmountDesc= "¥" + postageAmount.toString();
        }
        // The stored text is rebuilt on every call, so a value passed to setPostageAmountDesc is
        // overwritten the next time this getter runs.
        return postageAmountDesc;
    }

    public OrderFormPostageDetail(List<String> warehouseList, BigDecimal postageAmount) {
        this.warehouseList = warehouseList;
        this.postageAmount = postageAmount;
    }

    public BigDecimal getPostageAmount() {
        return postageAmount;
    }

    public List<String> getTimelinessDescList() {
        return timelinessDescList;
    }

    public List<String> getWarehouseList() {
        return warehouseList;
    }

    public void setPostageAmount(BigDecimal postageAmount) {
        this.postageAmount = postageAmount;
    }

    public void setPostageAmountDesc(String postageAmountDesc) {
        this.postageAmountDesc = postageAmountDesc;
    }

    public void setTimelinessDescList(List<String> timelinessDescList) {
        this.timelinessDescList = timelinessDescList;
    }

    public void setWarehouseList(List<String> warehouseList) {
        this.warehouseList = warehouseList;
    }

}
