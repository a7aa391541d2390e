/*
 * Wraps the list of OrderExtendModel bubble views for an order.
 */
package com.quanoto.order.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderExtendData implements Serializable{
    private static final long serialVersionUID = -7344129735263272900L;

    public ArrayList<OrderExtendModel> appOrderBubbleViewList;
}
