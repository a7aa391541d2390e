/*
 * Goods detail record that adds one string, the module item id, on top of the inherited
 * GoodsDetail data and its serialization.
 */
package com.quanoto.modules.goodsdetail.model;

import com.quanoto.goodsdetail.model.GoodsDetail;

public class GoodsDetailItemDynamic extends GoodsDetail {
    private static final long serialVersionUID = 8824422291405751310L;
    private String moduleItemId;

    public String getModuleItemId() {
        return moduleItemId;
    }

    public void setModuleItemId(String moduleItemId) {
        this.moduleItemId = moduleItemId;
    }
}
