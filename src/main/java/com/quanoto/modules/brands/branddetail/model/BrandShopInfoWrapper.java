/*
 * Wraps one BrandShopInfoModel as a list item; the model can only be set through the constructor
 * since no setter exists.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class BrandShopInfoWrapper implements ListItem, Serializable {

    private static final long serialVersionUID = 6539262334937578987L;

    public BrandShopInfoWrapper(BrandShopInfoModel shopInfoModel) {
        this.shopInfoModel = shopInfoModel;
    }

    private BrandShopInfoModel shopInfoModel;

    public BrandShopInfoModel getShopInfoModel() {
        return shopInfoModel;
    }
}
