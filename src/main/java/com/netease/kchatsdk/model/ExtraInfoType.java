package com.netease.kchatsdk.model;

/**
 * 附带信息类型
 */

public enum ExtraInfoType
{
	// 售后工单
	AfterSaleOrder,
	
	// 订单
	Order
}
