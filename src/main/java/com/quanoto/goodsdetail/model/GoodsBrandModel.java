package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsBrandModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The brand block of the detail page. */
    public GoodsBrand brand;
}
