/*
 * An AmountModel row extended with right-side detail text, an extra tip and its color string,
 * special view entries, amount tip layer text and self-service refund info; Gorder keeps such rows
 * in amountModelViewList.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 跟价格相关的信息可以在这里录入
 *
 */
public class OrderDetailInfoModel extends AmountModel{

	private static final long serialVersionUID = -3893283144562894732L;
	/**
	 * 右侧补充信息
	 */
	public String rightTitleDesc;

	/**
	 * Paired with extraTipColor, which holds the color as a string.
	 */
	public String extraTip;
	
	public String extraTipColor;

	/**
	 * 一些特殊视图
	 */
	public ArrayList<SpecialViewModel> specialViewList;

    /**
     * 金额小计提示浮层文案
     */
    public AmountExtraInfo amountExtraInfo;

    /**
     * 自助退款信息
     */
    public SelfLogisticsModel selfLogisticsRefundView;

    /**
     * Static nested type, so it needs no outer instance; it pairs an int showType with a showView
     * string.
     */
    public static class SpecialViewModel implements Serializable {

        /**
         * 展示类型
         */
        public int showType;

        /**
         * 展示视图
         */
        public String showView;
    }
}
