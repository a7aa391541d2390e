/*
 * Adds nothing to AmountModel; it gives black card amount rows in BlackCardMoneyDetail their own
 * type.
 */
package com.quanoto.order.model;

/**
 * 跟价格相关的信息可以在这里录入
 *
 */
public class BlackCardAmountModel extends AmountModel{

	private static final long serialVersionUID = -1398553091380341358L;
	

}
