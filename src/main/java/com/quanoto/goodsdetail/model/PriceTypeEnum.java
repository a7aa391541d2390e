package com.quanoto.goodsdetail.model;

/**
 * Which price a promotion belt shows.
 */
public enum PriceTypeEnum {
    NORMAL_PRICE,
    VIP_PRICE
}
