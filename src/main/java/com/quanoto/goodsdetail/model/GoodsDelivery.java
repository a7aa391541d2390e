package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsDelivery implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Code of the district the goods are delivered to; empty when no address is chosen. */
    public String districtCode;
    /** Code of the street the goods are delivered to; empty when no address is chosen. */
    public String streetCode;
}
