/*
 * Serializable wrapper holding the bubble list under the field name appOrderBubbleViewList, the
 * name that name-based JSON binding matches.
 */
package com.quanoto.modules.order.model.detail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用于绑定Json
 */

public class OrderExtendData implements Serializable {
    private static final long serialVersionUID = -7344129735263272900L;

    public ArrayList<OrderExtendModel> appOrderBubbleViewList;
}
