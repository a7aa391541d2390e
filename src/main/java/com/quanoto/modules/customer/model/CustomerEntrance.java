/*
 * Serializable holder for a customer-service entrance setting: a domain string, a merchant id and
 * a select type, with three int constants naming the entrance modes.
 */
package com.quanoto.modules.customer.model;

import java.io.Serializable;

public class CustomerEntrance implements Serializable {

    /**
     * 不展示通过客服按钮
     */
    public static final int CUSTOMER_ENTRANCE_GONE = 0;

    /**
     * 自建客服
     */
    public static final int CUSTOMER_ENTRANCE_SELF = 1;

    /**
     * 七鱼
     */
    public static final int CUSTOMER_ENTRANCE_POP = 2;

    private static final long serialVersionUID = -250019649365472126L;
    public String qiyuDomain;
    public int merchantId;
    public int selectType;

}
