package com.quanoto.goodsdetail.holder.model;

/**
 * Row of the appointment and deposit-rule sections (AppointRuleHolder424, DepositRuleHolder424, AppointmentHolder424).
 */
public class AppointModel extends GoodsDetailModel {
}
