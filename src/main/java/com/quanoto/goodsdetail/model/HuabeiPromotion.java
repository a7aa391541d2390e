/*
 * Serializable installment promotion data: a main title, a subtitle and an array of installment
 * period counts.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class HuabeiPromotion implements Serializable {

    private static final long serialVersionUID = -8995578635612287332L;

    /**
     * 主标题
     */
    public String title;

    /**
     * 副标题
     */
    public String desc;

    /**
     * 分期期数
     */
    public int[] promotionPeriods;

}
