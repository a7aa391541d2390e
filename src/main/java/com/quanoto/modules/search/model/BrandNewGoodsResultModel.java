/*
 * Wraps a BrandNewGoods payload in a public result field.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;

public class BrandNewGoodsResultModel implements Serializable {
    public BrandNewGoods result;
}
