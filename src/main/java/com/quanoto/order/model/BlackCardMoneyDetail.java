/*
 * Groups black card savings texts for this order and in total, the amount rows, a click URL and an
 * icon; as a ListItem it can sit in an order list.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * 跟价格相关的信息可以在这里录入
 *
 */
public class BlackCardMoneyDetail implements ListItem,Serializable {

	private static final long serialVersionUID = -763997847253365286L;
	
	public String blackCardIllustrate;//黑卡说明
	
	public String orderSaveSumStr;//本单为你节省
	
	public String allSaveSumStr;//总共为你节省
	
	/**
	 * Each row carries every AmountModel field.
	 */
	public List<BlackCardAmountModel> amountModelViewList;
	
	public String clickUrl;
	
	public String blackCardIcon;
}
