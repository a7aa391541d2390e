/*
 * GoodsDetailInsurance extended with a single ultronKey string, which is null by default.
 */
package com.quanoto.modules.cart.model;

import com.quanoto.modules.sku.model.GoodsDetailInsurance;

public class CartInsuranceUltronModel extends GoodsDetailInsurance {
    public String ultronKey = null;

}
