package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsDelivery implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Code of the district the goods are delivered to; empty when no address is chosen. */
    public String districtCode;
    /** Code of the street the goods are delivered to; empty when no address is chosen. */
    public String streetCode;
    /** Id of the chosen contact (delivery address entry), as a number in text; null when none is chosen. */
    public String contactId;
    /** Delivery address shown to the user. */
    public String address;

    public String getContactId() {
        return contactId;
    }

    public String getAddress() {
        return address;
    }
}
