package com.quanoto.spring.model.cart.newpojo;

import java.io.Serializable;

/**
 * The sku a cart line is bought in, as the cart response carries it.
 */
public class Sku implements Serializable {

    private static final long serialVersionUID = -2286354203496721570L;

    private String skuId;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
