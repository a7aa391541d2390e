/*
 * A search goods card model whose type() is overridden to return 2012.
 */
package com.quanoto.modules.brands.refectoer;

import com.quanoto.modules.search.reconstruction.model.SearchDxGoodsCardInfo;

public class BrandDxGoodsCardInfo extends SearchDxGoodsCardInfo {

    @Override
    public int type() {
        return 2012;
    }
}
