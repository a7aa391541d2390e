/*
 * Contract for items that report their order id and combined order id; implementers become
 * Serializable too.
 */
package com.quanoto.order.model;

import java.io.Serializable;

public interface IOrderItem extends Serializable {
    public String getOrderId();
    public String getGorderId();
}
