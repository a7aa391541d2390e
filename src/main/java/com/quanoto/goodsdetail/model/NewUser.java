package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * The new-user price of a goods. Both prices are set (not 0) when the offer applies.
 */
public class NewUser implements Serializable {
    private static final long serialVersionUID = 7183311609474785522L;

    public float newUserPrice;
    public String stringNewUserPrice;
    /** The usual price beside the new-user price. */
    public float quanotoPrice;
    /** The usual price as the server wrote it; when empty the float one is shown. */
    public String stringQuanotoPrice;
    /** Text shown before the price of this kind. */
    public String quanotoPricePrefix;
    public String priceTag;
    public String priceSuffix;
    /** Colour of the price, "#rrggbb". */
    public String priceColor;
}
