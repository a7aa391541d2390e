/*
 * Serializable wrapper whose only content is a public list of shop items, which starts
 * uninitialized and may be null.
 */
package com.quanoto.modules.search.model.shop;

import java.io.Serializable;
import java.util.List;

/**
 * DESC：逛逛好店
 */
public class StrollShop implements Serializable {
    private static final long serialVersionUID = 3536566338537864704L;
    public List<StrollShopItem> strollShopListItemVOList;
}
