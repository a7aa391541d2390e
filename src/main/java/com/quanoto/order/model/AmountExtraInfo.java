/*
 * Serializable title and content pair that OrderDetailInfoModel holds as its amount tip layer
 * text.
 */
package com.quanoto.order.model;

import java.io.Serializable;

public class AmountExtraInfo implements Serializable {
    private static final long serialVersionUID = 3012565405571109896L;

    public String title;
    public String content;
}
