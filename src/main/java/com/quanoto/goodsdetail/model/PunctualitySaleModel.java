package com.quanoto.goodsdetail.model;

import com.quanoto.modules.brick.model.MessageAlert;

import java.io.Serializable;

/**
 * Answer of the timed-sale reminder request (/gw/goods/punctualitySale).
 */
public class PunctualitySaleModel implements Serializable {
    private static final long serialVersionUID = -3862153027448951774L;

    /** For member-only goods: the alert shown instead of the "reminder set" toast. */
    public MessageAlert memberGoodsAlert;
}
