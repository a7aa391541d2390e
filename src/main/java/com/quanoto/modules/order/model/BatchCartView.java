/*
 * Serializable holder for a list of SKU ids, a recharge-centre URL and a cart goods total; it has
 * no logic.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BatchCartView implements Serializable {
    private static final long serialVersionUID = -7342871640335058339L;
    public ArrayList<String> skuIdList;
    public String rechargeCentreUrl;
    public int cartGoodsTotalNum;
}
