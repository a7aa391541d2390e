/*
 * Serializable red packet parameters: a virtual order id, a resource id and a gift count, held as
 * public fields.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * 红包参数
 */
public class VipFirstOrder$RedPacketParam implements Serializable {

    private static final long serialVersionUID = 2085255064988745123L;
    public String virtualOrderId;
    public int resourceId;
    public int giftNum;

}
