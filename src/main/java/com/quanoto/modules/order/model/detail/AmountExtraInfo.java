/*
 * Serializable pair of title and content text that an order-detail amount row carries as extra
 * info.
 */
package com.quanoto.modules.order.model.detail;

import java.io.Serializable;

public class AmountExtraInfo implements Serializable {
    private static final long serialVersionUID = 3012565405571109896L;
    public String title;
    public String content;
}
