package com.quanoto.modules.sku.model;

import java.io.Serializable;

/**
 * Server flags that stop choosing a sku, adding to cart or buying now, each with the text to show.
 */
public class GoodsDetailInterception implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean skuChooseInterception;
    public String skuChooseInterceptionDesc;
    public boolean addCartInterception;
    public String addCartInterceptionDesc;
    public boolean buyNowInterception;
    public String buyNowInterceptionDesc;
}
