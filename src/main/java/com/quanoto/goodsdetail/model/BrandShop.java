package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * The brand shop's entry in the bottom bar.
 */
public class BrandShop implements Serializable {
    private static final long serialVersionUID = 8590276613702417683L;

    public String bottomTitle;
    public String bottomIcon;
    public String bottomJumpUrl;
}
