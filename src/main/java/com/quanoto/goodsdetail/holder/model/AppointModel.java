package com.quanoto.goodsdetail.holder.model;

import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;

/**
 * Row of the appointment and deposit-rule sections (AppointRuleHolder424, DepositRuleHolder424, AppointmentHolder424).
 */
public class AppointModel extends GoodsDetailModel {
    /** The appointment row's page callback (AppointmentHolder424 hands it to the view as its status callback). */
    public GoodsDetailStatusCallback appointInfo;
}
